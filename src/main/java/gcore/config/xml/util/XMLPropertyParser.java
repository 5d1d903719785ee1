/*
 * Converts a property element into a value for a given field through a chain of responsibility.
 * parse tries a constant's own parseNode and, on null, hands the node to the constant it was built
 * with. CHAIN always returns null, so a lookup starts at STRING and runs through INT, FLOAT,
 * VECTOR, CLASS, MODEL and BOOLEAN down to OBJECT, and the first non-null result wins.
 */
package gcore.config.xml.util;

import com.jme.math.Vector3f;
import com.jme.scene.Spatial;

import gcore.reflection.ReflectionHelper;

import java.lang.reflect.Field;
import java.net.URL;

import org.w3c.dom.Node;

public enum XMLPropertyParser {
	/**
	 * Each constant can only name one declared above it as its next, which is why the chain is
	 * listed from last to first.
	 */
	OBJECT(null) {
		@Override
		protected Object parseNode(Node node, Field field) {
			// As the last link, this accepts any field type and instantiates the class named by
			// value; text nodes end the chain with null.
			if(!node.getNodeName().equals("#text"))
				return ReflectionHelper.instantiate(XMLParseHelper
					.getAttributeValueAsClass(node, "value"));
			return null;
		}
	},
	BOOLEAN(OBJECT) {
		@Override
		protected Object parseNode(Node node, Field field) {
			if (field.getType().equals(Boolean.class)
					|| field.getType().equals(boolean.class)) {
				return XMLParseHelper.getAttributeValueAsBoolean(node, "value");
			}
			return null;
		}
	},
	MODEL(BOOLEAN) {
		@Override
		protected Object parseNode(Node node, Field field) {
			if (field.getType().equals(com.jme.scene.Node.class)
					|| field.getType().equals(URL.class)
					|| field.getType().equals(Spatial.class)) {
				// For model, URL and spatial fields the raw value string is returned, not a loaded
				// object.
				return XMLParseHelper.getAttributeValue(node, "value");
			}
			return null;
		}
	},
	CLASS(MODEL) {
		@Override
		protected Object parseNode(Node node, Field field) {
			if (field.getType().equals(Class.class)) {
				return XMLParseHelper.getAttributeValueAsClass(node, "value");
			}
			return null;
		}
	},
	VECTOR(CLASS) {
		@Override
		protected Object parseNode(Node node, Field field) {
			if (field.getType().equals(Vector3f.class)) {
				return XMLParseHelper.getNodeAsVector3f(node);
			}
			return null;
		}
	},
	FLOAT(VECTOR) {
		@Override
		protected Object parseNode(Node node, Field field) {
			if (field.getType().equals(Float.class)
					|| field.getType().equals(float.class)) {
				return XMLParseHelper.getAttributeValueAsFloat(node, "value");
			}
			return null;
		}
	},
	INT(FLOAT) {
		protected Object parseNode(Node node, Field field) {
			if(field.getType().equals(Integer.class)
					|| field.getType().equals(int.class)) {
				// For example, an int field with value="5" is not a String, so STRING passes it on
				// and this returns 5.
				return XMLParseHelper.getAttributeValueAsInteger(node, "value");
			}
			return null;
		}
	},
	STRING(INT) {
		@Override
		protected Object parseNode(Node node, Field field) {
			if (field.getType().equals(String.class)) {
				return XMLParseHelper.getAttributeValue(node, "value");
			}
			return null;
		}
	},
	CHAIN(STRING) {
		@Override
		protected Object parseNode(Node node, Field field) {
			return null;
		}
	};

	private XMLPropertyParser next;

	XMLPropertyParser(XMLPropertyParser next) {
		this.next = next;
	}

	public Object parse(Node node, Field field) {
		Object o = parseNode(node, field);
		if (o != null) {
			return o;
		}
		if (next != null) {
			return next.parse(node, field);
		} else {
			return null;
		}
	}
	
	protected abstract Object parseNode(Node node, Field field);
}

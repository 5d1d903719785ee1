/*
 * Static helpers that read DOM attributes as strings, numbers, booleans, classes, URLs and
 * vectors, each falling back to a default when the attribute is missing, plus include expansion
 * that loads another XML file's root through XMLFileLoader.
 */
package gcore.config.xml.util;

import com.jme.math.Vector3f;

import gcore.config.xml.XMLFileLoader;
import gcore.reflection.ReflectionHelper;

import java.net.URL;

import org.w3c.dom.Node;

public class XMLParseHelper {

	public static String getAttributeValue(Node node, String attributeName) {
		return getAttributeValue(node, attributeName, "");
	}

	public static String getAttributeValue(Node node, String attributeName,
			String defaultValue) {
		Node attNode = node.getAttributes().getNamedItem(attributeName);
		return attNode == null ? defaultValue : attNode.getNodeValue();
	}
	
	public static boolean getAttributeValueAsBoolean(Node node, String name) {
		return Boolean.parseBoolean(getAttributeValue(node, name, "false"));
	}

	public static URL getAttributeValueAsURL(Node node, String attributeName) {
		// getResource resolves the value relative to this class's package unless it starts with a
		// slash, and returns null when nothing matches.
		return XMLParseHelper.class.getResource(getAttributeValue(node, attributeName));
	}

	public static Float getAttributeValueAsFloat(Node node, String attributeName) {
		// Missing attributes read as 0 here and in the integer variant, so getNodeAsVector3f
		// leaves absent axes at 0; text that is not a number throws NumberFormatException.
		return Float.valueOf(getAttributeValue(node, attributeName, "0"));
	}

	public static Integer getAttributeValueAsInteger(Node node,
			String attributeName) {
		return Integer.valueOf(getAttributeValue(node, attributeName, "0"));
	}
	
	public static Vector3f getNodeAsVector3f(Node vectorNode) {
		Vector3f vector3f = new Vector3f();
		vector3f.setX(getAttributeValueAsFloat(vectorNode, "x"));
		vector3f.setY(getAttributeValueAsFloat(vectorNode, "y"));
		vector3f.setZ(getAttributeValueAsFloat(vectorNode, "z"));
		return vector3f;
	}

	public static Class<?> getAttributeValueAsClass(Node node,
			String attributeName) {
		try {
			String attributeValue = getAttributeValue(node, attributeName);
			// Values ending in groovy go to ReflectionHelper; anything else must be a class on the
			// classpath, and lookup failures are rethrown unchecked.
			if (attributeValue.endsWith("groovy"))
				return ReflectionHelper.getGroovyClass(attributeValue);
			else
				return Class.forName(attributeValue);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param includeNode
	 * @return The root that you were looking for.
	 */
	public static Node parseInclude(Node includeNode) {
		return XMLFileLoader.getElement(XMLParseHelper
				.getAttributeValueAsURL(includeNode, "file"));
	}

	/**
	 * Replaces all includeNodes as children of the previous parent.
	 * 
	 @param node
	 */
	public static void parseIncludes(Node node) {
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			// The imported root is appended at the end, so the loop reaches it later and expands
			// it too if it is itself an include. Included content therefore ends up after the
			// other children rather than where the include stood.
			Node internal = node.getChildNodes().item(i);
			if (internal.getNodeName().equals("include")) {
				// The included root belongs to another document, so it is imported first.
				node.appendChild(node.getOwnerDocument().importNode(parseInclude(internal), true));
				// The next child has moved into index i.
				node.removeChild(internal);
				i--;
			}
		}
	}

	public static boolean isEmpty(String s) {
		if(s == null || s.equals(""))
			return true;
		return false;
	}
}

/*
 * Builds a ComponentConfig from a component element. parseComponent sets the type and name from
 * the element's class and name attributes, then walks the children. Nested component elements are
 * parsed recursively by a new parser, and every other element becomes a property value keyed by
 * its element name. The component field is only assigned in parseComponent, so checkParse works
 * only once that has run.
 */
package gcore.config.xml;

import gcore.component.AbstractComponent;
import gcore.config.ComponentConfig;
import gcore.config.xml.util.XMLParseHelper;
import gcore.config.xml.util.XMLPropertyParser;
import gcore.reflection.ReflectionHelper;

import java.lang.reflect.Field;

import org.w3c.dom.Node;

public class XMLComponentParser extends XMLAbstractParser {
	private ComponentConfig component;
	private ComponentConfig superComponent;

	public XMLComponentParser(Node node, ComponentConfig superComponent) {
		super(node);
		this.superComponent = superComponent;
	}

	protected void checkParse(Node node) {
		// Text nodes between elements are skipped.
		if (!node.getNodeName().equals("#text")) {
			if (node.getNodeName().equals("component")) {
				Class<? extends AbstractComponent> componentClass = (Class<? extends AbstractComponent>) XMLParseHelper
						.getAttributeValueAsClass(node, "class");
				String componentName = XMLParseHelper.getAttributeValue(node,
						"name");

				// The child fills the config that getComponentConfig gives for its class and name,
				// and is added only when the list does not already contain it.
				ComponentConfig config = new XMLComponentParser(node,
						component.getComponentConfig(componentClass, componentName))
						.parseComponent();
				if (!component.getComponents().contains(config))
					component.getComponents().add(config);
			} else {
				// The field is looked up by element name on the component's class, so the property
				// chain can pick a converter from the field's type.
				Field field = ReflectionHelper.getField(component
						.getComponentType(), node.getNodeName());
				
				component.getProperties().put(
						node.getNodeName(),
						XMLPropertyParser.CHAIN
								.parse(node, field));
			}
		}
	}

	public ComponentConfig parseComponent() {
		// A passed-in config is filled in place, so its type and name are overwritten with this
		// element's attributes.
		if (superComponent != null)
			component = superComponent;
		else
			component = new ComponentConfig();

		component
				.setComponentType((Class) XMLParseHelper.getAttributeValueAsClass(getRoot(), "class"));
		component.setName(XMLParseHelper.getAttributeValue(getRoot(), "name"));
		
		checkInternals(getRoot());
		return component;
	}
}

/*
 * Builds a TypeConfig from a type element. The name and group come from attributes, and a parent
 * is looked up by the extends attribute among the types already in the GameConfig singleton. Each
 * child component element is parsed into the type's component list. Inherited components are
 * copied before the children are read, so a child with the same class and name reaches
 * getComponentConfig with the parent's copy already present.
 */
package gcore.config.xml;

import gcore.component.AbstractComponent;
import gcore.config.ComponentConfig;
import gcore.config.GameConfig;
import gcore.config.TypeConfig;
import gcore.config.xml.util.XMLParseHelper;

import org.w3c.dom.Node;

public class XMLTypeParser extends XMLAbstractParser {
	private TypeConfig type;

	public XMLTypeParser(Node node) {
		super(node);
	}

	@Override
	protected void checkParse(Node node) {
		if ("component".equals(node.getNodeName())) {
			Class<? extends AbstractComponent> componentClass = (Class<? extends AbstractComponent>) XMLParseHelper
				.getAttributeValueAsClass(node, "class");
			String componentName = XMLParseHelper.getAttributeValue(node,
					"name");

			ComponentConfig config = new XMLComponentParser(node,
					type.getComponentConfig(componentClass, componentName)).parseComponent();
			if (!type.getComponents().contains(config))
				type.getComponents().add(config);
		}
	}

	public TypeConfig parse() {
		type = new TypeConfig();

		type.setName(XMLParseHelper.getAttributeValue(getRoot(), "name"));
		type.setGroup(XMLParseHelper.getAttributeValue(getRoot(), "group"));
		type.setSuperType(GameConfig.singleton.getTypes().get(
				XMLParseHelper.getAttributeValue(getRoot(), "extends")));
		
		if(type.getSuperType() != null) {
			for(ComponentConfig componentConfig : type.getSuperType().getComponents()) {
				type.getComponents().add(componentConfig.clone());
			}
			
			// The group falls back first to the parent's group, then to the parent's name: orc
			// extends monster, with neither having a group, gives orc the group monster.
			if(XMLParseHelper.isEmpty(type.getGroup())) {
				if(!XMLParseHelper.isEmpty(type.getSuperType().getGroup()))
					type.setGroup(type.getSuperType().getGroup());
				else
					type.setGroup(type.getSuperType().getName());
			}
		}
		
		if(XMLParseHelper.isEmpty(type.getGroup()))
			type.setGroup(type.getName());
		
		checkInternals(getRoot());
		return type;
	}

}

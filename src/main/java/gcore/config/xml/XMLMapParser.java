/*
 * Parses a gamestate element into a StateConfig and stores it in the game's maps under its name
 * attribute, replacing any earlier map with that name. parseMap creates the StateConfig that
 * checkParse fills, so it must run first.
 */
package gcore.config.xml;

import gcore.config.GameConfig;
import gcore.config.StateConfig;
import gcore.config.xml.util.XMLParseHelper;

import org.w3c.dom.Node;

public class XMLMapParser extends XMLAbstractParser {

	private StateConfig map;

	public XMLMapParser(Node node) {
		super(node);
	}

	@Override
	protected void checkParse(Node node) {
		if ("object".equals(node.getNodeName())) {
			map.getObjects().add(new XMLTypeParser(node).parse());
		} else if ("scale".equals(node.getNodeName())) {
			map.setScale(XMLParseHelper.getNodeAsVector3f(node));
		} else if ("objects".equals(node.getNodeName())) {
			// Objects nested in either objects or spawns all end up in the same object list.
			checkInternals(node);
		} else if ("spawns".equals(node.getNodeName())) {
			checkInternals(node);
		}
	}

	public void parseMap(GameConfig config) {
		map = new StateConfig();
		map.setName(XMLParseHelper.getAttributeValue(getRoot(), "name"));
		checkInternals(getRoot());
		config.getMaps().put(map.getName(), map);
	}
}

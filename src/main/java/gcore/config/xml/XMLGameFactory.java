/*
 * Loads a game definition from an XML resource into the shared GameConfig singleton, parsing as
 * soon as it is constructed. parse reads the root's name and init attributes and dispatches each
 * child through checkParse to the type, gamestate and path handlers. It then registers a resource
 * locator for each texture, audio or model path it collected. Types are stored in document order,
 * so a type can only extend one parsed before it.
 */
package gcore.config.xml;

import com.jme.util.resource.ResourceLocatorTool;
import com.jme.util.resource.SimpleResourceLocator;

import gcore.config.GameConfig;
import gcore.config.GameFactory;
import gcore.config.TypeConfig;
import gcore.config.xml.util.XMLParseHelper;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.w3c.dom.Node;

public class XMLGameFactory extends XMLAbstractParser implements GameFactory {
	private GameConfig config;

	public XMLGameFactory(String file) {
		// Class.getResource resolves the name relative to this class's package, or from the
		// classpath root when it starts with a slash.
		this(XMLGameFactory.class.getResource(file));
	}

	public XMLGameFactory(URL file) {
		super(XMLFileLoader.getElement(file));
		config = GameConfig.singleton;
		parse();
	}

	private void parse() {
		config.setName(XMLParseHelper.getAttributeValue(getRoot(), "name"));
		config.setInit(XMLParseHelper.getAttributeValue(getRoot(), "init"));
		
		checkInternals(getRoot());
		
		for(Map.Entry<String, URL> entry : GameConfig.singleton.getPaths().entrySet()) {
			try {
				if("texture".equalsIgnoreCase(entry.getKey())) {
					ResourceLocatorTool.addResourceLocator("texture", new SimpleResourceLocator(entry.getValue()));
				} else if("audio".equalsIgnoreCase(entry.getKey())) {
					ResourceLocatorTool.addResourceLocator("audio", new SimpleResourceLocator(entry.getValue()));
				} else if("model".equalsIgnoreCase(entry.getKey())) {
					ResourceLocatorTool.addResourceLocator("model", new SimpleResourceLocator(entry.getValue()));
				}
			} catch (URISyntaxException e) {
				// A bad path only loses its own locator, and the remaining entries are still
				// registered.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void checkParse(Node node) {
		if ("include".equals(node.getNodeName())) {
			// The included file's root is dispatched as if it stood here, so it may itself be
			// types, type or include.
			checkParse(XMLParseHelper.parseInclude(node));
		} else if ("types".equals(node.getNodeName())) {
			checkInternals(node);
		} else if ("type".equals(node.getNodeName())) {
			TypeConfig type = new XMLTypeParser(node).parse();
			config.getTypes().put(type.getName(), type);
		} else if ("gamestate".equals(node.getNodeName())) {
			new XMLMapParser(node).parseMap(config);
		} else if ("path".equals(node.getNodeName())) {
			parsePath(node);
		}
	}

	private void parsePath(Node node) {
		config.getPaths().put(
				XMLParseHelper.getAttributeValue(node, "type"), 
				XMLParseHelper.getAttributeValueAsURL(node, "dir"));
	}

	@Override
	public GameConfig getGame() {
		return config;
	}
}

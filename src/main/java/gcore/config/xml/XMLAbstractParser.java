package gcore.config.xml;

import org.w3c.dom.Node;

/**
 * Base for the XML config readers. Subclasses walk the children of a node and decide per child
 * name what to build.
 */
public abstract class XMLAbstractParser {
	private Node root;

	public XMLAbstractParser(Node root) {
		this.root = root;
	}

	/**
	 * Go through the child nodes calling checkParse()
	 * 
	 @param node
	 */
	protected void checkInternals(Node node) {
		// Every child node is visited, including whitespace text nodes, so checkParse must ignore
		// names it does not handle.
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node internal = node.getChildNodes().item(i);
			checkParse(internal);
		}
	}

	/**
	 * Like checkInternals, except this does something to each node instead of
	 * iterating through them. Can also call checkInternals for subnodes.
	 * 
	 @param node
	 */
	protected abstract void checkParse(Node node);

	public Node getRoot() {
		return root;
	}
}

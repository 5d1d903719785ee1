package gcore.config.xml;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/**
 * Reads an XML file into a DOM tree.
 */
public class XMLFileLoader {

	/**
	 * @return the root element of the file
	 */
	public static Node getElement(URL file) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(file.toString()).getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException("Could not read " + file, e);
		}
	}
}

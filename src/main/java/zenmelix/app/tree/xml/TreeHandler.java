package zenmelix.app.tree.xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the tree XML: each <item> element's text is added, in document order, to the
 * ParsedTreeXmlDataSet returned by getParsedData.
 */
public class TreeHandler extends DefaultHandler {
	private ParsedTreeXmlDataSet parsedDataSet = new ParsedTreeXmlDataSet();
	/**
	 * Text of the open <item>, or null outside one. The parser may hand the text over in pieces.
	 */
	private StringBuilder itemText = null;

	public ParsedTreeXmlDataSet getParsedData() {
		return parsedDataSet;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		if (qName.equals("item")) {
			itemText = new StringBuilder();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("item")) {
			parsedDataSet.setItem(itemText.toString());
			itemText = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (itemText != null) {
			itemText.append(ch, start, length);
		}
	}
}

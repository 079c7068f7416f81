package zenmelix.app.tree.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParserTreeXML {
	ParsedTreeXmlDataSet parsedDataSet;
	
	
	/**
	 * Parses the whole stream before returning. parsedDataSet is only assigned after parse
	 * completes, so if parsing throws, the previous value is kept.
	 */
	public void init(InputStream url) throws IOException, SAXException, ParserConfigurationException {
	
		/* Get a SAXParser from the SAXPArserFactory. */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();

		/* Get the XMLReader of the SAXParser we created. */
		XMLReader xr = sp.getXMLReader();
		/* Do not resolve external entities, where the reader allows it. */
		try {
			// If the reader rejects either feature, parsing still goes ahead with the reader's
			// defaults.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The saved tree XML names a DTD that does not exist, so it is not to be loaded.
			xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// the reader does not support these features
		}
		/* Create a new ContentHandler and apply it to the XML-Reader*/
		TreeHandler myExampleHandler = new TreeHandler();
		xr.setContentHandler(myExampleHandler);

		// Parse the xml-data from the stream.
		xr.parse(new InputSource(url));

		// Parsing has finished.

		// Our ExampleHandler now provides the parsed data to us.
		parsedDataSet =
			myExampleHandler.getParsedData();
	}
	
	public ParsedTreeXmlDataSet getParsedDataSet() {
		return parsedDataSet;
	}
	public void setParsedDataSet(ParsedTreeXmlDataSet parsedDataSet) {
		this.parsedDataSet = parsedDataSet;
	}
	


}

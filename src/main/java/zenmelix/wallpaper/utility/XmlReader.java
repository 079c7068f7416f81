package zenmelix.wallpaper.utility;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import zenmelix.app.tree.xml.ParserTreeXML;

/**
 * Reads the tree XML saved by the tree maker.
 */
public class XmlReader {

	/**
	 * Returns the text of each <item> of the file at path, in order. A missing or unreadable file
	 * throws to the caller.
	 */
	public static ArrayList<String> readXml(String path) throws IOException, SAXException, ParserConfigurationException {
		InputStream in = new FileInputStream(path);
		try {
			ParserTreeXML parser = new ParserTreeXML();
			parser.init(in);
			return parser.getParsedDataSet().getItem();
		} finally {
			in.close();
		}
	}
}

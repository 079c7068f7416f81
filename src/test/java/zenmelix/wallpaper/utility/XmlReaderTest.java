/*
 * Tests XmlReader.readXml on a file laid out like a saved tree. The list it returns holds each
 * item's text in file order. A missing file makes it throw FileNotFoundException.
 */
package zenmelix.wallpaper.utility;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheItemsOfASavedTreeInOrder() throws Exception {
		// the lines ChristmasTreeActivity.writeXml writes, the DTD that does not exist included
		File xml = folder.newFile("tree_0.xml");
		// The file is written and closed before it is read, so all of its lines are on disk.
		PrintWriter out = new PrintWriter(xml);
		out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		out.println("<!DOCTYPE USERS SYSTEM \"users.dtd\">");
		out.println("<string-array name=\"lucine\">");
		out.println("<item>l_icon3 100 200 48 0</item>");
		out.println("<item>e_icon1 90 300 17 0</item>");
		out.println("</string-array>");
		out.close();

		// Each item's text comes back whole, with its spaces, in the order it appears in the file.
		assertEquals(Arrays.asList("l_icon3 100 200 48 0", "e_icon1 90 300 17 0"), XmlReader.readXml(xml.getPath()));
	}

	@Test(expected = FileNotFoundException.class)
	public void aMissingFileThrows() throws Exception {
		// The file name is never created in the temporary folder, so the call is bound to miss.
		XmlReader.readXml(new File(folder.getRoot(), "tree_9.xml").getPath());
	}
}

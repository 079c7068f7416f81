/*
 * Collects strings in a list: setItem appends rather than replaces, getItem returns the live list
 * itself, toString prints it.
 */
package zenmelix.app.tree.xml;

import java.util.ArrayList;

public class ParsedTreeXmlDataSet {
	private ArrayList<String> item = new ArrayList<String>();

	public String toString(){
	 return "item = " + item;
	}
	
	public void setItem(String aitem) {
		this.item.add(aitem);
	}

	public ArrayList<String> getItem() {
		return item;
	}

}

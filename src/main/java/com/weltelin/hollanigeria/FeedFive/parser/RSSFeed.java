/*
 * Holds one parsed feed's items in a Vector, in the order they were added, with a count kept
 * beside them; because it is Serializable, the whole feed can be written to a file and read back.
 */
package com.weltelin.hollanigeria.FeedFive.parser;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class RSSFeed implements Serializable {

	private static final long serialVersionUID = 1L;
	// itemList holds the parsed RSSItems
	private int itemCount = 0;
	private List<RSSItem> itemList;

	public RSSFeed() {
	    itemList = new Vector<RSSItem>(0);
	}

	void addItem(RSSItem item) {
	    itemList.add(item);
	    itemCount++;
	}

	public RSSItem getItem(int position) {
	    return itemList.get(position);
	}

	public int getItemCount() {
	    return itemCount;
	}

}

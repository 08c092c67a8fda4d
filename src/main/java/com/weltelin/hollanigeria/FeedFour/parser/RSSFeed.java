/*
 * Holds parsed feed items in order as a serializable list, with a separate counter that addItem
 * raises each time it appends, so the counter matches the list size.
 */
package com.weltelin.hollanigeria.FeedFour.parser;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class RSSFeed implements Serializable {

	private static final long serialVersionUID = 1L;

	private int itemCount = 0;
	private List<RSSItem> itemList;

	public RSSFeed(){
		itemList = new Vector<RSSItem>(0);
	}

	void addItem(RSSItem item){
		itemList.add(item);
		itemCount++;
	}

	public RSSItem getItem(int location){
		return itemList.get(location);
	}

	public int getItemCount(){
		return itemCount;
	}

}

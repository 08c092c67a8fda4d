/*
 * Serializable list of RSSItem entries that package code builds through addItem, which keeps a
 * separate counter in step with the list; callers read items by index.
 */
package com.weltelin.hollanigeria.FeedThree.parser;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class RSSFeed implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int itemCount;
	private List<RSSItem> itemList;
	
	public RSSFeed(){
		itemCount = 0;
		itemList = new Vector<RSSItem>(0);
	}

	void addItem(RSSItem item){
		itemList.add(item);
		itemCount++;
	}
	
	public RSSItem getItem(int pos){
		return itemList.get(pos);
	}

	public int getItemCount() {
		return itemCount;
	}
}

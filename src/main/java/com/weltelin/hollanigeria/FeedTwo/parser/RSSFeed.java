package com.weltelin.hollanigeria.FeedTwo.parser;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * RSSFeed object has an itemList to store RSSItem and a itemCount
 * 
 */
public class RSSFeed implements Serializable {

    private static final long serialVersionUID = 1L;
    private int itemCount = 0;
    // List of RSSItem object
    private List<RSSItem> itemList;

    public RSSFeed() {
        itemList = new Vector<RSSItem>(0);
    }

    /**
     * Add a new RSSItem
     * 
     * @param item
     */
    void addItem(RSSItem item) {
        itemList.add(item);
        // itemCount stays equal to itemList.size() only because addItem is the sole place that
        // adds, so keep both updates together.
        itemCount++;
    }

    /**
     * 
     * @param position
     * @return the item at the position in the list
     */
    public RSSItem getItem(int position) {
        // Throws IndexOutOfBoundsException unless 0 <= position < getItemCount().
        return itemList.get(position);
    }

   public int getItemCount() {
        return itemCount;
    }
}

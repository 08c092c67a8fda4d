/*
 * Holds parsed feed items in insertion order and is Serializable so a whole feed can be cached to
 * a file.
 */
package com.weltelin.hollanigeria.FeedOne.parser;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class RSSFeed implements Serializable {
    private static final long serialVersionUID = 1L;
    private int itemCount = 0;
    private List<RSSItem> itemList;

    public RSSFeed() {
        itemList = new Vector<RSSItem>(0);
    }

    void addItem(RSSItem item) {
        itemList.add(item);
        // Kept in step with the list here, since addItem is the only method that changes either.
        itemCount++;
    }

    public RSSItem getItem(int location) {
        return itemList.get(location);
    }

    public int getItemCount() {
        return itemCount;
    }

}

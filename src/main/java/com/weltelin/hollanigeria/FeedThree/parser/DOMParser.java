package com.weltelin.hollanigeria.FeedThree.parser;

/**
 * Reads this feed as feed one's parser does; never returns null.
 */
public class DOMParser {

    public RSSFeed parseXML(String url) {
        RSSFeed feed = new RSSFeed();
        for (com.weltelin.hollanigeria.FeedOne.parser.RSSItem item : com.weltelin.hollanigeria.FeedOne.parser.DOMParser.readItems(url))
            feed.addItem(new RSSItem(item));
        return feed;
    }
}

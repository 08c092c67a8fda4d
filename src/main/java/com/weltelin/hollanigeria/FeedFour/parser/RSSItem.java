package com.weltelin.hollanigeria.FeedFour.parser;

/**
 * An item of this feed, read as feed one's are.
 */
public class RSSItem extends com.weltelin.hollanigeria.FeedOne.parser.RSSItem {
    private static final long serialVersionUID = 1L;

    RSSItem(com.weltelin.hollanigeria.FeedOne.parser.RSSItem item) {
        super(item);
    }
}

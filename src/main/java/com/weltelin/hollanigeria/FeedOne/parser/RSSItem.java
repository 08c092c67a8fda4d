package com.weltelin.hollanigeria.FeedOne.parser;

import java.io.Serializable;

/**
 * One item of a feed, cached inside RSSFeed. DOMParser fills it; the items of the other feeds are
 * copies of these.
 */
public class RSSItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String title;
    private final String url;
    private final String date;
    private final String description;
    private final String body;
    private final String thumb;

    RSSItem(String title, String url, String date, String description, String body, String thumb) {
        this.title = title;
        this.url = url;
        this.date = date;
        this.description = description;
        this.body = body;
        this.thumb = thumb;
    }

    protected RSSItem(RSSItem item) {
        this(item.title, item.url, item.date, item.description, item.body, item.thumb);
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getBody() {
        return body;
    }

    /**
     * The item's image, or null where it has none.
     */
    public String getThumb() {
        return thumb;
    }
}

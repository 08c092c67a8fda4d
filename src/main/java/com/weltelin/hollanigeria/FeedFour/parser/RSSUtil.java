package com.weltelin.hollanigeria.FeedFour.parser;

import android.content.Context;

import com.weltelin.hollanigeria.FeedFour.util.LoadRSSFeed;

/**
 * The feed's address and cache file, and the download that sets the feed up.
 */
public class RSSUtil {
    public static final String RSSFEEDURL = "http://www.gossipmill.com/feed/";

    public static String getFeedName() {
        return "feed_four";
    }

    /**
     * Downloads the feed from RSSFEEDURL and caches it, with context as the screen that waits.
     */
    public static void setFeed(boolean isRefresh, Context context) {
        new LoadRSSFeed(context, RSSFEEDURL).execute();
    }
}

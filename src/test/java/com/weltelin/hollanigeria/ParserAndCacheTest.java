/*
 * Checks DOMParser.readItems on the rules.xml resource field by field, the empty feed
 * DOMParser.parseXML gives on failure, and a WriteObjectFile round trip by name.
 */
package com.weltelin.hollanigeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weltelin.hollanigeria.FeedOne.parser.DOMParser;
import com.weltelin.hollanigeria.FeedOne.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedOne.parser.RSSItem;
import com.weltelin.hollanigeria.FeedOne.util.WriteObjectFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules the feeds rest on: what DOMParser reads, and the cache file.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserAndCacheTest extends AppTest {

    @Test
    public void readsEachItemsFieldsAndPicksItsThumbnail() {
        List<RSSItem> items = DOMParser.readItems(resource("rules.xml"));
        RSSItem full = items.get(0);
        assertEquals("Full", full.getTitle());
        assertEquals("http://a.ng/1", full.getURL());
        assertEquals("Mon, 14 Dec 2026", full.getDate());
        assertEquals("<b>Short</b>", full.getDescription());
        // The body keeps its HTML as text, and the thumbnail is m.png, not the img inside the
        // body.
        assertEquals("<p>Long <img src=\"http://a.ng/in.png\"></p>", full.getBody());
        assertEquals("http://a.ng/m.png", full.getThumb());
        assertEquals("d", items.get(1).getBody());
        assertEquals("http://a.ng/t.png", items.get(1).getThumb());
        assertEquals("http://a.ng/e.png", items.get(2).getThumb());
        assertEquals("http://a.ng/i.png", items.get(3).getThumb());
        // The fifth item lacks the optional parts: description and body come back empty and the
        // thumbnail null.
        RSSItem bare = items.get(4);
        assertEquals("", bare.getDescription());
        assertEquals("", bare.getBody());
        assertNull(bare.getThumb());
    }

    @Test
    public void givesAnEmptyFeedWhenTheDownloadOrTheParseFails() {
        // A URL with no feed behind it and a file that is not RSS both give zero items instead of
        // an exception.
        assertEquals(0, new DOMParser().parseXML("http://www.36ng.com.ng/no-such-feed").getItemCount());
        assertEquals(0, new DOMParser().parseXML(resource("robolectric.properties")).getItemCount());
    }

    @Test
    public void keepsAFeedInItsFileAndGivesNullForAMissingOne() {
        WriteObjectFile file = new WriteObjectFile(app);
        file.writeObject(new DOMParser().parseXML(resource("one.xml")), "kept");
        assertEquals("Only item", ((RSSFeed) file.readObject("kept")).getItem(0).getTitle());
        // A name never written reads as null rather than failing.
        assertNull(file.readObject("missing"));
    }
}

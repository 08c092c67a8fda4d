package com.weltelin.hollanigeria.FeedOne.parser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Downloads an RSS 2.0 feed and reads its items. The other feeds' parsers read theirs through
 * readItems too.
 */
public class DOMParser {
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)", Pattern.CASE_INSENSITIVE);

    /**
     * Never null: when the download or the parse fails, the feed holds what was read, maybe nothing.
     */
    public RSSFeed parseXML(String url) {
        RSSFeed feed = new RSSFeed();
        for (RSSItem item : readItems(url))
            feed.addItem(item);
        return feed;
    }

    public static List<RSSItem> readItems(String url) {
        List<RSSItem> items = new ArrayList<RSSItem>();
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url)
                    .getElementsByTagName("item");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element item = (Element) nodes.item(i);
                String description = text(item, "description");
                String body = text(item, "content:encoded");
                if (body.isEmpty())
                    body = description;
                items.add(new RSSItem(text(item, "title"), text(item, "link"), text(item, "pubDate"),
                        description, body, thumb(item, body)));
            }
        } catch (Exception e) {
        }
        return items;
    }

    private static String text(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /**
     * The url of the item's media:content, media:thumbnail or enclosure, else the first image of
     * the body; null rather than empty, which Picasso refuses.
     */
    private static String thumb(Element item, String body) {
        for (String tag : new String[]{"media:content", "media:thumbnail", "enclosure"}) {
            NodeList nodes = item.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                String url = ((Element) nodes.item(i)).getAttribute("url").trim();
                if (!url.isEmpty())
                    return url;
            }
        }
        Matcher img = IMG_SRC.matcher(body);
        return img.find() ? img.group(1).trim() : null;
    }
}

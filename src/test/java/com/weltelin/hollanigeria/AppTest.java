/*
 * Shared base of the Robolectric tests. Every test starts FeedServer on stubs/sites, and the
 * helpers reach a feed's classes by reflection from its number, 1 to 5, so one test body covers
 * all five packages. cache and cached fill and read a feed's cache file, and open, started and
 * next drive MainActivity and what it starts.
 */
package com.weltelin.hollanigeria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.weltelin.hollanigeria.FeedOne.parser.RSSItem;
import com.weltelin.hollanigeria.FeedOne.util.WriteObjectFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import newssites.FeedServer;

/**
 * What the tests share: the news sites' stand-in, the network switch, and the five feeds' classes,
 * which stand under the same names in each feed's package (all items extend feed one's RSSItem and
 * all caches feed one's WriteObjectFile).
 */
public abstract class AppTest {
    /**
     * Indexed by feed number minus one: type(3, "parser.RSSUtil") loads
     * com.weltelin.hollanigeria.FeedThree.parser.RSSUtil.
     */
    static final String[] FEEDS = {"One", "Two", "Three", "Four", "Five"};
    /**
     * Preference keys, in the same order as FEEDS.
     */
    static final String[] SETUP_FLAGS = {"isSetup", "isSetupFeedTWO", "isSetupFeedThree", "isSetupFeedFour", "isSetupFeedFive"};
    final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void serveTheSites() throws Exception {
        FeedServer.start();
        System.setProperty("sites.folder", "stubs/sites");
    }

    void offline() {
        // ConnectivityManager.getActiveNetworkInfo then returns null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * From now on the stand-in serves only the test's file at the feed's address.
     */
    void serve(int feed, String resource) throws Exception {
        URL url = new URL(url(feed));
        // The address becomes host plus path under the temporary folder, and a path ending in /
        // gets index appended: /feed/ maps to <host>/feed/index.
        File file = new File(folder.getRoot(), url.getHost() + url.getPath() + (url.getPath().endsWith("/") ? "index" : ""));
        file.getParentFile().mkdirs();
        // Files.copy refuses an existing target, so each feed can be served only once per test.
        Files.copy(Paths.get(new URL(resource(resource)).toURI()), file.toPath());
        System.setProperty("sites.folder", folder.getRoot().getPath());
    }

    static String resource(String name) {
        // For a missing resource getResource returns null, and toString then throws.
        return AppTest.class.getResource("/" + name).toString();
    }

    static Class<?> type(int feed, String name) throws ClassNotFoundException {
        return Class.forName("com.weltelin.hollanigeria.Feed" + FEEDS[feed - 1] + "." + name);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        // Matches on the name alone, inherited methods included, since each feed's RSSFeed is a
        // different class; overloads are not told apart.
        for (Method method : target.getClass().getMethods())
            if (method.getName().equals(name))
                return method.invoke(target, args);
        throw new NoSuchMethodException(name);
    }

    static String url(int feed) throws Exception {
        return (String) type(feed, "parser.RSSUtil").getField("RSSFEEDURL").get(null);
    }

    static String feedName(int feed) throws Exception {
        return (String) type(feed, "parser.RSSUtil").getMethod("getFeedName").invoke(null);
    }

    /**
     * Caches what the feed's parser reads from url, and marks the feed set up.
     */
    void cache(int feed, String url) throws Exception {
        // A failed download still writes a feed, with no items, because parseXML never returns
        // null. Feed one's WriteObjectFile serves every feed, since the other feeds' subclasses
        // only pass the context on.
        new WriteObjectFile(app).writeObject(call(type(feed, "parser.DOMParser").newInstance(), "parseXML", url), feedName(feed));
        // commit saves the flag before this method returns.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(SETUP_FLAGS[feed - 1], true).commit();
    }

    List<RSSItem> cached(int feed) throws Exception {
        Object rss = new WriteObjectFile(app).readObject(feedName(feed));
        List<RSSItem> items = new ArrayList<RSSItem>();
        // A missing or unreadable cache reads as null, and so as no items. The cast holds because
        // every feed's item extends feed one's RSSItem.
        for (int i = 0; rss != null && i < (Integer) call(rss, "getItemCount"); i++)
            items.add((RSSItem) call(rss, "getItem", i));
        return items;
    }

    MainActivity open(int feed) {
        // FRAG counts from 1, as MainActivity selects tab FRAG - 1.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("FRAG", feed)).setup().get();
    }

    /**
     * Builds the activity that activity started last, not yet created.
     */
    static ActivityController<? extends Activity> started(Activity activity) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each start can be built only
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static ActivityController<? extends Activity> next(Activity activity) throws Exception {
        return started(activity).setup();
    }

    static Fragment shown(Activity main) {
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static ListView list(Activity main) {
        return (ListView) main.findViewById(R.id.listView);
    }
}

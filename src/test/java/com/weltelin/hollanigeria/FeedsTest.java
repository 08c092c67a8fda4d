/*
 * Runs every test once for each feed, 1 to 5. Most tests first cache a feed's parse and then open
 * MainActivity on that feed's tab. Offline, the list shows only the cache; online, the fragment
 * downloads from FeedServer. The tests then tap rows, at item index plus one because of the
 * header, and build the reader or browser the tap started. main is set only by tap, for tests that
 * go back to the list afterwards.
 */
package com.weltelin.hollanigeria;

import static com.weltelin.hollanigeria.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelin.hollanigeria.FeedOne.parser.RSSItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs that run through each feed's own fragment, adapter and reader.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FeedsTest extends AppTest {
    private final int feed;
    private ActivityController<MainActivity> main;

    public FeedsTest(int feed) {
        this.feed = feed;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "feed {0}")
    public static List<Object[]> feeds() {
        return Arrays.asList(new Object[][]{{1}, {2}, {3}, {4}, {5}});
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCachedItemsUnderAHeaderFromTheFirstNine() throws Exception {
        cache(feed, url(feed));
        offline();
        ListView list = list(open(feed));
        List<RSSItem> items = cached(feed);
        // There is one more row than items: position 0 is the header, and item i sits at position
        // i + 1.
        assertEquals(items.size() + 1, list.getCount());
        for (int i = 0; i < items.size(); i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(items.get(i).getTitle(), text(row, R.id.title));
            assertEquals(items.get(i).getDate(), text(row, R.id.date));
            // The row shows the description's HTML as plain text.
            assertEquals(Html.fromHtml(items.get(i).getDescription()).toString(), text(row, R.id.description));
            assertNotNull(((ImageView) row.findViewById(R.id.thumb)).getDrawable());
        }
        List<String> firstNine = new ArrayList<String>();
        // subList(0, 9) needs at least nine items in the served feed.
        for (RSSItem item : items.subList(0, 9))
            firstNine.add(item.getTitle());
        assertTrue(firstNine.contains(text(list, R.id.header_text)));
    }

    @Test
    public void picksTheHeaderOfAShortFeedAmongItsItems() throws Exception {
        cache(feed, resource("one.xml"));
        offline();
        // Each of three separate opens must show the only item as the header.
        for (int i = 0; i < 3; i++)
            assertEquals("Only item", text(list(open(feed)), R.id.header_text));
    }

    @Test
    public void showsTheNoticeForAnEmptyCacheAndStopsAPullOffline() throws Exception {
        // The download fails, and readItems swallows the failure and returns no items. The cache
        // then holds an empty feed, and the list shows not even a header row.
        cache(feed, "http://www.36ng.com.ng/no-such-feed");
        offline();
        Activity main = open(feed);
        assertEquals(0, list(main).getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_notice).getVisibility());
        // The pull runs offline. The test passes only once the spinner is off again within until's
        // 20 seconds.
        final SwipeRefreshLayout swiperl = pull(main);
        until(() -> !swiperl.isRefreshing()); // feed five downloads anyway
    }

    /**
     * Pulls the list down: the spinner turns on, and the listener runs once its animation has.
     */
    static SwipeRefreshLayout pull(Activity main) throws Exception {
        SwipeRefreshLayout swiperl = (SwipeRefreshLayout) main.findViewById(R.id.swiperl);
        // The listener is held in a private field of the widget, so it is reached by reflection.
        // Calling onRefresh takes the place of the drag gesture.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        swiperl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swiperl)).onRefresh();
        return swiperl;
    }

    @Test
    public void refreshesOnOpenAndOnPullButKeepsTheListAndCacheForAFeedOfOneItem() throws Exception {
        cache(feed, resource("one.xml"));
        Activity main = open(feed);
        final ListView list = list(main);
        // More rows than the header and the one cached item means the refresh on open has replaced
        // the list with the served feed.
        until(() -> list.getCount() > 2);
        // The cache was rewritten too, and matches the list row for row.
        assertEquals(cached(feed).size() + 1, list.getCount());
        list.performItemClick(null, 0, 0); // the header comes from the new feed too
        // Tapping the header opens the reader on the item the header shows.
        assertEquals(text(list, R.id.header_text), next(main).get().getTitle());

        // From here on the feed's address serves the one-item file, so the pull downloads a single
        // item.
        serve(feed, "one.xml");
        int count = list.getCount();
        File cache = app.getFileStreamPath(feedName(feed));
        long full = cache.length();
        final SwipeRefreshLayout swiperl = pull(main);
        until(() -> !swiperl.isRefreshing());
        // Feeds 2 to 5 report this download with a toast; no toast is checked for feed one.
        if (feed > 1)
            assertEquals("Error Loading", ShadowToast.getTextOfLatestToast());
        // Neither the list nor the cache shrinks: the row count and the file length are the same
        // as before the pull.
        assertEquals(count, list.getCount());
        assertEquals(full, cache.length());
    }

    @Test
    public void fillsAnEmptyCacheUnderAHeader() throws Exception {
        cache(feed, "http://www.36ng.com.ng/no-such-feed");
        Activity main = open(feed);
        final ListView list = list(main);
        // Online, the refresh on open fills both the empty cache and the list.
        until(() -> list.getCount() > 0);
        assertEquals(cached(feed).size() + 1, list.getCount());
        // Position 2 is item index 1, one past the header, so the reader must carry that item's
        // title.
        list.performItemClick(null, 2, 2);
        assertEquals(cached(feed).get(1).getTitle(), next(main).get().getTitle());
    }

    @Test
    public void listsAnUntitledItemAndReadsAnImageInSingleQuotes() throws Exception {
        cache(feed, resource("rules.xml"));
        offline();
        Activity main = open(feed);
        ListView list = list(main);
        // Position 5 is item index 4, whose title is blank. readItems gives "" when the title
        // element is missing or holds only spaces.
        assertEquals("", text(list.getAdapter().getView(5, null, list), R.id.title));
        // Position 4 opens item index 3, whose reader must be titled Image.
        list.performItemClick(null, 4, 4);
        assertEquals("Image", next(main).get().getTitle());
    }

    /**
     * Taps the row of the item at index in the feed's tab and builds what the tap started.
     */
    private ActivityController<? extends Activity> tap(int index) throws Exception {
        cache(feed, url(feed));
        offline();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("FRAG", feed)).setup();
        // The header takes position 0, so the item sits at index + 1.
        list(main.get()).performItemClick(null, index + 1, index + 1);
        return started(main.get());
    }

    private ActivityController<? extends Activity> read(int index) throws Exception {
        return tap(index).setup();
    }

    @Test
    public void readsARowWithItsInlineImagesAndTheHeader() throws Exception {
        com.weltelin.hollanigeria.FeedOne.ReadActivity.browser = null; // as in a new process, where feed one's reader is yet unopened
        // The reader is created, started and resumed but not yet made visible, so its text is set
        // before any layout has measured it.
        ActivityController<? extends Activity> opened = tap(1).create().start().resume();
        Activity reader = opened.get();
        RSSItem item = cached(feed).get(1);
        assertEquals(item.getTitle(), reader.getTitle());
        TextView browser = (TextView) reader.findViewById(R.id.browser);
        String article = browser.getText().toString();
        // The article text contains the title and the date joined by " - ", and the body as plain
        // text.
        assertTrue(article.contains(item.getTitle() + " - " + item.getDate()));
        assertTrue(article.contains(Html.fromHtml(item.getBody()).toString().trim()));
        assertNotNull(((ImageView) reader.findViewById(R.id.imgTop)).getDrawable());
        assertEquals(View.GONE, reader.findViewById(R.id.adView).getVisibility());
        if (feed < 5) // the inline image, downloaded before the first layout, is sized after it
            URLImageParser.asyncTask.get();
        opened.visible();
        // Idling the main looper runs what the layout and the finished download queued on it.
        shadowOf(Looper.getMainLooper()).idle();
        if (feed < 5) { // and takes the place of the top image
            // The first ImageSpan holds the URLDrawable that Html received at once. Both it and
            // the downloaded drawable inside it must be as wide as the measured TextView.
            URLDrawable image = (URLDrawable) ((Spanned) browser.getText()).getSpans(0, article.length(), ImageSpan.class)[0].getDrawable();
            assertTrue(browser.getMeasuredWidth() > 0);
            assertEquals(browser.getMeasuredWidth(), image.getBounds().width());
            assertEquals(browser.getMeasuredWidth(), image.drawable.getBounds().width());
            assertEquals(View.GONE, reader.findViewById(R.id.imgTop).getVisibility());
        }

        ListView list = list(main.get());
        // Back on the list that tap built, tapping the header opens a reader for the header's
        // item.
        list.performItemClick(null, 0, 0);
        assertEquals(text(list, R.id.header_text), next(main.get()).get().getTitle());
    }

    @Test
    public void sharesTheTitleAndLink() throws Exception {
        Activity reader = read(0).get();
        // This menu item shares: it starts a chooser around a send intent.
        shadowOf(reader).clickMenuItem(R.id.action_browser);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        RSSItem item = cached(feed).get(0);
        // The shared text is the title, two spaces, then the link.
        assertEquals(item.getTitle() + "  " + item.getURL(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upReturnsToTheFeedsTab() throws Exception {
        URLImageParser.asyncTask = null; // as in a new process: no inline image was loaded yet
        ActivityController<? extends Activity> opened = read(0);
        Activity reader = opened.get();
        // android.R.id.home is the Up button in the action bar.
        shadowOf(reader).clickMenuItem(android.R.id.home);
        opened.pause().stop().destroy();
        // The feed's fragment class, in tab order, looked up in that feed's package.
        Class<?> fragment = type(feed, new String[]{"FragmentNews", "FragmentTWO", "FragmentTHREE", "FragmentFour", "FragmentFive"}[feed - 1]);
        if (feed == 4) { // its reader opens the tab itself
            assertTrue(reader.isFinishing());
            assertTrue(fragment.isInstance(shown(next(reader).get())));
            return;
        }
        if (feed < 4) { // their readers close, handing the tab back
            assertTrue(reader.isFinishing());
            // The result names the feed's tab, counted from 1 as FRAG is.
            assertEquals(feed, shadowOf(reader).getResultIntent().getIntExtra("FRAG", 0));
        }
        // and AppCompat navigates up to the single top parent, which keeps its tab
        main.newIntent(((AppCompatActivity) reader).getSupportParentActivityIntent());
        // After onNewIntent handles the parent intent, the feed's fragment is still in the
        // container.
        assertTrue(fragment.isInstance(shown(main.get())));
    }

    @Test
    public void visitsTheSite() throws Exception {
        Activity reader = read(0).get();
        ArrayList<View> buttons = new ArrayList<View>();
        // Finds the button by its text, searching the reader's whole window.
        reader.getWindow().getDecorView().findViewsWithText(buttons, "Visit site", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        Intent visit = shadowOf(reader).getNextStartedActivity();
        String link = cached(feed).get(0).getURL();
        // Feed five hands the link to any app that can view it; the other feeds open
        // OnlineBrowser.
        if (feed == 5) {
            assertEquals(Intent.ACTION_VIEW, visit.getAction());
            assertEquals(link, visit.getDataString());
        } else {
            Activity browser = Robolectric.buildActivity(OnlineBrowser.class, visit).setup().get();
            // The browser's title comes from the extra Name, which is the feed's tab name.
            assertEquals(new String[]{"News36", "Zikoko", "Sports", "Gossip Mill"}[feed - 1], browser.getTitle());
            WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(link, shadowOf(web).getLastLoadedUrl());
            assertNotNull(shadowOf(web).getWebViewClient());
        }
    }
}

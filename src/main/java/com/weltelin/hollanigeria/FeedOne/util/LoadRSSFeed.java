/*
 * Downloads and parses a feed off the UI thread, then, back on the UI thread, caches it to a file,
 * marks the app as set up and opens the main screen.
 */
package com.weltelin.hollanigeria.FeedOne.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.weltelin.hollanigeria.FeedOne.parser.DOMParser;
import com.weltelin.hollanigeria.FeedOne.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedOne.parser.RSSUtil;
import com.weltelin.hollanigeria.MainActivity;

public class LoadRSSFeed extends AsyncTask<Void, Void, Void> {
    private RSSFeed feed;
    private ProgressDialog refreshDialog;
    private Context parent;
    private String RSSFEEDURL;

    public LoadRSSFeed(Context c, String url) {
        parent = c;
        RSSFEEDURL = url;
    }

    protected void onPreExecute() {

    }

    @SuppressWarnings("unused")
    protected Void doInBackground(Void... params) {
        // Runs on a background thread; the parsed result reaches onPostExecute through the feed
        // field.
        feed = new DOMParser().parseXML(RSSFEEDURL);
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        new WriteObjectFile(parent).writeObject(feed, RSSUtil.getFeedName());
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        PreferenceManager.getDefaultSharedPreferences(parent).edit().putBoolean("isSetup", true).commit();

        parent.startActivity(new Intent(parent, MainActivity.class));
    }
}

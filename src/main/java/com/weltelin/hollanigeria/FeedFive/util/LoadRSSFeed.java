/*
 * Downloads and parses a feed off the UI thread while a progress dialog shows, then caches it and
 * moves to the main screen. onPreExecute shows the dialog, and doInBackground fills the feed field
 * from DOMParser. onPostExecute, back on the UI thread, writes that feed to the file named by
 * RSSUtil.getFeedName(), sets isSetupFeedFive in the default preferences, dismisses the dialog and
 * starts MainActivity with FRAG set to 5.
 */
package com.weltelin.hollanigeria.FeedFive.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.weltelin.hollanigeria.FeedFive.ListAdapter;
import com.weltelin.hollanigeria.FeedFive.parser.DOMParser;
import com.weltelin.hollanigeria.FeedFive.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedFive.parser.RSSUtil;
import com.weltelin.hollanigeria.MainActivity;

public class LoadRSSFeed extends AsyncTask<Void, Void, Void> {
    public ListAdapter adapter;
    private Context cont;
    private String RSSFEEDURL;

    private ProgressDialog mProgressDialog;
    private RSSFeed feed;

    public LoadRSSFeed(Context c, String url) {
        cont = c;
        RSSFEEDURL = url;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Set on the worker thread and read in onPostExecute, which AsyncTask runs only after this
        // method returns.
        feed = new DOMParser().parseXML(RSSFEEDURL);
        return null;

    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(cont);
        mProgressDialog.setMessage("Loading feed...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        new WriteObjectFile(cont).writeObject(feed, RSSUtil.getFeedName());
        PreferenceManager.getDefaultSharedPreferences(cont)
                .edit()
                .putBoolean("isSetupFeedFive", true)
                .commit();

        mProgressDialog.dismiss();
        Intent intent = new Intent(cont, MainActivity.class);
        intent.putExtra("FRAG",5);
        cont.startActivity(intent);
    }


}

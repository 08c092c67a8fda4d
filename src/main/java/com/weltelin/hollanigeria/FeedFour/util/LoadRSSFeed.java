/*
 * Downloads and parses a feed in the background while a progress dialog covers the screen, then
 * stores the result, marks setup as done and opens the main activity. onPreExecute shows the
 * dialog on the UI thread, doInBackground fills the feed field, and onPostExecute reads that field
 * after the background step has finished.
 */
package com.weltelin.hollanigeria.FeedFour.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.weltelin.hollanigeria.FeedFour.ListAdapter;
import com.weltelin.hollanigeria.FeedFour.parser.DOMParser;
import com.weltelin.hollanigeria.FeedFour.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedFour.parser.RSSUtil;
import com.weltelin.hollanigeria.MainActivity;

public class LoadRSSFeed extends AsyncTask<Void, Void, Void> {

	private ProgressDialog refreshDialog;
	private Context parent;
	private String RSSFEEDURL;
	private RSSFeed feed;
	public ListAdapter adapter;

	public LoadRSSFeed(Context context, String URL){
		parent = context;
		RSSFEEDURL = URL;
	}

	@Override
	protected Void doInBackground(Void... params) {
		DOMParser myParser = new DOMParser();
		// Runs off the UI thread, so feed is only safe to read once onPostExecute is called.
		feed = myParser.parseXML(RSSFEEDURL);
		return null;
	}

	@Override
	protected void onPreExecute() {
		refreshDialog = new ProgressDialog(parent);
		refreshDialog.setMessage("Loading feed...");
		refreshDialog.setIndeterminate(false);
		refreshDialog.setCanceledOnTouchOutside(false);
		refreshDialog.show();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
        // The feed is written to the file named by RSSUtil.getFeedName() before the flag is
        // committed, so the flag is set only after a write has been attempted.
        new WriteObjectFile(parent).writeObject(feed,RSSUtil.getFeedName());
        PreferenceManager.getDefaultSharedPreferences(parent).edit().putBoolean("isSetupFeedFour", true).commit();
		refreshDialog.dismiss();

		//Run the intent.
        Intent intent = new Intent(parent, MainActivity.class);
        intent.putExtra("FRAG",4);
        parent.startActivity(intent);

    }

    }

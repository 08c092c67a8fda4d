/*
 * Downloads and parses an RSS feed off the UI thread, then stores it and reopens the main screen.
 * A progress dialog is shown before the background parse; afterwards the parsed feed is written to
 * a file, the "isSetupFeedTWO" preference is set to true, the dialog is dismissed and MainActivity
 * is started with FRAG set to 2.
 */
package com.weltelin.hollanigeria.FeedTwo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.weltelin.hollanigeria.FeedTwo.ListAdapter;
import com.weltelin.hollanigeria.FeedTwo.parser.DOMParser;
import com.weltelin.hollanigeria.FeedTwo.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedTwo.parser.RSSUtil;
import com.weltelin.hollanigeria.MainActivity;

public class LoadRSSFeed extends AsyncTask<Void, Void, Void> {

	private ProgressDialog refreshDialog;
	
	private Context parent;
	private String RSSFEEDURL;
	/**
	 * Filled by doInBackground on a worker thread and read by onPostExecute, which the AsyncTask
	 * runs afterwards on the UI thread.
	 */
	private RSSFeed feed;
	public ListAdapter adapter;
	
	public LoadRSSFeed(Context context, String url) {
		parent = context;
		RSSFEEDURL = url;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		DOMParser parser = new DOMParser();
		feed = parser.parseXML(RSSFEEDURL);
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
		// Save the parsed feed object
		new WriteObjectFile(parent).writeObject(feed, RSSUtil.getFeedName());
		//Set value to true
		PreferenceManager.getDefaultSharedPreferences(parent).edit().putBoolean("isSetupFeedTWO", 
				true).commit();
		// The dialog stays up until the file write and the blocking preference commit have
		// finished.
		refreshDialog.dismiss();
		
		Intent i = new Intent(parent, MainActivity.class);
		i.putExtra("FRAG", 2);
		parent.startActivity(i);
	}
}

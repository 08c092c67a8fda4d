/*
 * Downloads and parses a feed on a background thread, then stores it and reopens the main screen.
 * onPreExecute shows a progress dialog, and doInBackground parses RSSFEEDURL into feed. Back on
 * the UI thread, onPostExecute writes feed to the file named by RSSUtil.getFeedName, sets the
 * setup flag, closes the dialog and starts MainActivity.
 */
package com.weltelin.hollanigeria.FeedThree.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.weltelin.hollanigeria.FeedThree.ListAdapter;
import com.weltelin.hollanigeria.FeedThree.parser.DOMParser;
import com.weltelin.hollanigeria.FeedThree.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedThree.parser.RSSUtil;
import com.weltelin.hollanigeria.MainActivity;

public class LoadRSSFeed extends AsyncTask<Void, Void, Void> {

	private RSSFeed feed;
	private Context parent;
	public ListAdapter adapter;
	private String RSSFEEDURL;
    private ProgressDialog refreshDialog;

	public LoadRSSFeed(Context c, String url)
	{
		parent=c;
		this.RSSFEEDURL = url;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		feed = new DOMParser().parseXML(RSSFEEDURL);
		return null;
	}

	protected void onPreExecute() {
			refreshDialog=new ProgressDialog(parent);
			refreshDialog.setMessage("Loading feed...");
			refreshDialog.setIndeterminate(false);
			refreshDialog.setCanceledOnTouchOutside(false);
			refreshDialog.show();
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		new WriteObjectFile(parent).writeObject(feed, RSSUtil.getFeedName());
		// set up pref
		PreferenceManager.getDefaultSharedPreferences(parent).edit().putBoolean("isSetupFeedThree", true).commit();
        refreshDialog.dismiss();

		Intent intent = new Intent(parent, MainActivity.class);
		intent.putExtra("FRAG",3);
		parent.startActivity(intent);
	}

	
	
}

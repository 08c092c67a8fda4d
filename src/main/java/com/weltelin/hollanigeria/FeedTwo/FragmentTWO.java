/*
 * Shows the second news feed as a list topped by a header item, backed by a feed cached in a file.
 * Before the isSetupFeedTWO flag is set, onCreateView only passes an online request to
 * RSSUtil.setFeed or shows an offline alert. Once the flag is set, the cached feed fills the list
 * at once and callRefresh starts RefreshRSSFeed, which downloads the feed, rewrites the cache and
 * rebuilds the list and header. Taps open ReadActivity with an index into the cached feed.
 */
package com.weltelin.hollanigeria.FeedTwo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PeterOla.TextDrawable.TextDrawable;
import com.weltelin.hollanigeria.FeedTwo.parser.DOMParser;
import com.weltelin.hollanigeria.FeedTwo.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedTwo.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedTwo.util.WriteObjectFile;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class FragmentTWO extends Fragment {

	private RSSFeed feed;
	private ListView list;
	private ListAdapter adapter;
	CoordinatorLayout cl;
	TextView notice;
    LayoutInflater layoutinflater;
	SwipeRefreshLayout swiperl;
	private SharedPreferences prefs;
	View rootView;
	ViewGroup header;
	/**
	 * Index in feed of the item shown in the header. handle_header chooses it, and a tap on the
	 * header sends it.
	 */
	int header_position;
	private boolean isRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news, container, false);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Without the flag, no cache is read and no list, adapter or refresh listener is set up.
		if(!prefs.getBoolean("isSetupFeedTWO",false)) {
			// check network state
			ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Online means an active network that is both connected and available; callRefresh
			// repeats the same test.
			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected() && conMgr.getActiveNetworkInfo().isAvailable()) {
				RSSUtil.setFeed(false, getActivity());
			}
			else
			{
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.setTitle("Notice");
				alertDialog.setMessage("Unable to reach server.\nPlease check your connectivity.");
				alertDialog.setCancelable(false);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
			}
		} else {
			feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());
			list = (ListView) rootView.findViewById(R.id.listView);
			cl = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout);
			notice = (TextView) rootView.findViewById(R.id.empty_notice);
			swiperl = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperl);
			adapter = new ListAdapter(getActivity(), feed);
			layoutinflater = getActivity().getLayoutInflater();
			// add header view
			header = (ViewGroup) layoutinflater.inflate(R.layout.item_header, list, false);
			// With an empty cache, no header or adapter is attached, so the list count below is 0
			// and the empty notice shows.
			if(feed.getItemCount() >= 1){
				list.addHeaderView(header);
				list.setAdapter(adapter);
			}


			// The count includes the header: a cache of 5 items gives 6.
			int count = list.getCount();
			if (count <= 0) {
				notice.setVisibility(View.VISIBLE);
			} else {
				// display top feed..
				handle_header();
			}

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// start new activity to read the news
					// 0 is header
					if (position == 0) {
						// Position 0 opens the item picked for the header; 2404 is the request
						// code for the result that ReadActivity sets.
						startActivityForResult(new Intent(getContext(),
								ReadActivity.class)
								.putExtra("pos", header_position), 2404);
					} else {
						// the header shifts every item down by one
						int new_pos = position - 1;
						startActivityForResult(new Intent(getContext(),
								ReadActivity.class).putExtra("pos", new_pos), 2404);
					}
				}
			});

			swiperl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				public void onRefresh() {
					// our swipe gesture
					callRefresh();
				}
			});

			// When online, a refresh starts on every open, so the cached items show until a
			// successful download replaces them.
			callRefresh();
		}

		return rootView;
	}
	
	/**
	 * Starts a RefreshRSSFeed when online; offline, it only stops the swipe spinner, since no task
	 * would stop it.
	 */
	public void callRefresh() {
		// check network state
		ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected() && conMgr.getActiveNetworkInfo().isAvailable()) {
			new RefreshRSSFeed(getContext(), RSSUtil.RSSFEEDURL).execute();
		} else
			swiperl.setRefreshing(false);
	}
	/**
	 * Picks and draws the header item from the cache file. Callers run it only once the list holds
	 * items, because Random.nextInt throws for a bound of 0.
	 */
	public void handle_header() {
		// display top item
		feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());
		TextView header_text = (TextView) rootView.findViewById(R.id.header_text);
		ImageView header_img = (ImageView) rootView.findViewById(R.id.header_img);
		Random rand = new Random();

		// show random top item among the first nine
		header_position = rand.nextInt(Math.min(9, feed.getItemCount()));

		String imgview = "...";
		TextDrawable drawable = TextDrawable.builder().buildRect(imgview, Color.GRAY);
		header_text.setText(feed.getItem(header_position).getTitle());

		String imgUrl = feed.getItem(header_position).getThumb();
		Picasso.with(getActivity())
				.load(imgUrl)
				.placeholder(drawable)
				.error(drawable)
				.into(header_img);
	}

    /**
     * Non-static inner task, so onPostExecute can update the fragment's list, header, notice and
     * spinner. Its own feed field keeps the downloaded feed apart from the fragment's.
     */
    public class RefreshRSSFeed extends AsyncTask<Void, Void, Void> {

		private RSSFeed feed;
		private String RSSFEEDURL;
		private Context context;
        private ProgressDialog refreshDialog;

		public RefreshRSSFeed(Context c, String url)
		{
			context=c;
			this.RSSFEEDURL = "http://www.zikoko.com/feed";
		}


		protected void onPreExecute() {
		}

			protected Void doInBackground(Void... params) {
			feed = new DOMParser().parseXML(RSSFEEDURL);
			return null;
		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// The spinner stops first, so it ends even when the steps below throw.
			swiperl.setRefreshing(false);
			try{
				// A feed that the list shows is written and then read back from the file. The list
				// therefore shows exactly the items that ReadActivity later looks up by "pos".
				if(feed.getItemCount() > 1){
					new WriteObjectFile(context).writeObject(feed, RSSUtil.getFeedName());
					feed = (RSSFeed)new WriteObjectFile(context).readObject(RSSUtil.getFeedName());
				}
				list = (ListView) rootView.findViewById(R.id.listView);
				// A download with 1 item or fewer was not stored, and this adapter over it serves
				// only the check below.
				adapter = new ListAdapter(context, feed);
				// one item or fewer is treated as a failed load
				if(adapter.getCount() <= 1){
					// A failed load leaves the list on the cached items already shown.
					Toast.makeText(getActivity(),"Error Loading",Toast.LENGTH_SHORT).show();
				}else{
					// The guard keeps repeated refreshes from adding the header more than once.
					if(list.getHeaderViewsCount() == 0) // the cache was empty on open
						list.addHeaderView(header);
					list.setAdapter(adapter);
					handle_header(); // from the feed now stored, which the header's index opens
					notice.setVisibility(View.GONE);
				}
			}catch(Exception e){}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}

package com.weltelin.hollanigeria.FeedFive;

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
import com.weltelin.hollanigeria.FeedFive.parser.DOMParser;
import com.weltelin.hollanigeria.FeedFive.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedFive.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedFive.util.WriteObjectFile;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

/**
 * Shows the cached feed in a list with a randomly chosen item as header; a swipe fetches the feed
 * again and replaces the list.
 */
public class FragmentFive extends Fragment {
	private RSSFeed feed;
	private ListView list;
	private ListAdapter adapter;
	private SharedPreferences prefs;
	private boolean isRefresh = false;
	SwipeRefreshLayout swiperl;
	CoordinatorLayout cl;
	TextView notice;
	int header_position;
	View rootView;
	LayoutInflater layoutinflater;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_news, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Until "isSetupFeedFive" is true, no list is built: with a network RSSUtil.setFeed is
		// called, otherwise a dialog that cannot be dismissed by back is shown.
		if (!prefs.getBoolean("isSetupFeedFive", false))
		{
			ConnectivityManager conMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() != null	&& conMgr.getActiveNetworkInfo().isConnected()	&& conMgr.getActiveNetworkInfo().isAvailable()) {
				RSSUtil.setFeed(false,getActivity());
			}
			else {
				AlertDialog alertDialog = new AlertDialog.Builder(
						getActivity()).create();
				alertDialog.setTitle("Notice");
				alertDialog.setMessage("Unable to reach server.\nPlease check your connectivity.");
				alertDialog.setCancelable(false);
				alertDialog.setButton(
						DialogInterface.BUTTON_POSITIVE, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertDialog.show();
			}
		}
		else 
		{
			feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());
			list = (ListView) rootView.findViewById(R.id.listView);
			cl = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout);
			notice = (TextView) rootView.findViewById(R.id.empty_notice);
			swiperl = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperl);
			adapter = new ListAdapter(getActivity(), feed);
			layoutinflater= getActivity().getLayoutInflater();
			ViewGroup header = (ViewGroup)layoutinflater.inflate(R.layout.item_header, list, false);
			int handle_feed = feed.getItemCount();
			// Header and adapter are attached only when the stored feed has at least one item;
			// otherwise the list has no adapter, its count is 0 and the empty notice shows.
			if (handle_feed >= 1 ) {
				list.addHeaderView(header);
				list.setAdapter(adapter);
			}
			// With the header attached this count includes it, so a feed of N items gives N+1.
			int count = list.getCount();
			if(count <=0) {
				notice.setVisibility(View.VISIBLE);
			}
			else {
				handle_header();
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is the header, which opens the randomly chosen item; other rows
					// shift down by one to skip it, so a tap at position 3 opens item 2.
					if(position == 0) {
						startActivity(new Intent(getContext(), OfflineActivity.class).putExtra("pos",header_position));
					}
					else {
						int new_pos = position - 1;
						startActivity(new Intent(getContext(), OfflineActivity.class).putExtra("pos",new_pos));
					}



				}
			});
			swiperl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					public void onRefresh() {
						new RefreshRSSFeed(getContext(), RSSUtil.RSSFEEDURL).execute();
					}
			});
			ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			// setRefreshing(true) only shows the spinner; it does not call the refresh listener.
			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected() && conMgr.getActiveNetworkInfo().isAvailable()) {
				swiperl.setRefreshing(true);
				new RefreshRSSFeed(getContext(), RSSUtil.RSSFEEDURL).execute();
			}
		}
		return rootView;
	}

	/**
	 * Rereads the stored feed and picks an index among its first nine items; header_position is what
	 * a tap on the header opens.
	 */
	public void handle_header() {
		// Getting Tools
		feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());
		TextView header_text = (TextView) rootView.findViewById(R.id.header_text);
		ImageView header_img = (ImageView) rootView.findViewById(R.id.header_img);
		Random rand = new Random();
		header_position = rand.nextInt(Math.min(9, feed.getItemCount()));
		String imgview = "h!";
		// Gray "h!" tile shown while the thumbnail loads and when it fails.
		TextDrawable drawable = TextDrawable.builder().buildRect(imgview, Color.GRAY);
		// SETTING HEADER
		header_text.setText(feed.getItem(header_position).getTitle());
		Picasso.with(getActivity()).load(feed.getItem(header_position).getThumb()).placeholder(drawable).error(drawable).into(header_img);


	}

	// REFRESH RSS FEED ON SWIPE
	public class RefreshRSSFeed extends AsyncTask<Void, Void, Void> {
		// Context Of The Application
		private Context context;
		// Declaring The URL For accessing RSS Feed
		private String RSSFEEDURL;
		// Declaring RSSFeed Class
		private RSSFeed feed;
		//Declaring Refresh Dialog
		private ProgressDialog refreshDialog;

		// Constructor for Initializing the Application Context 		
		public RefreshRSSFeed(Context c, String url) {
			// Initializing the Application Context 
			this.context = c;
			// Initializing the URL For accessing RSS Feed
			RSSFEEDURL = "https://lovematters.co.ke/feed";
		}

		@Override
		protected void onPreExecute() {}

		/**
		 * Runs off the main thread, where the network fetch and XML parse happen.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// DOMParser For retrieving XML document from url
			feed = new DOMParser().parseXML(RSSFEEDURL);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			swiperl.setRefreshing(false);
			// Throws if no feed was fetched; the error is ignored
			try {
				// A null or empty feed throws here, and the stored file is overwritten only by a
				// feed of more than one item, which the list below shows.
				feed.getItem(0).getTitle();
				if (feed.getItemCount() > 1) {
					// Storing the RSS Feed
					new WriteObjectFile(context).writeObject(feed, RSSUtil.getFeedName());

					// Reading the stored RSS feed
					feed = (RSSFeed) new WriteObjectFile(context).readObject(RSSUtil.getFeedName());
				}

				// Displying RSS feed to ListView
				list = (ListView) rootView.findViewById(R.id.listView);
				adapter = new ListAdapter(context,feed);



				// A fetched feed of one item also counts as a failure and leaves the old list and
				// stored file in place.
				if (adapter.getCount()<=1 )
				{
					Toast.makeText(getActivity(), "Error Loading", Toast.LENGTH_SHORT).show();

				}
				else {
					if (list.getHeaderViewsCount() == 0) // the stored feed was empty on open
						list.addHeaderView(layoutinflater.inflate(R.layout.item_header, list, false));
					// Assigning the adapter to ListView
					list.setAdapter(adapter);
					handle_header(); // from the feed now stored, which the header's index opens
					notice.setVisibility(View.GONE);

				}
			} 
			catch (Exception e) 
			{

			}
		}
	}
	public void createv()
	{
		Toast.makeText(getActivity(), "Did not jump", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}

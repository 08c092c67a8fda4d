/*
 * Shows the cached news feed in a list with one randomly chosen item as a header, and refreshes
 * the feed from the network when the fragment opens and on swipe. onCreateView reads the stored
 * feed file, builds the adapter and header, and starts a refresh. RefreshRSSFeed downloads in the
 * background and then, on the UI thread, stores the new feed and shows it. The header, list,
 * notice and rootView fields are shared by the fragment and the inner task, and taps open
 * ReadActivity with an index into the stored feed.
 */
package com.weltelin.hollanigeria.FeedOne;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.PeterOla.TextDrawable.TextDrawable;
import com.weltelin.hollanigeria.FeedOne.parser.DOMParser;
import com.weltelin.hollanigeria.FeedOne.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedOne.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedOne.util.WriteObjectFile;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class FragmentNews extends Fragment{

    LayoutInflater layoutinflater;
    ViewGroup header;
    TextView notice;
    View rootView;
    private RSSFeed feed;
    private ListView list;
    private ListAdapter adapter;
    CoordinatorLayout cl;
    SwipeRefreshLayout swiperl;
    int header_position;
    
    public FragmentNews(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // Assumes the file already holds a feed, because getItemCount is called on the result
        // below with no null check.
        feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());
        list = (ListView) rootView.findViewById(R.id.listView);
        cl = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout);
        swiperl = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperl);
        notice = (TextView) rootView.findViewById(R.id.empty_notice);

        adapter = new ListAdapter(getActivity(), feed);

        layoutinflater = getActivity().getLayoutInflater();
        header = (ViewGroup) layoutinflater.inflate(R.layout.item_header, list, false);

        // With no items, neither a header nor an adapter is attached, so the list count stays 0
        // and the empty notice is shown.
        if (feed.getItemCount() >= 1){
            list.addHeaderView(header);
            list.setAdapter(adapter);
        }

        // The count includes the header, so a feed of 10 items gives 11 here.
        final int count = list.getCount();
        if (count <= 0)
            notice.setVisibility(View.VISIBLE);
        else {
            handle_header();
            notice.setVisibility(View.GONE);
        }



        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i; // Go to activity on class ReadActivity
                // Position 0 is the header row, so list rows are shifted by one: row 3 opens feed
                // item 2.
                if (position != 0)
                    i = new Intent(getContext(),ReadActivity.class).putExtra("pos",position - 1);
                else
                    i = new Intent(getContext(),ReadActivity.class).putExtra("pos",header_position);
                startActivityForResult(i, 2404);

            }
        });

        swiperl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callRefresh();
            }
        });

        // Refreshes at once on open, so the cached list is replaced as soon as a download arrives.
        callRefresh();

        return rootView;

    }

    public void callRefresh(){
        final ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Skips the download when there is no connected, available network and stops the swipe
        // spinner, which would otherwise keep turning.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()
                && conMgr.getActiveNetworkInfo().isAvailable()){
            new RefreshRSSFeed(getContext(), RSSUtil.RSSFEEDURL).execute();
        } else
            swiperl.setRefreshing(false);
    }

    public class RefreshRSSFeed extends AsyncTask<Void, Void, Void> {

        private Context context;
        private String RSSFEEDURL;
        private RSSFeed feed;

        public RefreshRSSFeed(Context context, String URL){
            this.context = context;
            // The URL argument is not stored; the fixed address assigned here is the one that gets
            // parsed.
            RSSFEEDURL = "http://www.36ng.com.ng/feed";
        }

        @Override
        protected Void doInBackground(Void... params) {
            DOMParser myParser = new DOMParser();
            feed = myParser.parseXML(RSSFEEDURL);

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            swiperl.setRefreshing(false);
                try {
                    // If feed is null, the NullPointerException is caught below and the list and
                    // stored file are left as they were.
                    int handle_feed = feed.getItemCount();
                // A download needs at least 2 items to be stored; one with 1 item leaves the
                // previous file in place.
                if (handle_feed > 1) {

                    // Only overwrite the stored feed with a download that the list below shows

                    new WriteObjectFile(context).writeObject(feed,RSSUtil.getFeedName());
                    // Reloads the feed from the file just written, so the list shows the same
                    // object that ReadActivity and handle_header will read.
                    feed = (RSSFeed) new WriteObjectFile(context).readObject(RSSUtil.getFeedName());
                }
                list = (ListView) rootView.findViewById(R.id.listView);

                    adapter = new ListAdapter(context,feed);
                    final int number = adapter.getCount();
                    // Uses the same threshold of 2 items as the store step, so the list only
                    // changes when the file was rewritten too.
                    if (number > 1) {
                        if (list.getHeaderViewsCount() == 0) // the cache was empty on open
                            list.addHeaderView(header);
                        list.setAdapter(adapter);
                        handle_header(); // from the feed now stored, which the header's index opens
                        notice.setVisibility(View.GONE); // hide the empty notice once a feed is shown
                    }

                } catch (Exception e) {
                }
            }
        }

        /**
         * Reloads the stored feed into the fragment's feed field, then sets the header title and
         * image from one random item of it.
         */
        public void handle_header(){
            feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());
            TextView header_text = (TextView) rootView.findViewById(R.id.header_text);
            ImageView header_img = (ImageView) rootView.findViewById(R.id.header_img);
            // Pick a random item among the first ones of the feed
            header_position = new Random().nextInt(Math.min(9, feed.getItemCount()));
            String imgview = "...";
            TextDrawable drawable = TextDrawable.builder().buildRect(imgview, Color.GRAY);
            header_text.setText(feed.getItem(header_position).getTitle());
            Picasso.with(getActivity())
                    .load(feed.getItem(header_position).getThumb())
                    .placeholder(drawable)
                    .error(drawable)
                    .into(header_img);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A count of 1 or less means at most the header is in the list, so no feed rows are shown.
        if (list.getCount() <= 1)
            notice.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.notifyDataSetChanged();
    }
}

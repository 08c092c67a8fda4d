/*
 * Shows the third news feed as a list with a random headline header, backed by a feed cached on
 * disk. While the isSetupFeedThree preference is false, it only hands setup to RSSUtil.setFeed
 * when a network is up, or shows a notice otherwise. Once set up, it builds the list from the
 * cache and starts a RefreshRSSFeed task, which swipe-to-refresh also starts; the task parses in
 * the background, rewrites the cache and rebuilds the list. The header, list clicks and
 * ReadActivity all index the same stored feed.
 */
package com.weltelin.hollanigeria.FeedThree;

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
import com.weltelin.hollanigeria.FeedThree.parser.DOMParser;
import com.weltelin.hollanigeria.FeedThree.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedThree.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedThree.util.WriteObjectFile;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class FragmentTHREE extends Fragment {
    SwipeRefreshLayout swiperl;
    private ListView list;
    private RSSFeed feed;
    private ListAdapter adapter;
    private boolean isRefresh = false;
    private SharedPreferences prefs;
    TextView notice;
    View rootView;
    ViewGroup header;
    CoordinatorLayout cl;
    LayoutInflater layoutinflater;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

            rootView = inflater.inflate(R.layout.fragment_news, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Until this flag is set, the fragment takes the setup path and builds no list, so
        // rootView is returned without an adapter.
        if (!prefs.getBoolean("isSetupFeedThree", false)) {

            ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is checked for null first because it returns null when no
            // network is active, and the later calls would then throw.
            if ((conMgr.getActiveNetworkInfo() != null) && conMgr.getActiveNetworkInfo().isConnected()
                    && conMgr.getActiveNetworkInfo().isAvailable()) {
                RSSUtil.setFeed(false, getActivity());
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Notice");
                alertDialog.setMessage("Unable to reach server.\nPlease check your connectivity.");
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {


                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();
            }
        } else{
                // Loads the feed saved under RSSUtil.getFeedName(), the same name the refresh task
                // writes to and ReadActivity reads from.
                feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());
                list = (ListView) rootView.findViewById(R.id.listView);
                cl = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout);
                notice = (TextView) rootView.findViewById(R.id.empty_notice);
                swiperl = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperl);
                adapter = new ListAdapter(getActivity(), feed);
                layoutinflater = getActivity().getLayoutInflater();
                // Inflated against the list for its layout params but not attached; it is added as
                // a header only once the feed has items.
                header = (ViewGroup) layoutinflater.inflate(R.layout.item_header, list, false);

                // With no items, neither the header nor the adapter is set, so list.getCount()
                // below is 0 and the empty notice shows.
                if (feed.getItemCount() >= 1)

                {
                    list.addHeaderView(header);

                    list.setAdapter(adapter);

                }
                // getCount includes the header, e.g. a ten-item feed gives 11; it is above zero
                // only when the branch above ran.
                int count = list.getCount();
                if (count <= 0) {
                    notice.setVisibility(View.VISIBLE);
                } else {
                    handle_header(); // Random header
                }
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the header, which opens the item picked by handle_header.
                        if (position == 0) {
                            startActivityForResult(new Intent(FragmentTHREE.this.getContext(), ReadActivity.class).putExtra("pos", header_position), 2404);
                        } else {
                            // Other rows are shifted by one for the header, e.g. row 3 opens item
                            // 2 of the cached feed.
                            int new_pos = position - 1;
                            startActivityForResult(new Intent(FragmentTHREE.this.getContext(), ReadActivity.class).putExtra("pos", new_pos), 2404);
                        }

                    }
                });
                swiperl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        callRefresh();
                    }
                });
                // Refreshes right after showing the cached list, so the stored copy shows first
                // and is replaced when a longer feed arrives.
                callRefresh();


        }
        return rootView;
    }

    /**
     * Starts a RefreshRSSFeed only when a network is active; otherwise it just stops the swipe
     * spinner, which the task would have stopped in onPostExecute.
     */
    public void callRefresh() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if ((conMgr.getActiveNetworkInfo() != null) && conMgr.getActiveNetworkInfo().isConnected()
                && conMgr.getActiveNetworkInfo().isAvailable()) {
            new RefreshRSSFeed(getContext(),   RSSUtil.RSSFEEDURL ).execute();
        } else
            swiperl.setRefreshing(false);
    }
    /**
     * Index into the cached feed of the item shown in the header; the click listener reads it for
     * position 0.
     */
    int header_position;
    public void handle_header(){
        // Rereads the cache instead of using the current field, so the header matches what
        // ReadActivity will open.
        feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());
        TextView header_text = (TextView)rootView.findViewById(R.id.header_text);
        ImageView header_img = (ImageView) rootView.findViewById(R.id.header_img);
        // pick among the first nine items, or fewer if the feed is shorter
        header_position = new Random().nextInt(Math.min(9, feed.getItemCount()));
        String imgview = "...";
        TextDrawable drawable = TextDrawable.builder()
                .buildRect(imgview, Color.GRAY);
        header_text.setText(feed.getItem(header_position).getTitle());
        Picasso.with(getActivity()).load(feed.getItem(header_position).getThumb()).placeholder(drawable).error(drawable).into(header_img);
    }

    /**
     * Download task for a refresh; its feed field shadows the fragment's, and its UI work touches
     * the fragment's list, adapter, header and notice.
     */
    public class RefreshRSSFeed extends AsyncTask<Void, Void, Void> {
        private RSSFeed feed;
        private ProgressDialog refreshDialog;
        private Context context;
        private String RSSFEEDURL;

        public RefreshRSSFeed(Context c, String url) {
            context = c;
            RSSFEEDURL = "http://www.squawka.com/news/feed";
        }

        protected void onPreExecute() {

        }

        @SuppressWarnings("unused")
        protected Void doInBackground(Void... params) {

            feed = new DOMParser().parseXML(RSSFEEDURL);
            return null;
        }

        /**
         * Writes a new feed of more than one item to the cache first and then reads it back. This
         * way the list and ReadActivity both use the same stored copy.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner stops before anything else, so it ends even if the steps below throw.
            swiperl.setRefreshing(false);
            try{
            if (feed.getItemCount() > 1) {
                new WriteObjectFile(context).writeObject(feed, RSSUtil.getFeedName());
                feed = (RSSFeed) new WriteObjectFile(context).readObject(RSSUtil.getFeedName());
            }
            list = (ListView) rootView.findViewById(R.id.listView);
            adapter = new ListAdapter(context, feed);
            // A result of one item or fewer is treated as a failed load: the toast is shown and
            // the previous adapter and cache stay.
            if (adapter.getCount() <= 1) {
                Toast.makeText(getActivity(), "Error Loading", Toast.LENGTH_SHORT).show();
            } else {
                if (list.getHeaderViewsCount() == 0) // the cache was empty on open
                    list.addHeaderView(header);
                list.setAdapter(adapter);
                handle_header(); // from the feed now stored, which the header's index opens
                // Hides the empty notice left visible when the cache had no items.
                notice.setVisibility(View.GONE);
            }
         }catch (Exception e){
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

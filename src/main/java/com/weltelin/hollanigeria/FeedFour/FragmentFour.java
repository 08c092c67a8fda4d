/*
 * Shows a cached feed as a list whose header features one randomly chosen item, refreshes that
 * feed over the network, and opens tapped items in ReadActivity. onCreateView either handles first
 * setup (isSetupFeedFour not set) or reads the feed cached in the file named by
 * RSSUtil.getFeedName(), binds it through ListAdapter and starts a refresh. callRefresh runs
 * RefreshRSSFeed only when a network is connected; the task's onPostExecute writes a usable result
 * back to the same file and rebinds the list. handle_header, the click listener and ReadActivity
 * all index into that stored file, so their positions refer to the same copy.
 */
package com.weltelin.hollanigeria.FeedFour;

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
import com.weltelin.hollanigeria.FeedFour.parser.DOMParser;
import com.weltelin.hollanigeria.FeedFour.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedFour.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedFour.util.WriteObjectFile;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class FragmentFour extends Fragment {
    private ListView list;
    private ListAdapter adapter;
    private SharedPreferences prefs;
    private RSSFeed feed;
    private boolean isRefresh = false;
    TextView notice;

    ViewGroup header;
    LayoutInflater layoutinflater;
    CoordinatorLayout cl;
    /**
     * Feed index of the item shown in the header; handle_header sets it, and a tap on the header
     * sends it as pos.
     */
    int header_position;
    View rootView;
    SwipeRefreshLayout swiperl;

    /**
     * A Fragment needs a public no-argument constructor so the framework can recreate it.
     */
    public FragmentFour() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Without the flag no cached feed is read. With a network, RSSUtil.setFeed(false,
        // activity) is called; otherwise an alert is shown. In both cases the list, swipe and
        // click handlers stay unset.
        if (!prefs.getBoolean("isSetupFeedFour", false)) {

            ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()
                    && conMgr.getActiveNetworkInfo().isAvailable()) {
                RSSUtil.setFeed(false,getActivity());


            } else {

                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Notice");
                alertDialog.setMessage("Unable to reach server.\nPlease check your connectivity.");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();
            }


        } else{

            // feed.getItemCount() is called on this value below, so the read must return an
            // RSSFeed.
            feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());

            list = (ListView) rootView.findViewById(R.id.listView);
            cl = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout);
            notice = (TextView) rootView.findViewById(R.id.empty_notice);
            swiperl = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperl);

            adapter = new ListAdapter(getActivity(), feed);

            layoutinflater  = getActivity().getLayoutInflater();
            // The list is passed for layout params only and the header is not attached here; it is
            // added as a header only when there is something to show.
            header = (ViewGroup)layoutinflater.inflate(R.layout.item_header, list, false);



            if (feed.getItemCount() >= 1) {
                list.addHeaderView(header);
                list.setAdapter(adapter);
            }

            // ListView.getCount() includes header views. With 5 cached items it returns 6 and
            // handle_header runs; with 0 items neither the header nor the adapter is set, so it
            // returns 0 and the empty notice shows.
            int count = list.getCount();

            if (count <= 0) {

                notice.setVisibility(View.VISIBLE);
            } else {

                handle_header();
            }

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

                    // Position 0 is the header, which shows a randomly chosen item
                    if (position == 0) {

                        FragmentFour.this.startActivityForResult(new Intent(FragmentFour.this.getContext(),
                                ReadActivity.class).putExtra("pos",header_position), 2404);

                    }else{

                        // Rows after the header are shifted by one: list position 3 opens feed
                        // item 2.
                        int new_pos = position-1;

                        FragmentFour.this.startActivityForResult(new Intent(FragmentFour.this.getContext(),
                                ReadActivity.class).putExtra("pos",new_pos), 2404);
                    }

                }

            });

            swiperl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    callRefresh();

                }

            });

            // A refresh starts every time the view is built from the cache, after the cached list
            // is already on screen.
            callRefresh();


        }



        return rootView;
    }



    public void callRefresh() {

        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no connected network no task runs, and the swipe spinner is simply stopped.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()
                && conMgr.getActiveNetworkInfo().isAvailable()) {

            new RefreshRSSFeed(getContext(),RSSUtil.RSSFEEDURL).execute();

        } else
            swiperl.setRefreshing(false);

    }

    /**
     * As a non-static inner class, it reads and updates the fragment's views and list fields
     * directly; its own feed field is separate from FragmentFour.feed.
     */
    public class RefreshRSSFeed extends AsyncTask<Void, Void, Void> {
        private Context c;
        private String RSSFEEDURL;

        private ProgressDialog refreshDialog;
        private RSSFeed feed;

        public RefreshRSSFeed(Context c, String url) {
            this.c = c;
            RSSFEEDURL = "http://www.gossipmill.com/feed/";
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            feed = new DOMParser().parseXML(RSSFEEDURL);
            return null;

        }

        @Override
        protected void onPreExecute() {

            // A swipe turns the spinner on by itself, but the call from onCreateView does not, so
            // it is switched on here.
            if (!swiperl.isRefreshing()) {

                swiperl.setRefreshing(true);

            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            swiperl.setRefreshing(false);

            try {

                // Only a result with more than one item replaces the cache. The feed is then read
                // back, so the adapter shows the stored copy that handle_header and ReadActivity
                // also read. A 1-item result is not stored and ends in the toast below.
                if (feed.getItemCount() > 1) {
                    new WriteObjectFile(c).writeObject(feed, RSSUtil.getFeedName());
                    feed = (RSSFeed) new WriteObjectFile(c).readObject(RSSUtil.getFeedName());
                }
                list = (ListView) rootView.findViewById(R.id.listView);

                adapter = new ListAdapter(c, feed);

                // A feed of zero or one item counts as a failed load: only the toast shows, and
                // the old list and cache stay.
                if (adapter.getCount() <= 1) {

                    Toast.makeText(getActivity(), "Error Loading", Toast.LENGTH_SHORT).show();
                } else {

                    if (list.getHeaderViewsCount() == 0) // the cache was empty on open
                        list.addHeaderView(header);
                    list.setAdapter(adapter);
                    handle_header(); // from the feed now stored, which the header's index opens
                    notice.setVisibility(View.GONE);

                }

            } catch (Exception e) {


            }

        }

    }

    public void handle_header() {

        String imgview;
        // Overwrites the fragment's feed field with the stored copy. An empty stored feed would
        // make nextInt(0) throw, so both callers run this only when the list has items.
        feed = (RSSFeed) new WriteObjectFile(getActivity()).readObject(RSSUtil.getFeedName());

        TextView header_text = (TextView) rootView.findViewById(R.id.header_text);

        ImageView header_img = (ImageView) rootView.findViewById(R.id.header_img);

            // With 4 stored items nextInt(4) yields 0 to 3; with 20 items it yields 0 to 8.
            Random r = new Random() ;

            // Pick a random item among the first nine that exist
            header_position = r.nextInt(Math.min(9, feed.getItemCount())) ;

            // Text drawn on the grey placeholder, which shows while the header image loads and
            // stays if loading fails.
            imgview="...";
        TextDrawable drawable = TextDrawable.builder()
                .buildRect(imgview, Color.GRAY);

            header_text.setText(feed.getItem(header_position).getTitle());
        Picasso.with(getActivity()).load(feed.getItem(header_position).getThumb())
                .placeholder(drawable)
                .error(drawable)
                .into(header_img);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}

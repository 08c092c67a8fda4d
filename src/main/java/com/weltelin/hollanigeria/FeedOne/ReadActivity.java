/*
 * Shows one stored feed item as a page: its title, date and HTML body in a text view with inline
 * images, a header image, and a banner ad. The item comes from the stored feed file, at the index
 * passed in the "pos" extra. The menu shares the item's title and link or returns to the main
 * activity, and tosite opens the item's link in OnlineBrowser.
 */
package com.weltelin.hollanigeria.FeedOne;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.PeterOla.TextDrawable.TextDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.weltelin.hollanigeria.FeedOne.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedOne.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedOne.util.WriteObjectFile;
import com.weltelin.hollanigeria.MainActivity;
import com.weltelin.hollanigeria.OnlineBrowser;
import com.weltelin.hollanigeria.R;
import com.weltelin.hollanigeria.URLImageParser;
import com.squareup.picasso.Picasso;

public class ReadActivity extends AppCompatActivity {

	private RSSFeed feed;
	/**
	 * Static, so each onCreate overwrites these views and any code holding the class can reach the
	 * current page's views.
	 */
	public static ImageView imgTop;
	public static TextView browser;
	int position;
	URLImageParser urlImageParser;
	ProgressBar pBar;
	RelativeLayout rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.offline_reading);


        rl = (RelativeLayout) findViewById(R.id.rl);
        imgTop = (ImageView) findViewById(R.id.imgTop);
        TextDrawable drawable = TextDrawable.builder().buildRect("...", Color.GRAY);

        browser = (TextView) findViewById(R.id.browser);
        pBar = (ProgressBar) findViewById(R.id.progressBar2);


        ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
        sv.setVerticalFadingEdgeEnabled(true);


        // Reads the same stored file the list was built from, so "pos" indexes this file. If the
        // file was rewritten after the list was shown, the index refers to the new contents.
        feed = (RSSFeed) new WriteObjectFile(this).readObject(RSSUtil.getFeedName());
        position = getIntent().getExtras().getInt("pos");
        setTitle(feed.getItem(position).getTitle());

        Picasso.with(this)
                .load(feed.getItem(position).getThumb())
                .placeholder(drawable)
                .error(drawable)
                .into(imgTop);

        String title = feed.getItem(position).getTitle();
        String date = feed.getItem(position).getDate();
        String body = feed.getItem(position).getBody();


        // Initialize the urlImageParser
        urlImageParser = new URLImageParser(imgTop, browser, this, pBar);

        // Puts a bold title and the date above the item body, separated by line breaks, as one
        // HTML string.
        String html = "<br><b>" + title + "</b>" + " - " + date + "<br><br>" + body;
        Spanned htmlSpan = Html.fromHtml(html, urlImageParser, null);

        browser.setText(htmlSpan);



        // BEGIN ADMOB BANNNER
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner stays hidden until onAdLoaded runs, so no empty ad space is shown if the
        // request fails.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }
	
	@Override
    protected void onDestroy() {

        // Cancels the image download kept in URLImageParser's static field, if one is set, before
        // the activity is torn down.
        if (URLImageParser.asyncTask != null)
            URLImageParser.asyncTask.cancel(true);

        super.onDestroy();
    }




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.browser, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		int id = item.getItemId();

		if (id == R.id.action_browser ) {
			Intent share_Intent = new Intent(Intent.ACTION_SEND);
            share_Intent.setType("text/plain");
            share_Intent.putExtra(Intent.EXTRA_SUBJECT, "holla NG");
            // Shares the title followed by two spaces and the item link as plain text.
            share_Intent.putExtra(Intent.EXTRA_TEXT, feed.getItem(position).getTitle() +"  "+  feed.getItem(position).getURL());
            startActivity(Intent.createChooser(share_Intent, getResources().getString(R.string.abc_shareactionprovider_share_with)));
		}


        if (id == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            // Returns FRAG 1 as the result for the activity that started this one, then closes
            // this screen.
            intent.putExtra("FRAG", 1);
            setResult(RESULT_OK, intent);
            finish();
        }

		return super.onOptionsItemSelected(item);
	}


    /**
     * Has the public View-argument signature used for onClick handlers declared in layouts; it
     * passes the link, a site name and the item index to OnlineBrowser.
     */
    public void tosite(View v){
        Intent i = new Intent(this,OnlineBrowser.class);
        i.putExtra("SITE", feed.getItem(position).getURL());
        i.putExtra("Name", "News36");
        i.putExtra("pos",position);
        startActivity(i);
    }
}

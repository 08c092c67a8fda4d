/*
 * Shows one cached feed item as a full article. onCreate rereads the cache file, looks up the item
 * at the "pos" extra, loads its thumbnail and renders the title, date and HTML body into a
 * TextView, with images in the body fetched through URLImageParser. The options menu shares the
 * item's title and link or returns to MainActivity, and tosite opens the item's link in
 * OnlineBrowser. The position field ties all of these to the same item.
 */
package com.weltelin.hollanigeria.FeedTwo;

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
import com.weltelin.hollanigeria.FeedTwo.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedTwo.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedTwo.util.WriteObjectFile;
import com.weltelin.hollanigeria.MainActivity;
import com.weltelin.hollanigeria.OnlineBrowser;
import com.weltelin.hollanigeria.R;
import com.weltelin.hollanigeria.URLImageParser;
import com.squareup.picasso.Picasso;

public class ReadActivity extends AppCompatActivity {
	public static TextView browser;
	public static ImageView imgTop;
	private RSSFeed feed;
	int position;
	URLImageParser imageParser;
	ProgressBar pBar;
	RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.offline_reading);

		rl = (RelativeLayout) findViewById(R.id.rl);
		imgTop = (ImageView) findViewById(R.id.imgTop);
		TextDrawable drawable = TextDrawable.builder().buildRect("...", Color.GRAY);

		pBar = (ProgressBar) findViewById(R.id.progressBar2);
		browser = (TextView) findViewById(R.id.browser);
		final ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
		sv.setVerticalFadingEdgeEnabled(true);

		// This is the same file FragmentTWO writes, so pos indexes the items the list showed.
		feed = (RSSFeed)new WriteObjectFile(ReadActivity.this).readObject(RSSUtil.getFeedName());

		// pos comes from FragmentTWO: either the header's random index or the tapped row minus the
		// header.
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
		// URLImageParser gets the top image, text view and progress bar, and Html.fromHtml uses it
		// as the image getter for img tags in the body.
		imageParser = new URLImageParser(imgTop, browser, ReadActivity.this, pBar);

		// Title in bold, a dash and the date, a blank line, then the body.
		Spanned html = Html.fromHtml("<br><b>" + title + "</b> - " + date + "<br>" + "<br>"
                + body, imageParser, null);

		browser.setText(html);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// hide the ad view until an ad has loaded
		mAdView.setVisibility(View.GONE);

		// onAdLoaded is the only place that shows the view again, so a failed load keeps it gone.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * A running image download for the body is cancelled with interruption before the activity is
	 * torn down.
	 */
	@Override
	protected void onDestroy() {
		// cancel URL async image loader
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
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Share news
		if(id == R.id.action_browser)
		{
			// Share the Url
			Intent share_Intent = new Intent(Intent.ACTION_SEND);
			share_Intent.setType("text/plain");
			share_Intent.putExtra(Intent.EXTRA_SUBJECT, "Holla NG");
			// The shared text is the title, two spaces and the item's link.
			share_Intent.putExtra(Intent.EXTRA_TEXT, feed.getItem(position).getTitle()+"  "+feed.getItem(position).getURL());
			startActivity(Intent.createChooser(share_Intent,getResources().getString(R.string.abc_shareactionprovider_share_with)));
		}

		if(id == android.R.id.home) {
			// come back to fragment on up button
			Intent intent = new Intent(this, MainActivity.class);
			// The result carries FRAG 2 back to the caller, which started this activity with
			// request code 2404.
			intent.putExtra("FRAG",2);
			this.setResult(RESULT_OK, intent);
			finish();
		}

		// Every item, handled above or not, still goes to the superclass.
		return super.onOptionsItemSelected(item);

	}

    /**
     * Opens the item's link in OnlineBrowser, passing a fixed site name and pos along.
     */
    public void tosite(View view)
    {
    	Intent intent = new Intent(this,OnlineBrowser.class);
    	intent.putExtra("SITE", feed.getItem(position).getURL());
    	intent.putExtra("Name", "Zikoko");
    	intent.putExtra("pos", position);
    	startActivity(intent);
    }
}

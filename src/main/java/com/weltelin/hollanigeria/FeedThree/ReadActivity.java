/*
 * Shows one cached feed item as a full article, with sharing, opening the source site and
 * returning to the main screen. The item comes from the cache file that FragmentTHREE fills,
 * picked by the "pos" extra. Images in the article load through URLImageParser, whose pending task
 * is cancelled on destroy.
 */
package com.weltelin.hollanigeria.FeedThree;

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
import com.weltelin.hollanigeria.FeedThree.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedThree.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedThree.util.WriteObjectFile;
import com.weltelin.hollanigeria.MainActivity;
import com.weltelin.hollanigeria.OnlineBrowser;
import com.weltelin.hollanigeria.R;
import com.weltelin.hollanigeria.URLImageParser;
import com.squareup.picasso.Picasso;

public class ReadActivity extends AppCompatActivity {

    private RSSFeed feed;
    public static ImageView imgTop;
    public static TextView browser;
    RelativeLayout rl;
    ProgressBar pBar;
    int position;
    URLImageParser imageParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_reading);
        rl = (RelativeLayout) findViewById(R.id.rl);

        imgTop = (ImageView) findViewById(R.id.imgTop);
        TextDrawable drawable = TextDrawable.builder()
                .buildRect( "...", Color.GRAY);
        browser = (TextView) findViewById(R.id.browser);
        pBar = (ProgressBar) findViewById(R.id.progressBar2);
        ((ScrollView) findViewById(R.id.scrollview)).setVerticalFadingEdgeEnabled(true);

        // The feed is read from the cache file rather than passed in the intent; only the index
        // travels in the extra.
        feed = (RSSFeed) new WriteObjectFile(this).readObject(RSSUtil.getFeedName());
        position = getIntent().getExtras().getInt("pos");

        setTitle(feed.getItem(position).getTitle());
        Picasso.with(ReadActivity.this).load(feed.getItem(position).getThumb()).placeholder(drawable).error(drawable).into(imgTop);
        String title = feed.getItem(position).getTitle();
        String date = feed.getItem(position).getDate();
        String body = feed.getItem(position).getBody();
        imageParser = new URLImageParser(imgTop, browser, ReadActivity.this, pBar);

        String html = "<br><b>"+title+"</b> - "+date+"<br><br>"+body;
        // imageParser is passed as the image getter, so each img tag in the body is resolved
        // through it; no tag handler is given.
        Spanned htmlSpan = Html.fromHtml(html, imageParser, null);
        browser.setText(htmlSpan);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner stays hidden until the listener below sees an ad load, so a failed load
        // leaves no empty space.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void onDestroy() {
        // The image task is held in a static field of URLImageParser, so it is cancelled here,
        // with interruption allowed, when the activity is destroyed.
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


        // This item shares the article title and link as plain text through a chooser; it does not
        // open a browser.
        if (id == R.id.action_browser) {
            Intent share_Intent = new Intent(Intent.ACTION_SEND);
            share_Intent.setType("text/plain");
            share_Intent.putExtra(Intent.EXTRA_SUBJECT, "Holla NG");
            share_Intent.putExtra(Intent.EXTRA_TEXT, feed.getItem(position).getTitle() + "  " +feed.getItem(position).getURL() );
            startActivity(Intent.createChooser(share_Intent, getResources().getString(R.string.abc_shareactionprovider_share_with)));
        }

        if (id == android.R.id.home) {
            Intent intent = new Intent( this, MainActivity.class);
            // The value 3 under FRAG is returned with RESULT_OK to the caller that started this
            // activity for a result, such as FragmentTHREE.
            intent.putExtra("FRAG", 3);
            setResult(RESULT_OK, intent);
            finish();
        }

        // Reached after both branches as well, so the superclass still sees every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can be set as a view's onClick handler; opens the item's link in
     * OnlineBrowser with a fixed section name and the position.
     */
    public void tosite(View view){
        Intent i = new Intent(this, OnlineBrowser.class);
        i.putExtra("SITE", feed.getItem(position).getURL());
        i.putExtra("Name", "Sports");
        i.putExtra("pos", position);
        startActivity(i);
    }


}

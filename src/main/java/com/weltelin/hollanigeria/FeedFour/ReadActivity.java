/*
 * Displays one stored feed item and offers sharing and the full web page. onCreate reads the
 * cached feed, takes the item index from the pos extra, sets the title and top image, and renders
 * the title, date and body HTML into a TextView, with URLImageParser fetching embedded images. An
 * ad banner appears only after it loads. onDestroy cancels URLImageParser's shared task; the menu
 * either shares the item or returns to MainActivity, and tosite opens OnlineBrowser on the item's
 * link.
 */
package com.weltelin.hollanigeria.FeedFour;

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
import com.weltelin.hollanigeria.FeedFour.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedFour.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedFour.util.WriteObjectFile;
import com.weltelin.hollanigeria.MainActivity;
import com.weltelin.hollanigeria.OnlineBrowser;
import com.weltelin.hollanigeria.R;
import com.weltelin.hollanigeria.URLImageParser;
import com.squareup.picasso.Picasso;

public class ReadActivity extends AppCompatActivity {

    private RSSFeed feed;

    /**
     * Because these are public static, they refer to the views of the most recently created
     * instance.
     */
    public static TextView browser;
    public static ImageView imgTop;
    URLImageParser imageParser;
    RelativeLayout rl;
    ProgressBar pBar;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_reading);

        rl = (RelativeLayout) findViewById(R.id.rl);
        imgTop = (ImageView) findViewById(R.id.imgTop);

        TextDrawable drawable = TextDrawable.builder()
                .buildRect("...", Color.GRAY);
        browser = (TextView) findViewById(R.id.browser);
        pBar = (ProgressBar) findViewById(R.id.progressBar2);

        ScrollView sv = (ScrollView) findViewById(R.id.scrollview);

        sv.setVerticalFadingEdgeEnabled(true);
        feed = (RSSFeed) new WriteObjectFile(this).readObject(RSSUtil.getFeedName());

        // pos must index the feed just read. FragmentFour sends either header_position or the
        // tapped row minus one, both taken from the same stored file.
        position = getIntent().getExtras().getInt("pos");

        setTitle(feed.getItem(position).getTitle());
        Picasso.with(this).load(feed.getItem(position).getThumb())
                .placeholder(drawable)
                .error(drawable)
                .into(imgTop);
        String title = feed.getItem(position).getTitle();
        String date = feed.getItem(position).getDate();
        String body = feed.getItem(position).getBody();

        imageParser = new URLImageParser(imgTop, browser, this, pBar);
        // Title and date come before the body. imageParser serves as the ImageGetter for images
        // inside the HTML.
        String html = "<br><b>"+title+"</b>" + " - " + date +
                "<br><br>"+body;

        Spanned htmlSpan = Html.fromHtml(html, imageParser, null);

        browser.setText(htmlSpan);


        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner stays hidden until onAdLoaded fires, so a failed load leaves no blank space.
        mAdView.setVisibility(View.GONE);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

        });

    }



    @Override
    protected void onDestroy() {
        // The task is held in a static field of URLImageParser; cancel(true) also interrupts it if
        // it is running, so image loading stops with the activity.
        if (URLImageParser.asyncTask != null)
            URLImageParser.asyncTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_browser) {
            Intent share_Intent = new Intent(Intent.ACTION_SEND);

            share_Intent.setType("text/plain");
            share_Intent.putExtra(Intent.EXTRA_SUBJECT, "Holla NG");
            // The shared text is the title, two spaces, then the item URL.
            share_Intent.putExtra(Intent.EXTRA_TEXT,feed.getItem(position).getTitle()+"  "+feed.getItem(position).getURL());

            startActivity(Intent.createChooser(share_Intent,
                    getResources().getString(R.string.abc_shareactionprovider_share_with)));

        }
        // Up navigation starts MainActivity with FRAG set to 4 and finishes this activity instead
        // of using plain back navigation.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("FRAG",4);
            startActivity(intent);
            finish();
        }
        // This line is reached for handled items too, so the return value is whatever the
        // superclass gives.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The (View) signature is the form an android:onClick attribute calls; the item's URL, a
     * display name and the index go along as extras.
     */
    public void tosite(View view){
        Intent i = new Intent(this,OnlineBrowser.class);
        i.putExtra("SITE",feed.getItem(position).getURL());
        i.putExtra("Name","Gossip Mill");
        i.putExtra("pos",position);
        startActivity(i);
    }


}

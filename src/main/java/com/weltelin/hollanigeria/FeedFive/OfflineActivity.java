/*
 * Shows one stored feed item for offline reading. The item is read back from the file that
 * WriteObjectFile stores under RSSUtil.getFeedName, at the index given by the "pos" extra.
 * onCreate sets the feed and position fields that the share action and tosite later read, so both
 * depend on it having run. The body's HTML is rendered into a TextView under the bold title and
 * the date. The item's thumbnail heads the screen, with a white lettered tile shown until it loads
 * or if it fails.
 */
package com.weltelin.hollanigeria.FeedFive;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.PeterOla.TextDrawable.TextDrawable;
import com.weltelin.hollanigeria.FeedFive.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedFive.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedFive.util.WriteObjectFile;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

public class OfflineActivity extends AppCompatActivity {
	private TextView browser;
	private RSSFeed feed;
	int position;
	RelativeLayout rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_reading);

		// Getting Tools
		rl = (RelativeLayout) findViewById(R.id.rl);
		ImageView imgTop = (ImageView) findViewById(R.id.imgTop);
		TextDrawable drawable = TextDrawable.builder().buildRect("h! NG", Color.WHITE);
		browser = (TextView) findViewById(R.id.browser);
		ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.setVerticalFadingEdgeEnabled(true);
		feed = (RSSFeed) new WriteObjectFile(this).readObject(RSSUtil.getFeedName());
		// A zero-based feed index: the list fragment sends the tapped row minus one to skip its
		// header, or the header's own random pick.
		position =  this.getIntent().getExtras().getInt("pos");
		setTitle(feed.getItem(position).getTitle());
		Picasso.with(this).load(feed.getItem(position).getThumb()).placeholder(drawable).error(drawable).into(imgTop);

		String title = feed.getItem(position).getTitle();
		String date = feed.getItem(position).getDate();
		String body = feed.getItem(position).getBody();


		//seperating image

		if(body.contains("<img ")) {
			String img;
			img = body.substring(body.indexOf("<img "));
			String Img = img.substring(0,img.indexOf(">") + 1);
			// Adding 5 skips past src= and its opening quote. For <img src="a.jpg" alt="x"> this
			// leaves a.jpg" alt="x">, where " alt= is found at 5, giving a.jpg.
			img = img.substring(img.indexOf("src=") + 5);
			int index = img.indexOf("\" alt=");

			// Without an alt attribute right after src, the URL ends at the next quote, space or '>'.
			if (index == -1){
				// Mapping each quote, apostrophe, space and '>' to a double quote lets a single
				// indexOf find whichever of them comes first.
				index = img.replaceAll("[\"' >]", "\"").indexOf("\"");
			}
			String img_url = img.substring(0, index);

		}


		// The whole body, image tag included, is passed to Html.fromHtml, so the text comes out as
		// the title in bold, a dash, the date, one blank line and then the body.
		browser.setText(Html.fromHtml("<b>" + title +"</b>" + " - " + date + "<br>" + "<br>"+ body));





	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.browser, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.action_browser) {
			// Shares the title and link joined by two spaces, with a fixed subject, through the
			// system chooser.
			Intent share_Intent = new Intent(Intent.ACTION_SEND);
			share_Intent.setType("text/plain");
			share_Intent.putExtra(Intent.EXTRA_SUBJECT,"holla Nigeria");
			share_Intent.putExtra(Intent.EXTRA_TEXT, feed.getItem(position).getTitle() + "  " + feed.getItem(position).getURL());
			startActivity(Intent.createChooser(share_Intent, getResources().getString(R.string.abc_shareactionprovider_share_with)));
		}
		// The super call runs for every item, including the share action.
		return super.onOptionsItemSelected(item);
	}
	// JUMP TO SITE IF BUTTON IS CLICKED
	public void tosite(View view){
		// Opens the item's link in whatever app handles it; the View parameter is not read.
		Uri url = Uri.parse(feed.getItem(position).getURL());
		Intent intent = new Intent(Intent.ACTION_VIEW,url);
		startActivity(intent);
	}

}

package com.weltelin.hollanigeria.FeedTwo;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PeterOla.TextDrawable.TextDrawable;
import com.PeterOla.TextDrawable.util.ColorGenerator;
import com.weltelin.hollanigeria.FeedTwo.parser.RSSFeed;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

/**
 * Adapts an RSSFeed to a ListView. getCount is the feed's item count, and getView fills a
 * feed_list_item row with the title, date, HTML-rendered description and a Picasso-loaded
 * thumbnail. Row positions here equal feed indices, because a header added to the ListView does
 * not shift the positions this adapter receives.
 */
public class ListAdapter extends BaseAdapter {

	ColorGenerator generator = ColorGenerator.MATERIAL;
	private LayoutInflater layoutInflater;
	private RSSFeed feed;
	String imgview;
	Context context;

	public ListAdapter(Context c, RSSFeed rssFeed) {
		layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		feed = rssFeed;
		context = c;
	}

	public int getCount() {
		return feed.getItemCount();
	}

	/**
	 * Returns the position itself, not the RSSItem; callers use the index to look items up in the
	 * feed.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View listItem, ViewGroup parent) {
		// A recycled row is reused as it is, and every field below is overwritten, so no content
		// from an earlier item stays.
		if (listItem == null)
			listItem = layoutInflater.inflate(R.layout.feed_list_item, null);

		((TextView) listItem.findViewById(R.id.title)).setText(feed
				.getItem(position).getTitle());

		((TextView) listItem.findViewById(R.id.date)).setText(feed
				.getItem(position).getDate());

		((TextView) listItem.findViewById(R.id.description)).setText(Html.fromHtml(feed
				.getItem(position).getDescription()));
		String imgUrl = feed.getItem(position).getThumb();

		// The title's first letter is the placeholder and error image, blank for an empty title.
		imgview = feed.getItem(position).getTitle().isEmpty() ? "" : String.valueOf(feed.getItem(position).getTitle().charAt(0));
		TextDrawable drawable = TextDrawable.builder().buildRect(imgview,
				Color.parseColor("#7F4A9E"));

		ImageView img =(ImageView) listItem.findViewById(R.id.thumb);

		Picasso.with(context)
				.load(imgUrl)
				.placeholder(drawable)
				.error(drawable)
				.into(img);
		return listItem;
	}


}

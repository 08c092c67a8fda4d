/*
 * Adapts an RSSFeed to a ListView, one row per feed item. getView fills each row's title, date,
 * HTML description and thumbnail, and uses a text drawable of the title's first letter as the
 * image placeholder.
 */
package com.weltelin.hollanigeria.FeedFour;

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
import com.weltelin.hollanigeria.FeedFour.parser.RSSFeed;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

public class ListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private RSSFeed feed;
	String imgview;
	Context context;
	ColorGenerator generator = ColorGenerator.MATERIAL;

	public ListAdapter(Context c, RSSFeed feed) {
		this.layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.feed = feed;
		context = c;
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		// Header views that a ListView adds are not counted here, so adapter positions are feed
		// indexes.
		return feed.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the RSSItem; getView reads
		// the item from the feed directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View listItem, ViewGroup parent) {

		// A recycled row is reused and only its contents are replaced; otherwise a new row is
		// inflated with no parent.
		if (listItem == null) {
			listItem = layoutInflater.inflate(R.layout.feed_list_item, null);
		}

		((TextView) listItem.findViewById(R.id.title)).setText(feed.getItem(position).getTitle());
		((TextView) listItem.findViewById(R.id.date)).setText(feed.getItem(position).getDate());
		((TextView) listItem.findViewById(R.id.description)).setText(Html.fromHtml(feed.getItem(position).getDescription()));
        String imgUrl = feed.getItem(position).getThumb();

        // The title's first letter is the placeholder text; an empty title leaves it blank.
        imgview= feed.getItem(position).getTitle().isEmpty() ? "" : String.valueOf(feed.getItem(position).getTitle().charAt(0));


        TextDrawable drawable = TextDrawable.builder()
                .buildRect(imgview, Color.parseColor("#7F4A9E"));
        ImageView img = (ImageView) listItem.findViewById(R.id.thumb);

		// The drawable shows while the thumbnail loads and stays if loading fails.
		Picasso.with(context).load(imgUrl).placeholder(drawable).error(drawable).into(img);

		return listItem;

	}

}

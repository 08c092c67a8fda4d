/*
 * Binds each item of an RSSFeed to a row of feed_list_item, showing its title, date, HTML-rendered
 * description and a thumbnail that Picasso loads over a lettered tile. The feed given to the
 * constructor is the only data source. getCount is its item count, while getItem and getItemId
 * hand back the position. getView reuses a recycled row when one is passed, so each call rewrites
 * every view it fills.
 */
package com.weltelin.hollanigeria.FeedFive;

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
import com.weltelin.hollanigeria.FeedFive.parser.RSSFeed;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

public class ListAdapter extends BaseAdapter {
	Context context;
	ColorGenerator generator = ColorGenerator.MATERIAL;
	private LayoutInflater layoutInflater;
	private RSSFeed feed;
	/**
	 * Holds only the letter for the row being bound; each getView call overwrites it.
	 */
	String imgview;
	//Constructor To Initialize context and RSSFeed objects 
	public ListAdapter(Context c, RSSFeed rssFeed){
		context = c;
		layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		feed = rssFeed;		
	}

	public int getCount() {
		// Returns number of news feeds
		return feed.getItemCount();
	}

	/**
	 * Gives back the position itself as an Integer, not the feed item at that position.
	 */
	public Object getItem(int position) {
		// Returns position
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View listItem, ViewGroup parent) {

		// A recycled row is kept as is; title, date, description and image are all set again
		// below, so nothing from its earlier item stays visible.
		if(listItem == null)
			listItem = layoutInflater.inflate(R.layout.feed_list_item,null);

		// Title
		((TextView)listItem.findViewById(R.id.title)).setText(feed.getItem(position).getTitle());
		// Date
		((TextView)listItem.findViewById(R.id.date)).setText(feed.getItem(position).getDate());
		// Description
		((TextView)listItem.findViewById(R.id.description)).setText(Html.fromHtml(feed.getItem(position).getDescription()));
		// Loading Thumbnail Image
		String imgUrl = feed.getItem(position).getThumb();
		// The title's first character labels the placeholder tile; an empty title leaves it blank.
		imgview = feed.getItem(position).getTitle().isEmpty() ? "" : String.valueOf(feed.getItem(position).getTitle().charAt(0));

		// The same tile serves as placeholder while loading and stays in place if loading fails.
		TextDrawable drawable = TextDrawable.builder().buildRect(imgview, Color.parseColor("#7F4A9E"));
		ImageView img = (ImageView)listItem.findViewById(R.id.thumb);
		Picasso.with(context).load(imgUrl).placeholder(drawable).error(drawable).into(img);

		return listItem;
	}
}

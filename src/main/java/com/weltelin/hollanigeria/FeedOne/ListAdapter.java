/*
 * Adapts a feed to list rows, each showing an item's title, date, description as HTML and a
 * thumbnail loaded with Picasso. Rows are looked up by their position in the feed, and the
 * thumbnail falls back to a tile with the title's first letter.
 */
package com.weltelin.hollanigeria.FeedOne;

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
import com.weltelin.hollanigeria.FeedOne.parser.RSSFeed;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

public class ListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private RSSFeed feed;
    Context context;
    String imgview;
    ColorGenerator generator = ColorGenerator.MATERIAL;

	public ListAdapter(Context c, RSSFeed rssFeed){
		layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		feed = rssFeed;
        context = c;
	}

	@Override
	public int getCount() {
		return feed.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the feed item; callers look items up in the feed
		// by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View listItemView, ViewGroup parent) {

		// Reuses a recycled row when the list passes one in, and inflates a new one only when it
		// does not.
		if (listItemView == null){
			listItemView = layoutInflater.inflate(R.layout.feed_list_item, null);
		}

		TextView title = (TextView) listItemView.findViewById(R.id.title);
		title.setText(feed.getItem(position).getTitle());
		TextView date = (TextView) listItemView.findViewById(R.id.date);
		date.setText(feed.getItem(position).getDate());
		TextView description = (TextView) listItemView.findViewById(R.id.description);
		description.setText(Html.fromHtml(feed.getItem(position).getDescription()));

		final String imgUrl = feed.getItem(position).getThumb();
        // Takes the first letter of the title for the fallback tile, or an empty string when the
        // title is empty, so charAt(0) is never called on an empty title.
        imgview = feed.getItem(position).getTitle().isEmpty() ? "" : String.valueOf(feed.getItem(position).getTitle().charAt(0));
        int color = Color.parseColor("#7F4A9E");

        TextDrawable drawable = TextDrawable.builder().buildRect(imgview, color);

        ImageView img = (ImageView) listItemView.findViewById(R.id.thumb);

        /* The text drawable is shown as placeholder while the image loads
         * and as error image when the download fails.
        */
        Picasso.with(context)
                .load(imgUrl)
                .placeholder(drawable)
                .error(drawable)
                .into(img);

        return listItemView;
	}

}

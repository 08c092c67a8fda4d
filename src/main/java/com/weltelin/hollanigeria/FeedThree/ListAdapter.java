/*
 * Adapts a cached feed to list rows, filling title, date, HTML description and a thumbnail with a
 * letter placeholder for each item.
 */
package com.weltelin.hollanigeria.FeedThree;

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
import com.weltelin.hollanigeria.FeedThree.parser.RSSFeed;
import com.weltelin.hollanigeria.R;
import com.squareup.picasso.Picasso;

public class ListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private RSSFeed feed;
    Context context;
    String imgview;
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public ListAdapter(Context c, RSSFeed rssFeed) {

        layoutInflater = (LayoutInflater) c.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        feed = rssFeed;
        context = c;
    }

    public int getCount() {
        // One row per feed item; FragmentTHREE's refresh check counts items through this.
        return feed.getItemCount();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the item; FragmentTHREE looks items up in the feed by
        // that index.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View listItem, ViewGroup parent) {
        // A recycled row is reused and only rebound below; a new row is inflated without a parent.
        if (listItem == null)
            listItem = layoutInflater.inflate(R.layout.feed_list_item, null);
        ((TextView) listItem.findViewById(R.id.title)).setText(feed.getItem(position).getTitle());
        ((TextView) listItem.findViewById(R.id.date)).setText(feed.getItem(position).getDate());
        ((TextView) listItem.findViewById(R.id.description)).setText(Html.fromHtml(feed.getItem(position).getDescription()));
        String imgUrl = feed.getItem(position).getThumb();

        // The title's first letter is shown while the thumbnail loads and if it fails. An empty
        // title leaves the tile blank.
        imgview = feed.getItem(position).getTitle().isEmpty() ? "" : String.valueOf(feed.getItem(position).getTitle().charAt(0));

        TextDrawable drawable = TextDrawable.builder()
                .buildRect(imgview, Color.parseColor("#7F4A9E"));

        ImageView img = ((ImageView) listItem.findViewById(R.id.thumb));
        // Picasso shows the letter tile while loading and on error, e.g. a title starting "News
        // today" shows an "N" tile.
        Picasso.with(context).load(imgUrl).placeholder(drawable).error(drawable).into(img);

        return listItem;
    }
}

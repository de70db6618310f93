/*
 * Adapter for FeedInfo rows, added through addItems and emptied by clearItems. getItemView reuses
 * or inflates the row and sets the texts. It then picks one picture URL and loads it over a
 * placeholder. loading is only stored for callers.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.FeedInfo;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Feed search results: the title, the name of the feed, its like count and a picture (the feed's
 * picture, or else the first of its comma-separated images).
 */
public class FeedListAdapter extends LoadMoreGroupedAdapter<FeedInfo> {

    private ImageLoader2 imageLoader = new ImageLoader2();
    private boolean loading = false;

    public FeedListAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void clearItems() {
        clear();
    }

    public void addItems(String title, List<FeedInfo> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(FeedInfo item, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null && view.getId() == R.id.item_feed_info) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_feed_info, parent, false);
            holder = new ViewHolder();
            holder.tvFeedName = (TextView) view.findViewById(R.id.tvFeedName);
            holder.tvFeedTitle = (TextView) view.findViewById(R.id.tvFeedTitle);
            holder.tvLoveCount = (TextView) view.findViewById(R.id.tvLoveCount);
            holder.imgPic = (ImageView) view.findViewById(R.id.imgPic_1);
            view.setTag(holder);
        }
        holder.tvFeedName.setText(item.getName());
        holder.tvFeedTitle.setText(item.getTitle());
        // A count of 0 clears the text rather than hiding the view; a count of 8 reads "8赞".
        holder.tvLoveCount.setText(item.getLoveCount() == 0 ? "" : item.getLoveCount() + "赞");
        String pic = item.getPic();
        // Fallback used when pic is null or empty: images "a.jpg,b.jpg" gives "a.jpg". If the
        // first piece is empty, pic stays empty and only the placeholder shows.
        if (TextUtils.isEmpty(pic) && !TextUtils.isEmpty(item.getImages())) {
            pic = item.getImages().split(",")[0];
        }
        // The placeholder is set first, so a recycled row never keeps the previous feed's picture,
        // whether or not a load follows.
        holder.imgPic.setImageResource(R.drawable.image_load_default);
        if (!TextUtils.isEmpty(pic)) {
            imageLoader.displayArticleImage(context, holder.imgPic, pic, 6);
        }
        return view;
    }

    private class ViewHolder {
        TextView tvFeedName;
        TextView tvFeedTitle;
        TextView tvLoveCount;
        ImageView imgPic;
    }
}

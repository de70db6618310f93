/*
 * Binds hospital comment rows into a paged, grouped list, with pages appended as groups through
 * addItems and a loading flag to guard page requests. getItemView reuses rows through a view
 * holder, while findViews and bindComment split view lookup from data binding. Picture tiles are
 * built in code for each comment, and a tap goes through onPhotoClick to the default EventBus, so
 * the screen that shows large photos needs no reference to this adapter.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.event.PhotoClickEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.util.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * Hospital comment rows: avatar, customer name, stars, evaluation date, content and the comment's
 * pictures. Tapping a picture posts a PhotoClickEvent with the comment's pictures and the tapped
 * index.
 */
public class HospitalCommentAdapter extends LoadMoreGroupedAdapter<Comment> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;

    public HospitalCommentAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void addItems(String title, List<Comment> comments) {
        addGroup(title, comments);
    }

    public void clearItems() {
        clear();
    }

    @Override
    public View getItemView(final Comment item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuse depends on the recycled view's id being item_comment_list; any other view is
        // inflated again and gets a new holder.
        if (convertView == null || convertView.getId() != R.id.item_comment_list) {
            convertView = inflater.inflate(R.layout.item_comment_list, parent, false);
            holder = new ViewHolder();
            findViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on both paths, so a reused row always shows the current comment.
        bindComment(holder, item);
        return convertView;
    }

    /**
     * Runs once per inflated row; later binds use the views stored in the holder.
     */
    void findViews(ViewHolder holder, View convertView) {
        holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
        holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
        holder.layoutImages = (LinearLayout) convertView.findViewById(R.id.layoutImages);
    }

    void bindComment(ViewHolder holder, Comment item) {
        // Each bind loads the current comment's avatar into the reused view.
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getAvatar(), 20, true);
        holder.tvName.setText(item.getCustomerName());
        holder.ratingBar.setRating(item.getStar());
        // The evaluate time is read as epoch milliseconds for Date and shown as a date only, such
        // as 2024-05-01.
        holder.tvTime.setText(DateUtils.format(new Date(item.getEvaluateTime()), "yyyy-MM-dd"));
        holder.tvContent.setText(item.getContent());
        // Picture tiles are rebuilt on every bind so a recycled row never shows another comment's.
        holder.layoutImages.removeAllViews();
        final List<String> images = item.getImages();
        // A null or empty list hides the picture strip, so it takes no space.
        if (images == null || images.size() == 0) {
            holder.layoutImages.setVisibility(View.GONE);
        } else {
            holder.layoutImages.setVisibility(View.VISIBLE);
            // Tiles are 64dp squares turned into pixels. For example, at density 2.0 a tile is 128
            // px with a 16 px right margin.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < images.size(); i++) {
                // Each tile's listener needs its own final copy of the loop index.
                final int index = i;
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 8;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoaderManager.displayImage(context, imageView, images.get(i));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole picture list and the tapped index are passed, so the viewer
                        // can start at that picture and page through the rest.
                        onPhotoClick(images, index);
                    }
                });
                holder.layoutImages.addView(imageView);
            }
        }
    }

    /**
     * Package-private so other code in the package can post the same event for a picture.
     */
    void onPhotoClick(List<String> images, int index) {
        EventBus.getDefault().post(new PhotoClickEvent(images, index));
    }

    class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        RatingBar ratingBar;
        TextView tvTime;
        TextView tvContent;
        LinearLayout layoutImages;
    }
}

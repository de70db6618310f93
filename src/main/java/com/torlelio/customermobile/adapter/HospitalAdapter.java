/*
 * Binds hospital rows into the paged, grouped list. Each page arrives through setItems as one more
 * group, and the loading flag lets callers avoid asking for two pages at once. getItemView reuses
 * rows through a view holder kept in the view tag, and every bind sets visibility both ways so a
 * recycled row never keeps another hospital's hidden or shown parts.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Hospital;

import java.util.List;

/**
 * Hospital rows: picture, name, medicare badge, reputation stars and score, order count, distance
 * and the hot comment.
 */
public class HospitalAdapter extends LoadMoreGroupedAdapter<Hospital> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;

    public HospitalAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setItems(String title, List<Hospital> hospitals) {
        // Appends the page as a new titled group; it does not replace earlier groups.
        addGroup(title, hospitals);
    }

    public void clearItems() {
        // clearItems and clearAll both empty all groups in the same way.
        clear();
    }

    public void clearAll() {
        clear();
    }

    @Override
    public View getItemView(Hospital item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a view whose tag is this adapter's holder is reused; any other view is inflated
        // again.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.item_hot_hospital_v3, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.imgMedicare = (ImageView) convertView.findViewById(R.id.imgMedicare);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
            holder.tvOrderCount = (TextView) convertView.findViewById(R.id.tvOrderCount);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.layoutComment = convertView.findViewById(R.id.layoutComment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (TextUtils.isEmpty(item.getAvatar())) {
            // Hospitals with no picture get the default drawable rather than an image load.
            holder.imgAvatar.setImageResource(R.drawable.image_hospital_small_default);
        } else {
            imageLoaderManager.displayImage(context, holder.imgAvatar, item.getAvatar());
        }
        holder.tvName.setText(item.getName());
        // An empty, "null", unknown or "0km" distance hides the distance line.
        if (TextUtils.isEmpty(item.getDistance()) || item.getDistance().equals("null")
                || item.getDistance().contains("未知") || item.getDistance().equals("0km")) {
            holder.tvDistance.setVisibility(View.GONE);
        } else {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText("距您" + item.getDistance());
        }
        // The reputation feeds both the stars and the score, so the two always match. For example,
        // 4.25 fills four and a quarter stars and shows as "4.3", because %.1f rounds to one
        // decimal.
        holder.ratingBar.setRating((float) item.getReputation());
        holder.tvScore.setText(String.format("%.1f", item.getReputation()));
        // A count of 0 hides the line, but the text is still set so the view is ready when it is
        // shown again.
        holder.tvOrderCount.setVisibility(item.getOrderCount() == 0 ? View.GONE : View.VISIBLE);
        holder.tvOrderCount.setText("预约量：" + item.getOrderCount());
        // Only the value 1 shows the medicare badge.
        holder.imgMedicare.setVisibility(item.getIsMedicare() == 1 ? View.VISIBLE : View.GONE);
        // The literal string "null" is treated like a missing comment.
        if (TextUtils.isEmpty(item.getHotComment()) || item.getHotComment().equals("null")) {
            holder.layoutComment.setVisibility(View.GONE);
        } else {
            holder.layoutComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(item.getHotComment());
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imgAvatar;
        ImageView imgMedicare;
        TextView tvName;
        TextView tvDistance;
        TextView tvScore;
        TextView tvComment;
        TextView tvOrderCount;
        RatingBar ratingBar;
        View layoutComment;
    }
}

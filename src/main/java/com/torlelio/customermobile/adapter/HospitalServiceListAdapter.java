/*
 * Binds other-service rows with picture, name, synopsis, price and original price into a paged,
 * grouped list, with a loading flag that guards page requests. Rows are reused through a view
 * holder in the view tag. Every field is set again on each bind, so recycled rows never keep old
 * values.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.util.ImageLoader2;

/**
 * Other-service rows: picture, name, synopsis, price and the struck-through original price, which
 * is hidden when both prices are equal.
 */
public class HospitalServiceListAdapter extends LoadMoreGroupedAdapter<HospitalService> {
    /**
     * One loader instance serves every row of this adapter.
     */
    private ImageLoader2 imageLoader = new ImageLoader2();
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;

    public HospitalServiceListAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void clearGroups() {
        // Empties every group, for example before loading from the first page again.
        clear();
    }

    @Override
    public View getItemView(HospitalService item, View convertView, ViewGroup parent) {
        // Only a view that already holds this adapter's holder is reused; any other view is
        // inflated again.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.item_hospital_service_other, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.tvOriginalPrice);
            holder.tvSynopsis = (TextView) convertView.findViewById(R.id.tvSynopsis);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(item.getName());
        holder.tvPrice.setText(String.valueOf(item.getPrice()));
        holder.tvOriginalPrice.setText(String.format(context.getString(R.string.text_price), item.getOriginalPrice()));
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through; doing this on each bind gives the same result.
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Equal prices make the original price INVISIBLE, which keeps its space so rows line up.
        holder.tvOriginalPrice.setVisibility(item.getPrice() == item.getOriginalPrice() ? View.INVISIBLE : View.VISIBLE);
        holder.tvSynopsis.setText(item.getSynopsis());
        // The picture is loaded on every bind, so a reused row gets the current service's image.
        imageLoader.displayImage(context, holder.imgAvatar, item.getAvatar());
        return convertView;
    }

    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvPrice;
        TextView tvOriginalPrice;
        TextView tvSynopsis;
    }
}

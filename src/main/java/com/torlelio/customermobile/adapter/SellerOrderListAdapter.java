/*
 * Binds seller service orders into rows of the load-more grouped list and forwards pay taps to a
 * listener the screen registers. A recycled view is reused only when its id matches the order
 * layout; otherwise a new one is inflated with a ViewHolder tag. The category type picks both the
 * type label and a fixed image, and the status decides whether the pay block appears. The schedule
 * time is formatted through DateDisplay, and a code block is shown only when a code is present.
 * The pay handler is rebuilt on each bind so it refers to the order the row currently shows.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.SellerOrder;
import com.torlelio.customermobile.util.DateDisplay;

import java.text.DecimalFormat;
import java.util.Date;

public class SellerOrderListAdapter extends LoadMoreGroupedAdapter<SellerOrder> {
    DecimalFormat mFormat = new DecimalFormat("00");
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * Receives pay taps. It is read when the tap happens, not at bind time, so setting it after
     * rows are drawn still takes effect.
     */
    private OnActionButtonClickListener onActionButtonClickListener;

    public void setOnActionButtonClickListener(OnActionButtonClickListener onActionButtonClickListener) {
        this.onActionButtonClickListener = onActionButtonClickListener;
    }

    public SellerOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final SellerOrder item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_seller_service_order) {
            convertView = inflater.inflate(R.layout.item_seller_service_order, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvOrderType = (TextView) convertView.findViewById(R.id.tvOrderType);
            holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
            holder.tvScheduleTime = (TextView) convertView.findViewById(R.id.tvScheduleTime);
            holder.tvSupplierName = (TextView) convertView.findViewById(R.id.tvSupplierName);

            holder.layoutCode = (LinearLayout) convertView.findViewById(R.id.layoutCode);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tvCode);

            holder.tvPay = (TextView) convertView.findViewById(R.id.tvPay);
            holder.layoutPay = (LinearLayout) convertView.findViewById(R.id.layoutPay);

            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvPrice.setText(String.format(context.getString(R.string.text_price), item.getPrice()));
        // Category 0 maps to the health service. Every other value maps to the liren service, both
        // here and for the image below.
        if (item.getCategoryType() == 0) {
            holder.tvOrderType.setText(context.getString(R.string.title_health_service));
        } else {
            holder.tvOrderType.setText(context.getString(R.string.title_liren_service));
        }
        holder.tvOrderStatus.setText(item.getStatusName());
        if (item.getCategoryType() == 0) {
            holder.imgAvatar.setImageResource(R.drawable.image_seller_service_health);
        } else {
            holder.imgAvatar.setImageResource(R.drawable.image_seller_service_liren);
        }
        holder.tvGoodsName.setText(item.getGoodsName());
        // The date is formatted as a four-digit year, a two-digit month and day, then 24-hour
        // hours and minutes.
        holder.tvScheduleTime.setText(DateDisplay.formatDate2String(new Date(item.getScheduleTime()), "yyyy-MM-dd HH:mm"));
        holder.tvSupplierName.setText(item.getSupplierName());

        // An empty value, null, or the literal "null" hides the whole code layout instead of
        // showing blank code text.
        if (TextUtils.isEmpty(item.getCode()) || item.getCode().equals("null")) {
            holder.layoutCode.setVisibility(View.GONE);
        } else {
            holder.layoutCode.setVisibility(View.VISIBLE);
            holder.tvCode.setText(item.getCode());
        }

        // Only status 0 shows the pay block. Both branches set visibility, so a recycled row does
        // not carry over the pay block of its previous order.
        if (item.getStatus() == 0) {
            holder.layoutPay.setVisibility(View.VISIBLE);
        } else {
            holder.layoutPay.setVisibility(View.GONE);
        }

        // A new listener on each bind captures this item. A recycled row therefore reports the
        // order it now shows, not the one it showed before.
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClickListener.onPayClick(item);
            }
        });

        return convertView;
    }

    /**
     * Caches every child view of the order row, including the code and pay layouts whose
     * visibility changes per item.
     */
    private class ViewHolder {
        TextView tvOrderType;
        TextView tvOrderStatus;
        ImageView imgAvatar;
        TextView tvGoodsName;
        TextView tvScheduleTime;
        TextView tvSupplierName;

        LinearLayout layoutCode;
        TextView tvCode;

        TextView tvPay;
        LinearLayout layoutPay;

        TextView tvPrice;
    }

    /**
     * Implemented by the screen hosting the list to act on a pay tap for the given order.
     */
    public interface OnActionButtonClickListener {
        void onPayClick(SellerOrder order);
    }

}

/*
 * Turns HospitalServiceOrder items into item_seller_service_order rows of a paged, grouped list,
 * with each page added as a group through addItems. Rows read the nested hospital service for
 * name, price and picture, so every order must carry one. The single action view is routed to
 * OrderItemListener, which receives the order and must tell from its status whether the tap means
 * pay or comment.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.HospitalServiceOrder;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Hospital service order rows: type, status, service picture and name, hospital and price. An
 * unpaid order offers paying and a paid order without a score offers commenting, unless a refund
 * was requested; the action goes to the item listener.
 */
public class OrderListAdapter extends LoadMoreGroupedAdapter<HospitalServiceOrder> {
    private ImageLoader2 imageLoader = new ImageLoader2();
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;
    private OrderItemListener orderItemListener;

    public OrderListAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOrderItemListener(OrderItemListener orderItemListener) {
        this.orderItemListener = orderItemListener;
    }

    public void addItems(String title, List<HospitalServiceOrder> orders) {
        addGroup(title, orders);
    }

    @Override
    public View getItemView(final HospitalServiceOrder item, View convertView, ViewGroup parent) {
        // No ViewHolder is kept: each bind looks up every child view again with findViewById.
        if (convertView == null || convertView.getId() != R.id.item_seller_service_order) {
            convertView = inflater.inflate(R.layout.item_seller_service_order, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvOrderType)).setText(item.getTypeName());
        ((TextView) convertView.findViewById(R.id.tvOrderStatus)).setText(item.getStatusName());
        ((TextView) convertView.findViewById(R.id.tvGoodsName)).setText(item.getHospitalService().getName());
        ((TextView) convertView.findViewById(R.id.tvSupplierName)).setText(item.getHospital());
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText(String.format(context.getString(R.string.text_price), item.getHospitalService().getPrice()));
        imageLoader.displayImage(context, (ImageView) convertView.findViewById(R.id.imgAvatar), item.getHospitalService().getAvatar());
        // The schedule time and the code block in this layout are hidden for every order.
        convertView.findViewById(R.id.tvScheduleTime).setVisibility(View.GONE);
        convertView.findViewById(R.id.layoutCode).setVisibility(View.GONE);

        TextView tvPay = (TextView) convertView.findViewById(R.id.tvPay);
        // A nonzero refundStatus takes precedence over everything else. For example, status 0 with
        // refundStatus 0 shows pay, and status 1 with score 0 shows to comment. Status 1 with
        // score 3, or any status with refundStatus 1, hides the action.
        if (item.getRefundStatus() != 0) {
            tvPay.setVisibility(View.GONE);
        } else if (item.getStatus() == 0) {
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText(R.string.text_order_history_pay);
        } else if (item.getStatus() == 1 && item.getScore() == 0) {
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText(R.string.text_to_comment);
        } else {
            tvPay.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled row reports its current order; while no listener is set,
        // taps do nothing.
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderItemListener != null) {
                    orderItemListener.onActionClick(item);
                }
            }
        });
        return convertView;
    }

    public interface OrderItemListener {
        void onActionClick(HospitalServiceOrder order);
    }
}

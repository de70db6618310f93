/*
 * Turns InsuranceOrder items into rows of item_insurance_order for a paged, grouped list, and lets
 * the host screen start payment of an order. Each page arrives through addItems as one group, and
 * clearItems empties the list before a refresh. The loading flag is only stored here: the caller
 * sets it around a request and reads it to avoid overlapping ones. The pay button exists only
 * while a listener is registered, so rows bound before setOnOrderSelectedListener lack it until
 * they are bound again.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.InsuranceOrder;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;
import java.util.List;

/**
 * Binds the insurance orders; an unpaid order (status 0) shows a pay button that goes to the
 * listener.
 */
public class InsuranceOrderAdapter extends LoadMoreGroupedAdapter<InsuranceOrder> {

    public interface OnOrderSelectedListener {
        void onOrderSelected(InsuranceOrder order);
    }

    private boolean loading = false;
    private OnOrderSelectedListener onOrderSelectedListener;

    public InsuranceOrderAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnOrderSelectedListener(OnOrderSelectedListener listener) {
        this.onOrderSelectedListener = listener;
    }

    public void clearItems() {
        clear();
    }

    public void addItems(String title, List<InsuranceOrder> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(final InsuranceOrder item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused, with the ViewHolder in its tag, only when its id is
        // item_insurance_order; any other view is dropped and a new row is inflated and tagged.
        if (view != null && view.getId() == R.id.item_insurance_order) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_insurance_order, parent, false);
            holder = new ViewHolder();
            holder.tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            holder.btnPay = (Button) view.findViewById(R.id.btnPay);
            view.setTag(holder);
        }
        holder.tvProductName.setText(item.getProductName());
        holder.tvStatus.setText(item.getStatusName());
        holder.tvPrice.setText(context.getString(R.string.text_price, item.getPrice()));
        // createTime is in seconds and is multiplied by 1000L, a long, so the product does not
        // overflow int; for example 1500000000 becomes 1500000000000 ms.
        holder.tvTime.setText(DateDisplay.formatDate2String(new Date(item.getCreateTime() * 1000L), "yyyy-MM-dd HH:mm"));
        // The click listener is set again on every bind because the holder is recycled; without
        // this the button would still pay for the order the view showed before. With no listener
        // registered, the button is hidden even for unpaid orders.
        if (item.getStatus() == 0 && onOrderSelectedListener != null) {
            holder.btnPay.setVisibility(View.VISIBLE);
            holder.btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderSelectedListener.onOrderSelected(item);
                }
            });
        } else {
            holder.btnPay.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        TextView tvProductName;
        TextView tvStatus;
        TextView tvPrice;
        TextView tvTime;
        Button btnPay;
    }
}

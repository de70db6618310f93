/*
 * Shows a paged history of consult orders. Each row gives the consultant name, the creation day,
 * the price or a free label, and a colored status text. Every row uses the paid-order layout
 * through getPaidItemView, and getOrderStatus turns the numeric status into a string resource.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.ConsultOrderHistory;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;

public class ConsultOrderHistoryListAdapter extends LoadMoreGroupedAdapter<ConsultOrderHistory> {
    public ConsultOrderHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(ConsultOrderHistory item, View convertView, ViewGroup parent) {
        return getPaidItemView(item, convertView, parent);
    }

    private View getPaidItemView(ConsultOrderHistory item, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its id is this layout. Otherwise a new row is
        // inflated and its holder is saved in the tag.
        if (convertView == null || convertView.getId() != R.id.item_paid_order) {
            convertView = inflater.inflate(R.layout.item_paid_order, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tvName.setText(String.format(context.getString(R.string.text_consult_order_item_doc_name), item.getConsultantName()));
        StringBuffer timeBuffer = new StringBuffer();
        // createTime is in seconds and is scaled to milliseconds; only the day part is shown,
        // inserted into a formatted string resource.
        timeBuffer.append(DateDisplay.displayDay(new Date(item.getCreateTime() * 1000L)));
        viewHolder.tvTime.setText(String.format(context.getString(R.string.text_consult_item_create_time), timeBuffer.toString()));
        // An exact price of 0 shows the free label, while any other value, such as 12.5, is
        // formatted with the decimal price resource.
        if (item.getPrice() == 0d) {
            viewHolder.tvPrice.setText(context.getString(R.string.text_free));
        } else {
            viewHolder.tvPrice.setText(String.format(context.getString(R.string.text_price_with_decimals), item.getPrice()));
        }
        viewHolder.tvStatus.setText(getOrderStatus(item.getStatus()));
        // Statuses 0 and 4 use R.color.green, and every other status, including unknown ones, uses
        // R.color.black_fifty.
        if (item.getStatus() == 0 || item.getStatus() == 4) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.black_fifty));
        }
        return convertView;
    }

    /**
     * Maps 0 to 6, in order, to the strings for to pay, paid, refund requested, refunding, refund
     * succeeded, finished and canceled. Any other value yields an empty string.
     */
    private String getOrderStatus(int status) {
        return status == 0 ? context.getString(R.string.text_order_status_to_pay)
                : status == 1 ? context.getString(R.string.text_order_status_paid)
                : status == 2 ? context.getString(R.string.text_order_status_request_refund)
                : status == 3 ? context.getString(R.string.text_order_status_refund_ing)
                : status == 4 ? context.getString(R.string.text_order_status_refund_success)
                : status == 5 ? context.getString(R.string.text_order_status_finished)
                : status == 6 ? context.getString(R.string.text_order_status_canceled)
                : "";
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvPrice;
        TextView tvStatus;
        TextView tvCountDown;
    }
}

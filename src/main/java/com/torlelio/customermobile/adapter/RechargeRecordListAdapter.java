/*
 * Binds recharge-record rows with the creation time, the amount formatted by a string resource,
 * and a success or failure label in a matching color. getItemView inflates item_recharge_record
 * when the convertView is missing or has another id. It then overwrites all three fields on each
 * bind, so reused rows show only the current record.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.RechargeRecord;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;

/**
 * 充值列表适配器
 */

public class RechargeRecordListAdapter extends LoadMoreGroupedAdapter<RechargeRecord> {

    public RechargeRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final RechargeRecord item, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || view.getId() != R.id.item_recharge_record) {
            view = inflater.inflate(R.layout.item_recharge_record, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            viewHolder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            view.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) view.getTag();
        // Creation time is in seconds; the 1000L multiplier turns it into a long millisecond value
        // for Date.
        holder.tvTime.setText(DateDisplay.display(new Date(item.getCreateTime()*1000L)));
        holder.tvPrice.setText(String.format(context.getString(R.string.text_price_with_decimals), item.getRechargeAmount()));
        // Only status 1 is success, and every other value, 0 included, shows failure. Text and
        // color are set in both branches so a recycled row never keeps the other state's color.
        if(item.getStatus() == 1){
            holder.tvStatus.setText(context.getString(R.string.tip_pay_status_success));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            holder.tvStatus.setText(context.getString(R.string.tip_pay_status_failure));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.black_eighty));
        }
        return view;
    }


    /**
     * Holds the three text views so rebinding avoids repeated lookups.
     */
    private class ViewHolder {
        TextView tvTime;
        TextView tvPrice;
        TextView tvStatus;
    }

}

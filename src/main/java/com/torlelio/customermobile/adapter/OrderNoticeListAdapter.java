/*
 * Binds order-notice rows: each row shows a label built from the consultant name by order type, a
 * date with either a time range or a part of day, an unread marker, and for some orders a check-in
 * code with a hint. getItemView reuses a convertView only when its id matches this layout, and
 * fills the cached ViewHolder on every bind. Every visibility is set in both branches, so recycled
 * rows do not carry over another order's state.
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
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.util.DateDisplay;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * 通知的订单列表适配器
 */
public class OrderNoticeListAdapter extends LoadMoreGroupedAdapter<OrderDetail> {

    public OrderNoticeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(OrderDetail item, View convertView, ViewGroup parent) {
        View view = convertView;
        // Views whose id is not item_order_notice are re-inflated so the cast of the tag to
        // ViewHolder holds.
        if (view == null || view.getId() != R.id.item_order_notice) {
            view = inflater.inflate(R.layout.item_order_notice, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            viewHolder.imgUnReadTip = (ImageView) view.findViewById(R.id.imgUnReadTip);
            viewHolder.layoutConfirmCode = (LinearLayout) view.findViewById(R.id.layoutConfirmCode);
            viewHolder.tvConfirmCode = (TextView) view.findViewById(R.id.tvConfirmCode);
            viewHolder.tvConfirmTip = (TextView) view.findViewById(R.id.tvConfirmTip);

            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Types 1 and 4 share a format, 2 and 3 each have their own, and any other type uses the
        // default format; each inserts the consultant name.
        if (item.getType() == 1 || item.getType() == 4) {
            viewHolder.tvName.setText(String.format(
                    context.getString(R.string.text_visit_order_item_doc_name), item.getConsultantName()));
        } else {
            if (item.getType() == 2) {
                viewHolder.tvName.setText(String.format(
                        context.getString(R.string.text_phone_order_item_doc_name), item.getConsultantName()));
            } else if (item.getType() == 3) {
                viewHolder.tvName.setText(String.format(
                        context.getString(R.string.text_expert_order_item_doc_name), item.getConsultantName()));
            } else {
                viewHolder.tvName.setText(String.format(
                        context.getString(R.string.text_default_order_item_doc_name), item.getConsultantName()));
            }
        }

        StringBuffer timeBuffer = new StringBuffer();
        // The schedule time is in seconds; the 1000L multiplier makes the product a long before it
        // becomes a Date.
        timeBuffer.append(DateDisplay.displayDay(new Date(item.getScheduleTime() * 1000L)));
        // For type 2 the start and end values are split as minutes into hours and minutes, for
        // example 570 and 630 give " 09:30-10:30".
        if (item.getType() == 2) {
            DecimalFormat mFormat = new DecimalFormat("00");
            String startTime = String.format(" %s:%s-%s:%s", mFormat.format(item.getStartTime() / 60),
                    mFormat.format(item.getStartTime() % 60), mFormat.format(item.getEndTime() / 60),
                    mFormat.format(item.getEndTime() % 60));
            timeBuffer.append(startTime);
        } else {
            // The hour is read back from a two-digit "HH" string. Hours up to and including 12
            // count as forenoon, 13 to 17 as afternoon, and 18 or later as night.
            int hour = Integer.parseInt(DateDisplay
                    .formatDate2String(new Date(item.getScheduleTime() * 1000L), "HH"));
            if (hour <= 12) {
                timeBuffer.append(" " + context.getString(R.string.text_forenoon));
            } else if (hour > 12 && hour < 18) {
                timeBuffer.append(" " + context.getString(R.string.text_afternoon));
            } else {
                timeBuffer.append(" " + context.getString(R.string.text_night));
            }
        }

        viewHolder.tvTime.setText(timeBuffer.toString());
        if (item.isReaded()) {
            // INVISIBLE rather than GONE, so the marker keeps its space and row layouts line up
            // whether read or not.
            viewHolder.imgUnReadTip.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imgUnReadTip.setVisibility(View.VISIBLE);
        }

        // 显示签到码
        if ((item.getType() == 1 || item.getType() == 4) && !TextUtils.isEmpty(item.getConfirmCode())) {
            viewHolder.layoutConfirmCode.setVisibility(View.VISIBLE);

            viewHolder.tvConfirmCode.setText(item.getConfirmCode());
            if (item.getStatus() == 1) {
                viewHolder.tvConfirmTip.setText(context.getString(R.string.tip_confirm_code_un_use));
            } else if (item.getStatus() == 2) {
                viewHolder.tvConfirmTip.setText(context.getString(R.string.tip_confirm_code_used));
            } else {
                viewHolder.layoutConfirmCode.setVisibility(View.GONE);
            }
        } else {
            viewHolder.layoutConfirmCode.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Holds the row's child views; it is stored as the row tag when the layout is inflated.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvTime;
        ImageView imgUnReadTip;
        LinearLayout layoutConfirmCode;
        TextView tvConfirmCode;
        TextView tvConfirmTip;
    }
}

/*
 * Binds each OrderBean to an item_order_history row, turning the schedule time into a readable day
 * and part of day and hiding the row's action view.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.OrderBean;
import com.torlelio.customermobile.util.DateDisplay;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.Date;
import java.util.List;

/**
 * Order rows: order number and state, the doctor's avatar, name and title, hospital, department
 * and visit time. The row has no action button here.
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    /**
     * Resolves the two string resources of the visit time and loads the avatar.
     */
    private Context context;

    public OrderListAdapter(Context context, List<OrderBean> data) {
        super(R.layout.item_order_history, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        // The order number is shown after a fixed label.
        helper.setText(R.id.tvOrderType, "订单号：" + item.getOrderNo());
        helper.setText(R.id.tvOrderStatus, item.getStatusName());
        helper.setText(R.id.tvName, item.getConsultantName());
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvHospital, item.getHospitalName());
        helper.setText(R.id.tvDepartment, item.getDeptName());
        // As in the order history: a schedule time of 0 is not booked yet, else it is in seconds.
        Date time = new Date(item.getScheduleTime() * 1000);
        // Zero shows the not-yet-appointed text; any other value becomes DateDisplay's day, a
        // space and the part of day, and that result fills text_order_item_schedule_time. The Date
        // is built even for zero, but is then not used.
        helper.setText(R.id.tvOrderInfo, context.getString(R.string.text_order_item_schedule_time, item.getScheduleTime() == 0
                ? context.getString(R.string.text_top_expert_date_un_appoint)
                : DateDisplay.displayDay(time) + " " + DateDisplay.getDayPart(time)));
        helper.setGone(R.id.tvOrderAction, false);
        ImageLoader2.display(context, item.getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
    }
}

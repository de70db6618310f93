/*
 * Builds the rows of the visit order history from OrderHistory items: doctor avatar and name,
 * title, hospital, department, status and booked time. Pages are appended with addItems. The
 * loading state is kept by the base class through isLoadingMore and setLoadingMore, not in a field
 * here. One action view per row offers paying or commenting depending on status. Every tap on it
 * goes to OrderActionListener.onHistoryAction with the item, so the listener must work out from
 * the order's status and score which action was meant.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;
import java.util.List;

/**
 * 门诊订单列表适配器. An unpaid order (status 0) gets a pay button and a finished one (status 2 or
 * 7) a comment button; both hand the order to the listener.
 */
public class OrderHistoryAdapter extends LoadMoreGroupedAdapter<OrderHistory> {

    /**
     * A single image loader is created with the adapter and shared by all rows.
     */
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    private OrderActionListener orderActionListener;

    public OrderHistoryAdapter(Context context) {
        super(context);
    }

    public void setOrderActionListener(OrderActionListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

    public boolean isLoading() {
        return isLoadingMore();
    }

    public void setLoading(boolean loading) {
        setLoadingMore(loading);
    }

    public void addItems(String title, List<OrderHistory> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(final OrderHistory item, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a freshly inflated row gets its holder tagged here, but in both cases the holder is
        // read back from the tag below, so every inflated row must be tagged.
        if (view == null || view.getId() != R.id.item_order_history) {
            view = inflater.inflate(R.layout.item_order_history, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvOrderType = (TextView) view.findViewById(R.id.tvOrderType);
            viewHolder.tvOrderStatus = (TextView) view.findViewById(R.id.tvOrderStatus);
            viewHolder.tvCountDown = (TextView) view.findViewById(R.id.tvCountDown);
            viewHolder.imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
            viewHolder.tvOrderAction = (TextView) view.findViewById(R.id.tvOrderAction);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tvHospital = (TextView) view.findViewById(R.id.tvHospital);
            viewHolder.tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
            viewHolder.tvOrderInfo = (TextView) view.findViewById(R.id.tvOrderInfo);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Every row carries the same visit order type label, whatever the item.
        viewHolder.tvOrderType.setText(context.getString(R.string.text_order_type_visit));
        imageLoaderManager.displayRemoteRoundAvatar(context, viewHolder.imgAvatar, item.getAvatar(),
                30, false);
        viewHolder.tvName.setText(item.getConsultantName());
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.tvHospital.setText(item.getHospitalName());
        viewHolder.tvDepartment.setText(item.getDeptName());
        viewHolder.tvOrderStatus.setText(item.getStatusName());
        // The countdown view is hidden on every bind, and this adapter never shows it.
        viewHolder.tvCountDown.setVisibility(View.GONE);

        // scheduleTime is in seconds; 0 means no time booked yet.
        if (item.getScheduleTime() == 0) {
            // With scheduleTime 0 the schedule template is filled with the not-yet-appointed text;
            // any other value becomes a Date and is shown as a day by DateDisplay.displayDay.
            viewHolder.tvOrderInfo.setText(String.format(context.getString(R.string.text_order_item_schedule_time),
                    context.getString(R.string.text_top_expert_date_un_appoint)));
        } else {
            viewHolder.tvOrderInfo.setText(String.format(context.getString(R.string.text_order_item_schedule_time),
                    DateDisplay.displayDay(new Date(item.getScheduleTime() * 1000))));
        }

        // Status 0 shows pay. Status 2 or 7 shows the comment action, labelled show comment when a
        // score exists and to comment when the score is 0. Every other status hides the view. For
        // example, status 7 with score 4 reads show comment.
        if (item.getStatus() == 0) {
            viewHolder.tvOrderAction.setVisibility(View.VISIBLE);
            viewHolder.tvOrderAction.setText(context.getString(R.string.text_order_history_pay));
        } else if (item.getStatus() == 2 || item.getStatus() == 7) {
            viewHolder.tvOrderAction.setVisibility(View.VISIBLE);
            viewHolder.tvOrderAction.setText(context.getString(item.getScore() != 0
                    ? R.string.text_show_comment : R.string.text_to_comment));
        } else {
            viewHolder.tvOrderAction.setVisibility(View.GONE);
        }
        // The listener is attached to every row, hidden or not, and is set anew on each bind so a
        // recycled row passes on its current item; while no listener is set, a tap does nothing.
        viewHolder.tvOrderAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderActionListener != null) {
                    orderActionListener.onHistoryAction(item);
                }
            }
        });
        return view;
    }

    /**
     * The host screen pays, comments and pages through this callback.
     */
    public interface OrderActionListener {
        void onHistoryAction(OrderHistory orderHistory);

        /**
         * Receives a type, a page number and a page size; what type means is left to the
         * implementer.
         */
        void loadOrdersPage(String type, int page, int pageSize);
    }

    private class ViewHolder {
        TextView tvOrderType;
        TextView tvOrderStatus;
        TextView tvCountDown;
        ImageView imgAvatar;
        TextView tvOrderAction;
        TextView tvName;
        TextView tvTitle;
        TextView tvHospital;
        TextView tvDepartment;
        TextView tvOrderInfo;
    }
}

/*
 * Binds order rows for a grouped, load-more list. The base adapter sends each data position to
 * getItemView, which fills one order row and may show a pay action. For orders with status 1 or 3,
 * a pay section shows either the deposit or the remaining balance. Tapping its button hands the
 * bound order to the registered OnActionButtonClickListener. A ViewHolder stored in the row's tag
 * caches the child views, so a recycled row skips the lookups.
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
import com.torlelio.customermobile.model.YZJOrder;
import com.torlelio.customermobile.util.DateDisplay;

import java.text.DecimalFormat;
import java.util.Date;

public class YZJOrderListAdapter extends LoadMoreGroupedAdapter<YZJOrder> {
    DecimalFormat mFormat = new DecimalFormat("00");
    /**
     * Receives pay taps, and must be set before any pay button is tapped, because the click
     * handler calls it directly.
     */
    private OnActionButtonClickListener onActionButtonClickListener;
    /**
     * One loader instance is shared by every row for the hospital image.
     */
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public void setOnActionButtonClickListener(OnActionButtonClickListener onActionButtonClickListener) {
        this.onActionButtonClickListener = onActionButtonClickListener;
    }

    public YZJOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final YZJOrder item, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        //当前的convertView为空或者不是订单展示的布局时 就重新创建viewholder对象
        if (convertView == null || convertView.getId() != R.id.item_yzj_order) {
            convertView = inflater.inflate(R.layout.item_yzj_order, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvOrderType = (TextView) convertView.findViewById(R.id.tvOrderType);
            viewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
            viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            viewHolder.tvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
            viewHolder.layoutDepartment = (LinearLayout) convertView.findViewById(R.id.layoutDepartment);
            viewHolder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
            viewHolder.tvScheduleTime = (TextView) convertView.findViewById(R.id.tvScheduleTime);
            viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
            viewHolder.tvPayType = (TextView) convertView.findViewById(R.id.tvPayType);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            viewHolder.tvPay = (TextView) convertView.findViewById(R.id.tvPay);
            viewHolder.layoutPay = (LinearLayout) convertView.findViewById(R.id.layoutPay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvOrderType.setText(item.getTypeName());
        viewHolder.tvOrderStatus.setText(item.getStatusName());
        imageLoaderManager.displayHospitalImage(context, viewHolder.imgAvatar, item.getHospitalImg());
        viewHolder.tvHospital.setText(item.getHospitalName());
        viewHolder.tvDepartment.setText(item.getDeptName());
        // Hides the department row when the name is null or empty. It is shown again otherwise,
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(item.getDeptName())) {
            viewHolder.layoutDepartment.setVisibility(View.GONE);
        } else {
            viewHolder.layoutDepartment.setVisibility(View.VISIBLE);
        }
        // The expected time is read as epoch milliseconds through the Date(long) constructor and
        // shown without a time of day.
        viewHolder.tvScheduleTime.setText(DateDisplay.formatDate2String(new Date(item.getExpectedTime()), "yyyy-MM-dd"));
        viewHolder.tvCustomerName.setText(item.getPatientName());

        // Only status 1 and status 3 show the pay section; every other status hides it, including
        // on recycled rows.
        if(item.getStatus() == 1 || item.getStatus() == 3) {
            viewHolder.layoutPay.setVisibility(View.VISIBLE);
            if(item.getStatus() == 1) {
                viewHolder.tvPayType.setText(R.string.tip_pay_deposit);
                viewHolder.tvPay.setText(R.string.text_pay_deposit);
                // Status 1 charges the deposit, formatted through the text_price string.
                viewHolder.tvPrice.setText(String.format(context.getString(R.string.text_price), item.getEarnestMoney()));
            } else {
                viewHolder.tvPayType.setText(R.string.tip_pay_left_money);
                viewHolder.tvPay.setText(R.string.text_pay_left_money);
                // Status 3 charges the balance, which is price minus deposit: a price of 500 with
                // a deposit of 100 shows 400.
                viewHolder.tvPrice.setText(String.format(context.getString(R.string.text_price), item.getPrice()-item.getEarnestMoney()));
            }
        } else {
            viewHolder.layoutPay.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled row reports the order it now
        // shows and not the one it was first bound to.
        viewHolder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionButtonClickListener.onPayClick(item);
            }
        });

        return convertView;
    }

    public interface OnActionButtonClickListener {
        void onPayClick(YZJOrder order);
    }

    /**
     * Caches the row's child views so that each bind avoids findViewById.
     */
    private class ViewHolder {
        TextView tvOrderType;
        TextView tvOrderStatus;
        ImageView imgAvatar;
        TextView tvHospital;
        LinearLayout layoutDepartment;
        TextView tvDepartment;
        TextView tvScheduleTime;
        TextView tvCustomerName;
        LinearLayout layoutPay;
        TextView tvPayType;
        TextView tvPrice;
        TextView tvPay;
    }
}

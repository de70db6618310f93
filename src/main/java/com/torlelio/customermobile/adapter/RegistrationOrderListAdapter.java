/*
 * Binds registration orders into rows of the load-more grouped list. A recycled view is reused
 * only when its id matches the order layout, and the child views found at inflation are kept in a
 * ViewHolder tag. Each bind maps the numeric order status to one of two labels and loads the
 * consultant avatar. It fills hospital, department, customer and schedule text, shows a formatted
 * price only when one is present, and builds a tip sentence from the schedule time.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.RegistrationOrder;

public class RegistrationOrderListAdapter extends LoadMoreGroupedAdapter<RegistrationOrder> {

    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public RegistrationOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(RegistrationOrder item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_registration_order) {
            convertView = inflater.inflate(R.layout.item_registration_order, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
            holder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
            holder.tvScheduleTime = (TextView) convertView.findViewById(R.id.tvScheduleTime);
            holder.tvOrderTip = (TextView) convertView.findViewById(R.id.tvOrderTip);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only status 1 shows the registered label. Every other value, including 0 or unknown
        // codes, shows the finished label.
        if (item.getOrderStatus() == 1) {
            holder.tvOrderStatus.setText(R.string.text_registration_order_status_registered);
        } else {
            holder.tvOrderStatus.setText(R.string.text_registration_order_status_finished);
        }
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getAvatar(), 30, false);
        // An empty or null consultant name falls back to the default-name string. Unlike the price
        // check below, the literal text "null" is shown as it is.
        holder.tvName.setText(TextUtils.isEmpty(item.getConsultantName()) ? context.getString(R.string.text_registration_consultant_name_default) : item.getConsultantName());
        holder.tvHospital.setText(item.getHospitalName());
        holder.tvDepartment.setText(item.getDeptName());
        // The price arrives as a string. An empty value, null, or the literal "null" hides the
        // price view entirely, and no placeholder replaces it.
        if (TextUtils.isEmpty(item.getPrice()) || item.getPrice().equals("null")) {
            holder.tvPrice.setVisibility(View.GONE);
        } else {
            holder.tvPrice.setVisibility(View.VISIBLE);
            // The string is parsed to a double and passed to the no-decimals price format, so
            // "120" is handed over as 120.0.
            holder.tvPrice.setText(String.format(context.getString(R.string.text_price_with_no_decimals), Double.parseDouble(item.getPrice())));
        }
        holder.tvCustomerName.setText(item.getCustomerName());
        holder.tvScheduleTime.setText(item.getScheduleTime());
        // The same schedule time string is inserted into the tip template, so it appears both in
        // its own view and inside the tip.
        holder.tvOrderTip.setText(String.format(context.getString(R.string.tip_registration_order), item.getScheduleTime()));
        return convertView;
    }

    /**
     * Caches the nine child views found at inflation, kept as the row's tag.
     */
    private class ViewHolder {
        TextView tvOrderStatus;
        ImageView imgAvatar;
        TextView tvName;
        TextView tvHospital;
        TextView tvDepartment;
        TextView tvPrice;
        TextView tvCustomerName;
        TextView tvScheduleTime;
        TextView tvOrderTip;
    }

}

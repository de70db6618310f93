/*
 * Binds OperationOrder items to item_operation_order rows. setItems is the only way to add orders:
 * it clears the list and adds all orders as one group with an empty title, so each call replaces
 * the content instead of paging it in. Every row shows operation, status name, doctor, hospital
 * and price, with no actions.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.OperationOrder;

import java.util.List;

/**
 * Binds the operation orders: operation, doctor, hospital, price and status.
 */
public class OperationOrderListAdapter extends LoadMoreGroupedAdapter<OperationOrder> {

    public OperationOrderListAdapter(Context context) {
        super(context);
    }

    public void setItems(List<OperationOrder> items) {
        clear();
        addGroup("", items);
    }

    @Override
    public View getItemView(OperationOrder item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused with its tagged holder only when its id is
        // item_operation_order; any other view is replaced by a newly inflated row.
        if (view != null && view.getId() == R.id.item_operation_order) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_operation_order, parent, false);
            holder = new ViewHolder();
            holder.tvOperation = (TextView) view.findViewById(R.id.tvOperation);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            holder.tvDoctorName = (TextView) view.findViewById(R.id.tvDoctorName);
            holder.tvHospitalName = (TextView) view.findViewById(R.id.tvHospitalName);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            view.setTag(holder);
        }
        holder.tvOperation.setText(item.getOperation());
        holder.tvStatus.setText(item.getStatusName());
        holder.tvDoctorName.setText(item.getConsultantName());
        holder.tvHospitalName.setText(item.getHospitalName());
        // text_price is a format resource, and getString fills it with the price as its argument.
        holder.tvPrice.setText(context.getString(R.string.text_price, item.getPrice()));
        return view;
    }

    private class ViewHolder {
        TextView tvOperation;
        TextView tvStatus;
        TextView tvDoctorName;
        TextView tvHospitalName;
        TextView tvPrice;
    }
}

/*
 * Shows RechargeAmountInfo options as item_recharge_amount rows of a grouped list. Sections come
 * in through addSection, and clearData empties the list. sectionHeaderEnabled is checked when each
 * section is added, so it decides whether that section's title is passed on; sections already
 * added are not changed by it.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.RechargeAmountInfo;

import java.util.List;

/**
 * Binds the recharge options: the amount with its description, and what is given on top.
 */
public class RechargeAmountAdapter extends LoadMoreGroupedAdapter<RechargeAmountInfo> {

    /**
     * Defaults to true, so titles are kept until a caller turns them off.
     */
    private boolean sectionHeaderEnabled = true;

    public RechargeAmountAdapter(Context context) {
        super(context);
    }

    public void clearData() {
        clear();
    }

    /**
     * With headers disabled, sections added afterwards get no title row.
     */
    public void setSectionHeaderEnabled(boolean enabled) {
        this.sectionHeaderEnabled = enabled;
    }

    public void addSection(String title, List<RechargeAmountInfo> items) {
        // When headers are disabled, null is passed in place of the given title.
        addGroup(sectionHeaderEnabled ? title : null, items);
    }

    @Override
    public View getItemView(RechargeAmountInfo item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its id is item_recharge_amount; any other view is
        // replaced by a new row with a tagged holder.
        if (view != null && view.getId() == R.id.item_recharge_amount) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_recharge_amount, parent, false);
            holder = new ViewHolder();
            holder.tvRechargeMoney = (TextView) view.findViewById(R.id.tvRechargeMoney);
            holder.tvRechargeDesc = (TextView) view.findViewById(R.id.tvRechargeDesc);
            holder.tvGiveDesc = (TextView) view.findViewById(R.id.tvGiveDesc);
            view.setTag(holder);
        }
        // The amount fills the text_price format resource.
        holder.tvRechargeMoney.setText(context.getString(R.string.text_price, item.getRechargeMoney()));
        holder.tvRechargeDesc.setText(item.getRechargeDesc());
        holder.tvGiveDesc.setText(item.getGiveDesc());
        // The bonus line shows only for a positive giveMoney: 50 shows it, while 0 or a negative
        // amount hides it. Visibility is set both ways so a recycled row does not keep an old
        // bonus.
        holder.tvGiveDesc.setVisibility(item.getGiveMoney() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private class ViewHolder {
        TextView tvRechargeMoney;
        TextView tvRechargeDesc;
        TextView tvGiveDesc;
    }
}

/*
 * Renders MemberCardInfo items as item_member_card_info rows in a grouped list. Selection is read
 * from each item's isSelected, so moving the check mark means changing the items and binding
 * again; the adapter keeps no selection of its own.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.MemberCardInfo;

import java.util.List;

/**
 * Member cards on sale: name, description and price; the selected card shows a checked box.
 */
public class MemberCardAdapter extends LoadMoreGroupedAdapter<MemberCardInfo> {

    public MemberCardAdapter(Context context) {
        super(context);
    }

    public void setItems(String title, List<MemberCardInfo> items) {
        // Adds a group without calling clear() first, unlike setItems in LiveListAdapter.
        addGroup(title, items);
    }

    @Override
    public View getItemView(MemberCardInfo item, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null || view.getId() != R.id.item_member_card_info) {
            view = inflater.inflate(R.layout.item_member_card_info, parent, false);
            holder = new ViewHolder();
            holder.imgCheckbox = (ImageView) view.findViewById(R.id.imgCardCheckbox);
            holder.tvName = (TextView) view.findViewById(R.id.tvCardName);
            holder.tvDesc = (TextView) view.findViewById(R.id.tvCardDesc);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvCardPrice);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(item.getCardName());
        holder.tvDesc.setText(item.getDesc());
        // %d accepts only an integral argument, so the price is shown in whole units with no
        // decimals; for example 198 gives ¥198.
        holder.tvPrice.setText(String.format("¥%d", item.getPrice()));
        // Both icons are set explicitly on each bind, so a recycled row never keeps the previous
        // card's check state.
        holder.imgCheckbox.setImageResource(item.isSelected() ? R.drawable.icon_checkbox_on
                : R.drawable.icon_checkbox_off);
        return view;
    }

    private class ViewHolder {
        ImageView imgCheckbox;
        TextView tvName;
        TextView tvDesc;
        TextView tvPrice;
    }
}

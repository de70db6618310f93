/*
 * Lists FilterDate options in the item_hospital_list layout and marks the one whose id equals
 * selectedId. The selection lives in the adapter, not in the items, so one call to setSelected
 * changes which row is highlighted the next time rows are bound.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.FilterDate;

public class FilterDateListAdapter extends LoadMoreGroupedAdapter<FilterDate> {
    /**
     * Starts at 0, so an item whose id is 0 is shown as selected until setSelected is called.
     */
    private int selectedId = 0;

    public FilterDateListAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the id; rows already on screen keep their look until getItemView binds them
     * again.
     */
    public void setSelected(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public View getItemView(FilterDate item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the hospital list row layout, so reuse is checked against that layout's root id.
        if (convertView == null || convertView.getId() != R.id.item_hospital_list) {
            convertView = inflater.inflate(R.layout.item_hospital_list, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.imgTick = (ImageView) convertView.findViewById(R.id.imgTick);
            holder.viewDivider = convertView.findViewById(R.id.viewDivider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item.getTitle());
        // The match is by id, not by position, so the same option stays highlighted if the list
        // order changes.
        if (item.getId() == selectedId){
            holder.tvName.setTextColor(context.getResources().getColor(R.color.green));
            holder.imgTick.setVisibility(View.VISIBLE);
        }else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black_eighty));
            holder.imgTick.setVisibility(View.GONE);
        }
        // The divider is forced visible on every bind, overriding whatever state the layout or an
        // earlier use left it in.
        holder.viewDivider.setVisibility(View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        ImageView imgTick;
        View viewDivider;
    }
}

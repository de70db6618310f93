/*
 * Renders FilterData options as rows with a name and a tick icon. Selection is read from each
 * item's own isSelected flag, so the highlight follows the data: green text plus a visible tick
 * when selected, black_eighty text and no tick otherwise.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.FilterData;

/**
 * 筛选列表Adapter
 */
public class FilterDataListAdapter extends LoadMoreGroupedAdapter<FilterData> {

    public FilterDataListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(FilterData item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views from another layout are not reused, because their tag would not be this
        // ViewHolder.
        if (convertView == null || convertView.getId() != R.id.item_filter_data) {
            convertView = inflater.inflate(R.layout.item_filter_data, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.imgTick = (ImageView) convertView.findViewById(R.id.imgTick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item.getName());
        // Both branches set the color and the tick visibility, so a recycled row drops any
        // highlight from the item it showed before.
        if (item.isSelected()) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.green));
            holder.imgTick.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black_eighty));
            holder.imgTick.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        ImageView imgTick;
    }
}

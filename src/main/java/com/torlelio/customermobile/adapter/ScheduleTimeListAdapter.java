/*
 * Binds selectable schedule times into rows of the load-more grouped list, reusing a recycled view
 * only when its id matches this layout. Each row shows the item's date-time text. The item's
 * selected flag switches the text between the green and black_eighty colors and shows or hides a
 * tick.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.ScheduleTime;

public class ScheduleTimeListAdapter extends LoadMoreGroupedAdapter<ScheduleTime> {

    public ScheduleTimeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(ScheduleTime item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_select_schedule_time) {
            convertView = inflater.inflate(R.layout.item_select_schedule_time, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.imgTick = (ImageView) convertView.findViewById(R.id.imgTick);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvContent.setText(item.getDateTime());
        // Both branches set the text color and the tick visibility, so a recycled row never keeps
        // the look of the item it showed before.
        if (item.isSelected()) {
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.green));
            holder.imgTick.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.black_eighty));
            holder.imgTick.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the text and tick views so rebinding skips findViewById.
     */
    private class ViewHolder {
        TextView tvContent;
        ImageView imgTick;
    }

}

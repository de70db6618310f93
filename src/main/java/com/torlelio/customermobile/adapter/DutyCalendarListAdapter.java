/*
 * Shows one duty-calendar entry per row: a date from the item's datetime, given in seconds, is
 * formatted as month and day and then followed by the localized weekday name. Below it, the item's
 * departments are joined into one line.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.DutyCalendar;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Calendar;
import java.util.Date;

public class DutyCalendarListAdapter extends LoadMoreGroupedAdapter<DutyCalendar> {
    private Calendar calendar = Calendar.getInstance();
    private static final int[] weekdayIds = new int[]{
            R.string.text_weekday_sunday,
            R.string.text_weekday_monday,
            R.string.text_weekday_tuesday,
            R.string.text_weekday_wednesday,
            R.string.text_weekday_thursday,
            R.string.text_weekday_friday,
            R.string.text_weekday_saturday,
    };

    public DutyCalendarListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(DutyCalendar item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view with a different root id is re-inflated rather than reused, so the tag cast below
        // only runs on this adapter's own rows.
        if (convertView == null || convertView.getId() != R.id.item_doctor_calendar_list) {
            convertView = inflater.inflate(R.layout.item_doctor_calendar_list, parent, false);
            holder = new ViewHolder();
            holder.tvDateTime = (TextView) convertView.findViewById(R.id.tvDateTime);
            holder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StringBuffer dateBuffer = new StringBuffer();
        // Seconds are converted to milliseconds by multiplying by 1000L before building the Date.
        dateBuffer.append(DateDisplay.formatDate2String(new Date(item.getDatetime() * 1000L), "MM月dd日"));
        calendar.setTime(new Date(item.getDatetime() * 1000L));
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting one picks the matching entry
        // of weekdayIds.
        String weekday = context.getString(weekdayIds[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        dateBuffer.append(" " + weekday);
        holder.tvDateTime.setText(dateBuffer.toString());

        StringBuffer deptBuffer = new StringBuffer();
        // Every department, including the last, is followed by four spaces, so the text carries
        // trailing spaces; an empty list yields an empty string.
        for (int i = 0; i < item.getDepts().size(); i++) {
            deptBuffer.append(item.getDepts().get(i) + "    ");
        }
        holder.tvDepartment.setText(deptBuffer.toString());
        return convertView;
    }

    private class ViewHolder {
        TextView tvDateTime;
        TextView tvDepartment;
    }
}

/*
 * Lists visit records in titled groups through the grouped base adapter, one row per record with
 * the consultant, the hospital and department line, and an action label. Records in status 3 or 4
 * show the label, and tapping it posts a GrabVisitUpdateEvent on the default EventBus. The adapter
 * does no update work itself, and subscribers to that event decide what follows.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.event.GrabVisitUpdateEvent;
import com.torlelio.customermobile.model.GrabVisit;

import java.util.List;

import de.greenrobot.event.EventBus;

public class GrabVisitAdapter extends GroupedAdapter<GrabVisit> {

    private long requestTime;

    public GrabVisitAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the value in the field only; getItemView does not read it.
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Each call adds one more titled group; earlier groups stay.
     */
    public void addItems(String title, List<GrabVisit> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(final GrabVisit item, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its id is item_grab_visit, so views from other row
        // types are inflated again instead of cast.
        if (convertView == null || convertView.getId() != R.id.item_grab_visit) {
            convertView = inflater.inflate(R.layout.item_grab_visit, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvDoctorName = (TextView) convertView.findViewById(R.id.tvDoctorName);
            holder.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
            holder.tvAction = (TextView) convertView.findViewById(R.id.tvAction);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvDoctorName.setText(item.getConsultantName());
        // The hospital and department names are joined with one space.
        holder.tvHospitalName.setText(item.getHospitalName() + " " + item.getDeptName());
        if (item.getStatus() == 3 || item.getStatus() == 4) {
            // Status 3 labels the action "确认" (confirm) and status 4 "支付" (pay).
            holder.tvAction.setText(item.getStatus() == 3 ? "确认" : "支付");
            holder.tvAction.setVisibility(View.VISIBLE);
            // A new listener on every bind ties the click to the record now shown, not to the
            // record the recycled view showed before.
            holder.tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new GrabVisitUpdateEvent(item));
                }
            });
        } else {
            // GONE is set on every other status because a recycled view may still show the label.
            holder.tvAction.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvDoctorName;
        TextView tvHospitalName;
        TextView tvAction;
    }
}

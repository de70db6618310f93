/*
 * Shows hospital rankings in a grouped list, one row with rank and name per hospital. The rank is
 * found at bind time from the item's place in group 0, not stored in the item.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.HospitalTop;

import java.util.List;

/**
 * Hospital ranking rows: the rank, counted from 1 in list order, and the hospital name.
 */
public class HospitalTopAdapter extends GroupedAdapter<HospitalTop> {

    public HospitalTopAdapter(Context context) {
        super(context);
    }

    public void setData(String title, List<HospitalTop> hospitalTops) {
        // Each call appends one more group, but ranks are taken from group 0 only.
        addGroup(title, hospitalTops);
    }

    @Override
    public View getItemView(HospitalTop item, View convertView, ViewGroup parent) {
        // Reuse depends on the recycled view's id being item_hospital_top; any other view is
        // inflated again.
        if (convertView == null || convertView.getId() != R.id.item_hospital_top) {
            convertView = inflater.inflate(R.layout.item_hospital_top, parent, false);
        }
        TextView tvRank = (TextView) convertView.findViewById(R.id.tvRank);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        // The rank is the index in group 0 plus one. For example, the third item shows "3", and an
        // item not found in group 0 shows "0". indexOf compares with equals, so equal items share
        // the first match's rank.
        tvRank.setText(String.valueOf(getGroupItems(0).indexOf(item) + 1));
        tvName.setText(item.getName());
        return convertView;
    }
}

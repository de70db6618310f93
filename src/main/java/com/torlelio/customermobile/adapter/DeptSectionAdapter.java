/*
 * Lists one row per department with that department's title. Section and position indexes are the
 * same number, so position-to-section lookups just return their input.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.BaseListAdapter;
import com.torlelio.customermobile.model.MouthDoctorDept;

import java.util.ArrayList;
import java.util.List;

/**
 * One section header row per department, in the order given; section i sits at position i.
 */
public class DeptSectionAdapter extends BaseListAdapter {

    /**
     * Starts empty so getCount is 0 before setDepts is called.
     */
    private List<MouthDoctorDept> depts = new ArrayList<>();

    public DeptSectionAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy and refreshes at once; a null list would
     * fail in getCount.
     */
    public void setDepts(List<MouthDoctorDept> depts) {
        this.depts = depts;
        notifyDataSetChanged();
    }

    /**
     * Section and row positions are identical: section 3 sits at position 3.
     */
    public int getSectionPosition(int sectionIndex) {
        return sectionIndex;
    }

    /**
     * Every in-range position is a header; negative or too-large positions are not.
     */
    public boolean isSectionHeader(int position) {
        return position >= 0 && position < depts.size();
    }

    public int getSectionIndex(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return depts.size();
    }

    @Override
    public Object getItem(int position) {
        return depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one row type exists, so any recycled view can be reused without checking its id.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dept_section, parent, false);
        }
        ((TextView) convertView).setText(depts.get(position).getTitle());
        return convertView;
    }
}

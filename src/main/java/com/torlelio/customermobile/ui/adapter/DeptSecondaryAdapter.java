/*
 * Grouped list of second-level departments, filled through addItems. Each item_department row
 * shows the sname. A row turns green only when selectable is on and its sid, as text, equals the
 * string given to setSelection. Both settings are read only while rows are bound, so changes show
 * when rows are drawn again.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.bean.DeptSubV2Bean;

import java.util.List;

/**
 * Right pane of the department picker (DeptSubV2Bean): one row per second-level department; when selectable
 * the one whose sid matches the selection is shown in green.
 */
public class DeptSecondaryAdapter extends GroupedAdapter<DeptSubV2Bean> {
    private String selected;
    /**
     * Stays false until setSelectable(true), so no row is green even after setSelection.
     */
    private boolean selectable;

    public DeptSecondaryAdapter(Context context) {
        super(context);
    }

    public void setSelection(String selected) {
        this.selected = selected;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void addItems(String title, List<DeptSubV2Bean> depts) {
        addGroup(title, depts);
    }

    @Override
    public View getItemView(DeptSubV2Bean item, View convertView, ViewGroup parent) {
        // A recycled view is kept only if its root has the item_department id; other views are
        // replaced.
        if (convertView == null || convertView.getId() != R.id.item_department) {
            convertView = inflater.inflate(R.layout.item_department, parent, false);
        }
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
        tvDeptName.setText(item.getSname());
        // The sid is turned into text before comparing, so a selection of "12" matches sid 12,
        // while a null selection matches nothing.
        boolean isSelected = selectable && String.valueOf(item.getSid()).equals(selected);
        tvDeptName.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.black_eighty));
        return convertView;
    }
}

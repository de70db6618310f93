/*
 * Grouped list of departments bound to item_department rows. Groups arrive through addItems. Each
 * row shows the department name and turns green when that name equals the one passed to
 * setSelected, otherwise dark. The selection is read only while binding, so a change shows when
 * rows are drawn again.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.bean.DeptV1Bean;

import java.util.List;

/**
 * Left pane of a hospital's departments (DeptV1Bean): one row per department, the selected one (by name) in green.
 */
public class DeptAdapter extends GroupedAdapter<DeptV1Bean> {
    private String selectedName;

    public DeptAdapter(Context context) {
        super(context);
    }

    public void setSelected(String selectedName) {
        this.selectedName = selectedName;
    }

    public void addItems(String title, List<DeptV1Bean> depts) {
        addGroup(title, depts);
    }

    @Override
    public View getItemView(DeptV1Bean item, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its root has the item_department id; anything else
        // is replaced with a fresh row.
        if (convertView == null || convertView.getId() != R.id.item_department) {
            convertView = inflater.inflate(R.layout.item_department, parent, false);
        }
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
        tvDeptName.setText(item.getName());
        // Matches by name with equals, so two departments sharing a name are both green. A null
        // row name or a null selection matches nothing.
        boolean isSelected = item.getName() != null && item.getName().equals(selectedName);
        tvDeptName.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.black_eighty));
        return convertView;
    }
}

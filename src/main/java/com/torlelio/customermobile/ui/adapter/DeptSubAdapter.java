/*
 * Grouped list of sub-departments, filled through addItems. Each item_department row shows the
 * dept text. A row turns green only when highlightSelected is on and its id, as text, equals the
 * string passed to setSelected. Both values are read while rows are bound, so a change shows once
 * rows are redrawn.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.bean.DeptSubBean;

import java.util.List;

/**
 * Right pane of a hospital's departments (DeptSubBean): one row per sub-department; with highlightSelected
 * the one whose id matches the selection is shown in green.
 */
public class DeptSubAdapter extends GroupedAdapter<DeptSubBean> {
    private String selected;
    /**
     * False until setHighlightSelected(true), so by default every row is dark whatever setSelected
     * holds.
     */
    private boolean highlightSelected;

    public DeptSubAdapter(Context context) {
        super(context);
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
    }

    public void addItems(String title, List<DeptSubBean> depts) {
        addGroup(title, depts);
    }

    @Override
    public View getItemView(DeptSubBean item, View convertView, ViewGroup parent) {
        // Reuses a recycled view only when its root has the item_department id; any other view is
        // replaced by a new row.
        if (convertView == null || convertView.getId() != R.id.item_department) {
            convertView = inflater.inflate(R.layout.item_department, parent, false);
        }
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
        tvDeptName.setText(item.getDept());
        // The id is compared as text, so a selection of "7" matches id 7. A null selection or
        // highlighting turned off leaves the row dark.
        boolean isSelected = highlightSelected && String.valueOf(item.getId()).equals(selected);
        tvDeptName.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.black_eighty));
        return convertView;
    }
}

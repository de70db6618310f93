/*
 * Draws sub-department rows in groups and colors a row green when it matches the selected string.
 * A divider under each row can be turned on or off for the whole list.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.SubDepartment;

/**
 * Sub-department (or hospital) list in groups; the selected row shows in green.
 */
public class DepartmentListAdapter extends GroupedAdapter<SubDepartment> {
    /**
     * Matched against a row's id or its name, as callers select by either.
     */
    private String selected;
    /**
     * Applies to every row alike; off by default, so dividers stay hidden until set.
     */
    private boolean showDivider;

    public DepartmentListAdapter(Context context) {
        super(context);
    }

    /**
     * Affects only rows bound afterwards; refresh the list to restyle visible rows.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public View getItemView(SubDepartment item, View convertView, ViewGroup parent) {
        // Only a recycled view with this row's id is reused; any other is inflated and tagged with
        // a new holder.
        if (convertView == null || convertView.getId() != R.id.item_department) {
            convertView = inflater.inflate(R.layout.item_department, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }
        // Safe to read back because the view either was tagged just above or carries this layout's
        // id.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvDeptName.setText(item.getName());
        // A null selection matches no row; otherwise selected is tested with equals against the
        // row's id and then its name.
        boolean isSelected = selected != null && (selected.equals(item.getId()) || selected.equals(item.getName()));
        holder.tvDeptName.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.black_eighty));
        // Set on every bind so a recycled row follows the current showDivider.
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView tvDeptName;
        View divider;
    }
}

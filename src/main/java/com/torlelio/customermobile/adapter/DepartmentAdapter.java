/*
 * Draws one name per department and colors it by whether it matches the current selection. The
 * screen sets the selection by id or by name, then refreshes the list to restyle rows.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.Department;

import java.util.List;

/**
 * Left pane of the department picker: one row per department, the selected one (by id or by name)
 * in green.
 */
public class DepartmentAdapter extends GroupedAdapter<Department> {
    /**
     * Defaults to 0 and is used only while selectedName is null.
     */
    private int selectedId;
    /**
     * When non-null it takes precedence, and the id is then ignored entirely.
     */
    private String selectedName;

    public DepartmentAdapter(Context context) {
        super(context);
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * No refresh is triggered; call notifyDataSetChanged to restyle rows already on screen.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void addItems(String title, List<Department> departments) {
        addGroup(title, departments);
    }

    public void clearItems() {
        clear();
    }

    @Override
    public View getItemView(Department item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_department) {
            convertView = inflater.inflate(R.layout.item_department, parent, false);
        }
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
        tvDeptName.setText(item.getName());
        // Name wins over id: with selectedName "Surgery" and selectedId 5, a row with id 5 named
        // "Dermatology" is not selected, but one named "Surgery" is.
        boolean isSelected = selectedName != null ? selectedName.equals(item.getName()) : item.getId() == selectedId;
        // Every row is recolored on each bind, so recycled views never keep a stale green.
        tvDeptName.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.black_eighty));
        return convertView;
    }
}

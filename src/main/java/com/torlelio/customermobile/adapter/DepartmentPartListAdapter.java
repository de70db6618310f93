/*
 * Lists departments and marks one as selected by giving its row a separate layout. Both layouts
 * contain tvDeptName, which is set on every bind.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.Department;

public class DepartmentPartListAdapter extends GroupedAdapter<Department> {
    /**
     * Id of the highlighted department; it is 0 until setSelected is called.
     */
    private int selectedId = 0;

    public DepartmentPartListAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the id; the list is not redrawn here.
     */
    public void setSelected(int id) {
        selectedId = id;
    }

    @Override
    public View getItemView(Department item, View convertView, ViewGroup parent) {
        // The selected row and ordinary rows use different layouts, so a recycled view is kept
        // only if its id matches the layout this item needs; otherwise a row of the right kind is
        // inflated.
        if (item.getId() == selectedId) {
            if (convertView == null || convertView.getId() != R.id.item_deparment_part_selected) {
                convertView = inflater.inflate(R.layout.item_department_part_selected, parent, false);
            }
        } else {
            if (convertView == null || convertView.getId() != R.id.item_deparment_part) {
                convertView = inflater.inflate(R.layout.item_department_part, parent, false);
            }
        }
        ((TextView) convertView.findViewById(R.id.tvDeptName)).setText(item.getName());
        return convertView;
    }
}

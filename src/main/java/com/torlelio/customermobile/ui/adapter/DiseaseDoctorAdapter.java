/*
 * Grouped list of diseases, filled through addSection and drawn with the item_department row
 * layout. Each row shows the disease name. A row turns green only when selectable is on and its
 * id, as text, equals the string given to setSelected. Both values are read only while binding, so
 * changes appear when rows are drawn again.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.bean.DefaultInfoBean;

import java.util.List;

/**
 * Right pane of the disease picker (DefaultInfoBean): one row per disease; when selectable
 * the one whose id matches the selection is shown in green.
 */
public class DiseaseDoctorAdapter extends GroupedAdapter<DefaultInfoBean> {
    private String selected;
    /**
     * Remains false until setSelectable(true), so setSelected alone never colors a row.
     */
    private boolean selectable;

    public DiseaseDoctorAdapter(Context context) {
        super(context);
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void addSection(String title, List<DefaultInfoBean> diseases) {
        addGroup(title, diseases);
    }

    @Override
    public View getItemView(DefaultInfoBean item, View convertView, ViewGroup parent) {
        // A recycled view is used only if its root has the item_department id; other views are
        // swapped for a freshly inflated row.
        if (convertView == null || convertView.getId() != R.id.item_department) {
            convertView = inflater.inflate(R.layout.item_department, parent, false);
        }
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
        tvDeptName.setText(item.getName());
        // Compares the id as text, so "35" matches id 35. A null selection matches nothing, and
        // the row stays dark.
        boolean isSelected = selectable && String.valueOf(item.getId()).equals(selected);
        tvDeptName.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.black_eighty));
        return convertView;
    }
}

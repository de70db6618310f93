/*
 * Serves the disease categories to GroupedAdapter as groups of rows, inflating or reusing one
 * item_department view per row and colouring the row green when its name equals the name last
 * given to setSelected.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.bean.IllnessListBean;

import java.util.List;

/**
 * Left pane of the disease picker (IllnessBean): one row per disease category, the selected one (by name) in green.
 */
public class IllnessAdapter extends GroupedAdapter<IllnessListBean.IllnessBean> {
    /**
     * Compared by name, so two categories with the same name are both shown as selected.
     */
    private String selectedName;

    public IllnessAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the name; rows change colour the next time getItemView binds them, so the caller
     * must have the list redrawn.
     */
    public void setSelected(String selectedName) {
        this.selectedName = selectedName;
    }

    /**
     * Hands the section straight to the base class's group list; the order of calls is the order
     * of sections.
     */
    public void addSection(String title, List<IllnessListBean.IllnessBean> illnesses) {
        addGroup(title, illnesses);
    }

    @Override
    public View getItemView(IllnessListBean.IllnessBean item, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its id is item_department; a view of any other kind is
        // replaced by a fresh inflation.
        if (convertView == null || convertView.getId() != R.id.item_department) {
            convertView = inflater.inflate(R.layout.item_department, parent, false);
        }
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
        tvDeptName.setText(item.getName());
        // A null name is never selected, and a null selectedName matches no row.
        boolean isSelected = item.getName() != null && item.getName().equals(selectedName);
        // Every row sets its colour, so a reused green row turns black again when it no longer
        // matches.
        tvDeptName.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.black_eighty));
        return convertView;
    }
}

/*
 * A sectioned list of sub-departments that also serves as the list's side index. Callers add
 * titled groups, set the selected id and name, and switch showSelection and showIndex on or off.
 * The section titles come from the groups, and a list position is mapped back to its group through
 * getGroupId. getItemView colours each name row green or dark grey from the current selection
 * state. After changing the selection, the list has to be redrawn before the new colours appear.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.SubDepartment;

import java.util.List;

/**
 * Sub-departments in titled sections. The row matching the selected name is green, and with
 * showSelection so is the row matching the selected id; with showIndex the section titles feed the
 * list's side index.
 */
public class SubDepartmentAdapter extends GroupedAdapter<SubDepartment> implements SectionIndexer {
    /**
     * Counts only while showSelection is true; otherwise an id match alone leaves the row black.
     */
    private String selectedId;
    /**
     * Counts whatever showSelection is set to, so a name match always turns the row green.
     */
    private String selectedName;
    private boolean showSelection;
    private boolean showIndex;

    public SubDepartmentAdapter(Context context) {
        super(context);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    public void addItems(String title, List<SubDepartment> subDepartments) {
        addGroup(title, subDepartments);
    }

    /**
     * Does the same as addItems; both call addGroup.
     */
    public void addSection(String title, List<SubDepartment> subDepartments) {
        addGroup(title, subDepartments);
    }

    public void clearItems() {
        clear();
    }

    @Override
    public Object[] getSections() {
        // With showIndex off, this returns null, so no section titles are offered to the list.
        return showIndex ? getGroups() : null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Maps a flat list position to the index of the group that contains it.
        return getGroupId(position);
    }

    @Override
    public View getItemView(SubDepartment item, View convertView, ViewGroup parent) {
        // The view is reused only when it is a department row; any other layout is replaced by a
        // newly inflated one.
        if (convertView == null || convertView.getId() != R.id.item_department) {
            convertView = inflater.inflate(R.layout.item_department, parent, false);
        }
        // Looked up on every bind because no holder is cached on the view.
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
        tvDeptName.setText(item.getName());
        // Example: showSelection false, selectedId "5", item id "5" and selectedName "ENT" against
        // item name "Eye" gives false, so the row is black; with showSelection true the same row
        // turns green.
        boolean isSelected = (showSelection && selectedId != null && selectedId.equals(item.getId()))
                || (selectedName != null && selectedName.equals(item.getName()));
        tvDeptName.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.black_eighty));
        return convertView;
    }
}

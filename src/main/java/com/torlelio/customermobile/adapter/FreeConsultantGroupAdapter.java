/*
 * Flattens date groups of free consultants into one row list for a list view, with a date header
 * row before each group's consultants. setGroups rebuilds three lists in step: the rows, each
 * row's group index, and each group's header position. Callers use these to move between list
 * positions and groups, for example to find or jump to a date header. Two view types keep header
 * and consultant layouts from being recycled into each other.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.BaseListAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.FreeConsultant;
import com.torlelio.customermobile.model.FreeConsultantGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Free consultants by date: each group is one date header row followed by one row per consultant
 * of that date.
 */
public class FreeConsultantGroupAdapter extends BaseListAdapter {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * One entry per row: a FreeConsultantGroup for a header row, a FreeConsultant otherwise.
     */
    private List<Object> rows = new ArrayList<Object>();
    /**
     * Group index of each row, in step with rows.
     */
    private List<Integer> rowGroups = new ArrayList<Integer>();
    /**
     * Row position of each group's header.
     */
    private List<Integer> groupPositions = new ArrayList<Integer>();

    public FreeConsultantGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Example: group A with two consultants and group B with one give rows [A, a1, a2, B, b1],
     * rowGroups [0, 0, 0, 1, 1] and groupPositions [0, 3].
     */
    public void setGroups(List<FreeConsultantGroup> groups) {
        // All three lists are cleared together so they never fall out of step with each other.
        rows.clear();
        rowGroups.clear();
        groupPositions.clear();
        for (int i = 0; i < groups.size(); i++) {
            FreeConsultantGroup group = groups.get(i);
            // The header's position is the row count before the header is added, which is its own
            // index in rows.
            groupPositions.add(rows.size());
            rows.add(group);
            rowGroups.add(i);
            for (FreeConsultant consultant : group.getConsultants()) {
                rows.add(consultant);
                rowGroups.add(i);
            }
        }
        // Notifies only after all three lists are complete, so the list never reads a half-built
        // state.
        notifyDataSetChanged();
    }

    /**
     * Row position of the header of group groupIndex.
     */
    public int getGroupPosition(int groupIndex) {
        // Group indexes run from 0 to the number of groups minus 1; any other index makes List.get
        // throw.
        return groupPositions.get(groupIndex);
    }

    /**
     * False for positions outside the rows, so callers may pass any visible list position.
     */
    public boolean isGroupHeader(int position) {
        return position >= 0 && position < rows.size() && rows.get(position) instanceof FreeConsultantGroup;
    }

    public int getGroupIndex(int position) {
        // Unlike isGroupHeader, this has no range check, so position must be an existing row.
        return rowGroups.get(position);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever setGroups changes the rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and type 1 a consultant; the list recycles views only within a type,
        // which makes the layout-blind reuse of convertView in getView work.
        return isGroupHeader(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof FreeConsultantGroup) {
            if (convertView == null) {
                // A header is a date text only, so the view can be reused without a holder.
                convertView = inflater.inflate(R.layout.item_free_consultant_group_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tvDate)).setText(((FreeConsultantGroup) row).getDate());
            return convertView;
        }
        // Every row that is not a group is a consultant, as setGroups adds no other kind.
        return getConsultantView((FreeConsultant) row, convertView, parent);
    }

    private View getConsultantView(FreeConsultant consultant, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_free_consultant, parent, false);
        }
        // Each bind loads the avatar for the current consultant, so a recycled row does not keep
        // the previous row's picture.
        imageLoaderManager.displayRemoteRoundAvatar(context, (ImageView) convertView.findViewById(R.id.imgAvatar), consultant.getAvatar(), 30, false);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(consultant.getName());
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(consultant.getTitle());
        ((TextView) convertView.findViewById(R.id.tvHospital)).setText(consultant.getHospitalName() + " " + consultant.getDeptName());
        ((TextView) convertView.findViewById(R.id.tvSpeciality)).setText(consultant.getSpeciality());
        return convertView;
    }
}

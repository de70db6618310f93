/*
 * Turns a list of route steps of any type into list rows. Subclasses say how to read the
 * instruction text and the distance from their step type, and getView inflates or reuses the row
 * and fills in both. It is shared by the drive and walk step adapters.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.FormatUtil;

import java.util.List;

/**
 * Steps of a route, one row each: the instruction and the step's distance.
 */
abstract class RouteStepAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so getCount and getView follow the caller's list.
     */
    private List<T> steps;

    RouteStepAdapter(Context context, List<T> steps) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both text views are overwritten on every call, so no
        // old text survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_step, parent, false);
        }
        T step = steps.get(position);
        TextView tvInstruction = (TextView) convertView.findViewById(R.id.tvStepInstruction);
        tvInstruction.setText(instruction(step));
        TextView tvDistance = (TextView) convertView.findViewById(R.id.tvStepDistance);
        // The int cast drops any fraction, so a distance of 152.8 is formatted as 152.
        tvDistance.setText(FormatUtil.formatDistance((int) distance(step)));
        return convertView;
    }

    /**
     * Gives the text shown as the row's instruction; it is called once per getView.
     */
    abstract String instruction(T step);

    abstract float distance(T step);
}

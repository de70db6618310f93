/*
 * Shows the steps of a bus route in a list, one row per BusStep, in the same row layout as the
 * other step adapters. getView decides what a row says by whether the step carries a bus line: a
 * ride row names the line and its two stops, and any other row counts as walking and shows the
 * walk distance.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.FormatUtil;

import java.util.List;

/**
 * Steps of a bus route, one row each: the walk to the stop (if any) and the line ridden with
 * its departure and arrival stops.
 */
public class BusStepAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference and never copied, so getCount and getView always read the caller's current
     * list.
     */
    private List<BusStep> steps;

    public BusStepAdapter(Context context, List<BusStep> steps) {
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
        // The row id is simply the position; it carries no identity from the step itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is passed in. Because reused rows keep
        // their old text, each branch below sets both text views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_step, parent, false);
        }
        BusStep step = steps.get(position);
        TextView tvInstruction = (TextView) convertView.findViewById(R.id.tvStepInstruction);
        TextView tvDistance = (TextView) convertView.findViewById(R.id.tvStepDistance);
        RouteBusLineItem line = step.getBusLine();
        // A step that has a bus line is shown as a ride; every other step is shown as walking.
        if (line != null) {
            tvInstruction.setText("乘坐" + line.getBusLineName() + "，"
                    + line.getDepartureBusStation().getBusStationName() + " - "
                    + line.getArrivalBusStation().getBusStationName());
            // The number shown is the pass-station count plus one, so a line that passes 3
            // stations shows "4站".
            tvDistance.setText((line.getPassStationNum() + 1) + "站");
        } else {
            tvInstruction.setText("步行");
            // A walking step with no walk data gets an empty distance, which also clears text left
            // in a recycled row. The distance is cut to a whole int before it is formatted.
            tvDistance.setText(step.getWalk() != null
                    ? FormatUtil.formatDistance((int) step.getWalk().getDistance()) : "");
        }
        return convertView;
    }
}

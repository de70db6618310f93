package com.torlelio.customermobile.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.FormatUtil;

import java.util.List;

/**
 * Steps of a walking route, one row each: the instruction and the step's distance.
 */
public class WalkStepAdapter extends BaseAdapter {

    private Context context;
    private List<WalkStep> steps;

    public WalkStepAdapter(Context context, List<WalkStep> steps) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_step, parent, false);
        }
        WalkStep step = steps.get(position);
        TextView tvInstruction = (TextView) convertView.findViewById(R.id.tvStepInstruction);
        tvInstruction.setText(step.getInstruction());
        TextView tvDistance = (TextView) convertView.findViewById(R.id.tvStepDistance);
        tvDistance.setText(FormatUtil.formatDistance((int) step.getDistance()));
        return convertView;
    }
}

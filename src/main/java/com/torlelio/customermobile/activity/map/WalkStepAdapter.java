/*
 * Gives RouteStepAdapter the walking parts of a step row, the instruction text and the distance of
 * each WalkStep. The base class shows and formats them.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Context;

import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * Steps of a walking route, one row each: the instruction and the step's distance.
 */
public class WalkStepAdapter extends RouteStepAdapter<WalkStep> {

    public WalkStepAdapter(Context context, List<WalkStep> steps) {
        super(context, steps);
    }

    @Override
    String instruction(WalkStep step) {
        return step.getInstruction();
    }

    @Override
    float distance(WalkStep step) {
        // The base class cuts this to an int before formatting.
        return step.getDistance();
    }
}

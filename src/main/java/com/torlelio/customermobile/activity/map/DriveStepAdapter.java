/*
 * Gives RouteStepAdapter the driving parts of a step row, the instruction text and the distance of
 * each DriveStep. The base class inflates and formats the rows.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Context;

import com.amap.api.services.route.DriveStep;

import java.util.List;

/**
 * Steps of a driving route, one row each: the instruction and the step's distance.
 */
public class DriveStepAdapter extends RouteStepAdapter<DriveStep> {

    public DriveStepAdapter(Context context, List<DriveStep> steps) {
        super(context, steps);
    }

    @Override
    String instruction(DriveStep step) {
        return step.getInstruction();
    }

    @Override
    float distance(DriveStep step) {
        // Returned as a float; the base class cuts it to an int before formatting.
        return step.getDistance();
    }
}

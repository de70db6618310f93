/*
 * Steps are drawn in order after the start and end markers. For each step, its walking legs are
 * drawn first, then its bus line if it has one. Walking legs use the parent's walk color, and bus
 * legs use a fixed color.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;

/**
 * Bus route on the map: walking legs dotted, bus legs solid.
 */
public class BusRouteOverlay extends RouteOverlay {

    private BusPath busPath;

    public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.busPath = busPath;
    }

    @Override
    public void addToMap() {
        addStartAndEndMarker();
        for (BusStep step : busPath.getSteps()) {
            RouteBusWalkItem walk = step.getWalk();
            // A step may have no walk, or a walk with no steps; both are skipped without drawing
            // anything.
            if (walk != null && walk.getSteps() != null) {
                for (WalkStep walkStep : walk.getSteps()) {
                    addLine(walkStep.getPolyline(), getWalkColor(), true);
                }
            }
            // Steps without a bus line contribute only their walking part.
            if (step.getBusLine() != null) {
                addLine(step.getBusLine().getPolyline(), Color.parseColor("#537edc"), false);
            }
        }
    }
}

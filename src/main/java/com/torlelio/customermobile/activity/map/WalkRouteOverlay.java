/*
 * Draws a walking path: the start and end markers, then each WalkStep's polyline as a dotted line
 * in the shared walk colour. The base class keeps every marker, line and point for later removal
 * and camera fitting.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * Walking route on the map, one dotted line per step.
 */
public class WalkRouteOverlay extends RouteOverlay {

    private WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.walkPath = walkPath;
    }

    @Override
    public void addToMap() {
        addStartAndEndMarker();
        for (WalkStep step : walkPath.getSteps()) {
            // The colour comes from getWalkColor, so all walking legs change together if it
            // changes.
            addLine(step.getPolyline(), getWalkColor(), true);
        }
    }
}

/*
 * Draws a driving path from the route search onto the map. It adds the shared start and end
 * markers first, then one solid line per DriveStep in the path's order. The base class records
 * every line, so removeFromMap and zoomToSpan cover them.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

/**
 * Driving route on the map, one solid line per step.
 */
public class DriveRouteOverlay extends RouteOverlay {

    private DrivePath drivePath;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.drivePath = drivePath;
    }

    @Override
    public void addToMap() {
        addStartAndEndMarker();
        for (DriveStep step : drivePath.getSteps()) {
            // A step with a null or empty polyline is skipped inside addLine and adds no points.
            addLine(step.getPolyline(), Color.parseColor("#537edc"), false);
        }
    }
}

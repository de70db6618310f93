/*
 * Keeps every marker and polyline an overlay puts on the AMap, so all of them can be removed
 * together. It also keeps every point drawn, so the camera can be fitted to them. Subclasses call
 * addStartAndEndMarker and addLine from addToMap. removeFromMap undoes all of it and empties the
 * lists. zoomToSpan reads the collected points, so it frames something only after addToMap has
 * run.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one route path on the map: a start and an end marker and one line per leg. The
 * subclasses add the legs of their path kind in addToMap.
 */
abstract class RouteOverlay {

    protected Context context;
    protected AMap aMap;
    /**
     * Converted once in the constructor from the search API's LatLonPoint, because map drawing
     * takes LatLng.
     */
    protected LatLng startPoint;
    protected LatLng endPoint;
    /**
     * Handles returned by the map, kept only so removeFromMap can take the shapes off again.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Every point drawn, start and end included; only zoomToSpan reads it.
     */
    private List<LatLng> points = new ArrayList<>();

    RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        this.startPoint = FormatUtil.toLatLng(start);
        this.endPoint = FormatUtil.toLatLng(end);
    }

    public abstract void addToMap();

    protected void addStartAndEndMarker() {
        // Each call adds another pair of markers and points, so calling it twice draws duplicates.
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_start))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_end))));
        // The two endpoints are recorded too, so a path whose legs were all skipped still frames
        // its start and end.
        points.add(startPoint);
        points.add(endPoint);
    }

    /**
     * Adds one leg; walking legs are drawn dotted.
     */
    protected void addLine(List<LatLonPoint> polyline, int color, boolean dotted) {
        // A null or empty leg adds nothing, neither a line nor any points to the camera span.
        if (polyline == null || polyline.isEmpty()) {
            return;
        }
        List<LatLng> line = new ArrayList<>();
        for (LatLonPoint point : polyline) {
            line.add(FormatUtil.toLatLng(point));
        }
        points.addAll(line);
        // Each leg becomes its own Polyline, with width 12 and the dotted flag applying to that
        // leg only.
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(line).width(12)
                .color(color).setDottedLine(dotted)));
    }

    protected int getWalkColor() {
        return Color.parseColor("#6db74d");
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // The lists are emptied after removal, so a later addToMap starts fresh and zoomToSpan
        // frames nothing stale.
        markers.clear();
        polylines.clear();
        points.clear();
    }

    /**
     * Moves the camera so that every point drawn so far is in view.
     */
    public void zoomToSpan() {
        // Before addToMap, or after removeFromMap, there is nothing to frame and the camera stays
        // where it is.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // 50 is the padding kept between the bounds and the edge of the map.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}

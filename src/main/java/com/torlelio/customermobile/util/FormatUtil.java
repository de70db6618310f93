/*
 * Formats route distances and durations as Chinese text, builds a bus route title from its line
 * names, and converts the AMap LatLonPoint to the map LatLng type.
 */
package com.torlelio.customermobile.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.Locale;

/**
 * Text and coordinate helpers of the route screens.
 */
public class FormatUtil {

    /**
     * Meters as text: below 1000 "N米", otherwise kilometres with one decimal, e.g. 1530 gives
     * "1.5公里".
     */
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        // Float division keeps the fraction and %.1f rounds to one decimal, so 1000 gives "1.0公里".
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000f);
    }

    /**
     * Seconds as text: "H小时M分钟" from one hour, "M分钟" from one minute, else "S秒".
     */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            // Leftover seconds under a minute are dropped: 3725 gives "1小时2分钟".
            return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
        }
        if (seconds >= 60) {
            // For example, 150 gives "2分钟", and the remaining 30 seconds are dropped.
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * Same text as formatDuration.
     */
    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    /**
     * Title of a bus route: the names of its bus lines in riding order, joined by " > ". The part
     * of a line name from "(" on (the terminal stations) is left out.
     */
    public static String formatEndName(BusPath busPath) {
        StringBuilder builder = new StringBuilder();
        for (BusStep step : busPath.getSteps()) {
            RouteBusLineItem line = step.getBusLine();
            // Steps without a named bus line, such as walking steps, add nothing to the title.
            if (line == null || line.getBusLineName() == null) {
                continue;
            }
            String name = line.getBusLineName();
            int bracket = name.indexOf('(');
            // A bracket at index 0 is kept, so a name that starts with "(" is not cut to an empty
            // string.
            if (bracket > 0) {
                name = name.substring(0, bracket);
            }
            if (builder.length() > 0) {
                builder.append(" > ");
            }
            builder.append(name);
        }
        return builder.toString();
    }

    public static LatLng toLatLng(LatLonPoint point) {
        // Only latitude and longitude are copied into the new LatLng.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}

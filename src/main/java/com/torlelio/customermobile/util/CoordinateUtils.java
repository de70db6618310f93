/*
 * Turns a colon-separated coordinate string into a two-element array, reversing the order so
 * latitude comes first.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.text.TextUtils;

public class CoordinateUtils {

    /**
     * Parses a server coordinate "longitude:latitude".
     * @return {latitude, longitude}, or null when the string is empty or malformed
     */
    public static double[] parseLatLng(Context context, String coordinate) {
        if (TextUtils.isEmpty(coordinate)) {
            return null;
        }
        // Exactly one colon is required: "121.5:31.2" gives {31.2, 121.5}, while "1:2:3" splits
        // into three parts and gives null.
        String[] parts = coordinate.split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            // Spaces around each number are trimmed before parsing.
            double longitude = Double.parseDouble(parts[0].trim());
            double latitude = Double.parseDouble(parts[1].trim());
            return new double[]{latitude, longitude};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

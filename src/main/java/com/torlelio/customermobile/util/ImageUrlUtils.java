/*
 * Resolves the first image of a stored image list to a url for display.
 */
package com.torlelio.customermobile.util;

import android.text.TextUtils;

import com.torlelio.customermobile.ApplicationContext;

public class ImageUrlUtils {

    /**
     * The url of the first image of a ','-separated image list. An absolute http(s) entry is
     * returned as it is; a key becomes image server + key + ".jpg". Null or empty gives "".
     */
    public static String getFirstImage(String images) {
        if (TextUtils.isEmpty(images)) {
            return "";
        }
        // Example: "k1, k2" splits to "k1" after trimming and returns getImageServerUrl() +
        // "k1.jpg".
        String first = images.split(",")[0].trim();
        if (first.startsWith("http://") || first.startsWith("https://")) {
            return first;
        }
        return ApplicationContext.getImageServerUrl() + first + ".jpg";
    }
}

/*
 * dp2px does the arithmetic, and dpToPx, dipToPx and dip2px return exactly its result; scaleSize
 * and getPathFromUri only forward to AppUtils.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversions. The dp methods return exact (unrounded) pixel values.
 */
public class ScreenUtils {

    /**
     * @return {width, height} of the screen in pixels
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both sizes are in pixels as the resources report them for this context at call time.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static float dp2px(Context context, float dp) {
        // Multiplies by the density with no rounding: 10 dp at density 1.5 gives 15.0 and 3 dp at
        // 2.75 gives 8.25, so callers needing whole pixels round themselves.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Scales width and height down so that the longer side is at most maxSize.
     * @return {width, height}
     */
    public static int[] scaleSize(int width, int height, int maxSize) {
        return AppUtils.scaleWidthHeight(width, height, maxSize);
    }

    /**
     * File path of a media store (content://) or file:// Uri; null when it cannot be resolved.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return AppUtils.getPathFromMedia(context, uri);
    }
}

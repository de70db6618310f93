/*
 * Passes dp conversion to ViewUtils.dip2px unchanged.
 */
package com.torlelio.customermobile.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dip2px(context, dp);
    }
}

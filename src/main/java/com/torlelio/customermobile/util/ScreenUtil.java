/*
 * Forwards to ScreenUtils.getScreenSize, so both return the same {width, height}.
 */
package com.torlelio.customermobile.util;

import android.content.Context;

public class ScreenUtil {

    /**
     * @return {width, height} of the screen in pixels
     */
    public static int[] getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }
}

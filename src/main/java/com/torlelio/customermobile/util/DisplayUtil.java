/*
 * Forwards dp conversion and hiding of the soft keyboard to ViewUtils, adding no logic of its own.
 */
package com.torlelio.customermobile.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

public class DisplayUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dipToPixels(Context context, float dip) {
        return ViewUtils.dip2px(context, dip);
    }

    /**
     * The activity and the edit text are passed on as given.
     */
    public static void hideSolftInput(Activity activity, EditText editText) {
        ViewUtils.hideSoftInput(activity, editText);
    }
}

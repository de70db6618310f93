/*
 * Shows short toasts from either a text or a string resource id, using whatever context the caller
 * passes.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}

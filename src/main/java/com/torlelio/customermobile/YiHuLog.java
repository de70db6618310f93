/*
 * Logs at debug level to logcat, under a fixed tag or a given one.
 */
package com.torlelio.customermobile;

import android.util.Log;

/**
 * App logger: writes debug lines to logcat, under the app tag or under the caller's tag.
 */
public class YiHuLog {
    private static final String TAG = "YiHuLog";

    public static void log(String msg) {
        // A null message is logged as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

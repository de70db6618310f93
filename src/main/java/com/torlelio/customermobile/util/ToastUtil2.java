/*
 * Offers the same short-toast helpers as the other toast classes, plus an error toast that appends
 * the numeric code to a fixed Chinese prefix.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the map screens. showError shows the error code of a failed AMap search.
 */
public class ToastUtil2 {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, int errorCode) {
        // This one uses the long duration, unlike the other two methods.
        Toast.makeText(context, "搜索失败，错误码：" + errorCode, Toast.LENGTH_LONG).show();
    }
}

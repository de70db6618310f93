/*
 * Shows a short toast through the context returned by ApplicationContext.getAppContext, so it
 * works from code that holds no Activity.
 */
package com.torlelio.customermobile.util;

import android.widget.Toast;

import com.torlelio.customermobile.ApplicationContext;

/**
 * Short toast shown with the application context, for callers that have no context at hand.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(ApplicationContext.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}

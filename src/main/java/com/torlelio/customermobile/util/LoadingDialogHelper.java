/*
 * Returns a new dialog on every call, so each caller owns and dismisses its own.
 */
package com.torlelio.customermobile.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Builds the loading dialog of the ui screens: an untitled dialog holding a spinning ProgressBar.
 * It is only built here; the screen shows and dismisses it.
 */
public class LoadingDialogHelper {

    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, which Android requires for window
        // features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        // Only touches outside are ignored; the dialog stays cancelable with the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

/*
 * Inflates a simple loading layout into this dialog itself; call build once before show, and close
 * it with dismiss.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torlelio.customermobile.R;

/**
 * Small non-cancelable "loading" dialog; build lays it out and returns it for show/dismiss.
 */
public class LoadingDialog extends Dialog {

    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_simple, null);
        setContentView(view);
        // Neither the back key nor an outside touch closes it, so the caller must always call
        // dismiss.
        setCancelable(false);
        return this;
    }
}

/*
 * Builds a centered, wrap-content dialog from the share-success layout on each create call; it
 * needs nothing but the context.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torlelio.customermobile.R;

/**
 * Centered notice that only closes through its confirm button. create() builds a new dialog on
 * every call.
 */
public class NoticeDialog {

    private Context context;

    public NoticeDialog(Context context) {
        this.context = context;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_red_envelope_success, null);
        dialog.setContentView(view);

        // This button is the only on-screen way to close it; the back key still cancels because
        // cancelable is left at its default.
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Outside touches are ignored, so a stray tap cannot skip the notice.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

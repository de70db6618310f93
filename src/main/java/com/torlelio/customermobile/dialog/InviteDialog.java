/*
 * Builds a centered, wrap-content offer dialog from the red-envelope layout. The share listener is
 * read from the field when the button is tapped, so setting it after create still takes effect.
 * Each create returns a separate Dialog that ignores touches outside its window.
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
 * Centered invite offer; share calls the listener and closes, close only closes. create() builds
 * a new dialog on every call.
 */
public class InviteDialog {

    public interface InviteListener {
        void onShare();
    }

    /**
     * Used both as the owner of the built dialog and for inflating its layout.
     */
    private Context context;

    private InviteListener inviteListener;

    public InviteDialog(Context context) {
        this.context = context;
    }

    public void setOnShareListener(InviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_red_envelope, null);
        dialog.setContentView(view);

        view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is allowed; the tap still closes the dialog.
                if (inviteListener != null) {
                    inviteListener.onShare();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Sizes the window to wrap the inflated layout rather than stretching it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Only outside touches are ignored; the back key still cancels because cancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

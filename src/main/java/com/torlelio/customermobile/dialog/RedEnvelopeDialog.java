/*
 * getDialog builds a separate, themed RedEnvelopeDialog and returns it. This instance holds only
 * the context and the share listener. The built dialog's buttons read that listener from this
 * instance at tap time, so set it here, not on the returned dialog.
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
 * Centered offer to share a red envelope, built through getDialog; share calls the listener and
 * closes, close only closes.
 */
public class RedEnvelopeDialog extends Dialog {

    private Context context;

    /**
     * Holds the dialog most recently built by getDialog; the button handlers dismiss through this
     * field.
     */
    private RedEnvelopeDialog dialog;

    public interface OnShareClickListener {
        void onClick();
    }

    private OnShareClickListener onShareClickListener;

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public RedEnvelopeDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Leaves context unset, and getDialog reads context, so call getDialog on an instance made
     * with the one-argument constructor.
     */
    public RedEnvelopeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RedEnvelopeDialog getDialog() {
        dialog = new RedEnvelopeDialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_red_envelope, null);
        dialog.setContentView(view);

        view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, while the dialog is still showing.
                if (onShareClickListener != null) {
                    onShareClickListener.onClick();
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

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the content behind to half strength; 0.0 would leave it undimmed and 1.0 would make
        // it fully dark.
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        // Outside touches are ignored; the back key still cancels.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}

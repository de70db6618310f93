/*
 * Builds a centered notice whose only control, tvConfirm, dismisses it. getDialog inflates the
 * layout into a new CustomDialog-themed instance, using the context kept by the one-argument
 * constructor, and returns it.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torlelio.customermobile.R;

public class ShowRedEnvelopeSuccessDialog extends Dialog {

    private Context context;

    /**
     * Holds the instance getDialog built; the tvConfirm handler dismisses whatever this field
     * holds when clicked.
     */
    private ShowRedEnvelopeSuccessDialog dialog;

    public ShowRedEnvelopeSuccessDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ShowRedEnvelopeSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public ShowRedEnvelopeSuccessDialog getDialog() {
        dialog = new ShowRedEnvelopeSuccessDialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_red_envelope_success, null);
        dialog.setContentView(view);

        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window wraps its content both ways and sits in the screen center.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);

        // A touch outside does not cancel, so tvConfirm or Back closes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}

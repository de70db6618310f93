/*
 * Confirm-or-cancel dialog built on itself: build inflates a layout into this Dialog, wires its
 * confirm and cancel buttons, and returns this for show. The build method that takes a layout lets
 * GrabSetupDialog reuse the wiring with its own layout.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torlelio.customermobile.R;

public class GrabMonitorDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private Context context;

    private OnConfirmListener onConfirmListener;

    public GrabMonitorDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public GrabMonitorDialog build() {
        return build(R.layout.dialog_grab_monitor);
    }

    /**
     * Any layout passed here needs views with the ids tvConfirm and tvCancel, or the findViewById
     * lookups return null.
     */
    GrabMonitorDialog build(int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before the optional listener runs; cancel only closes.
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        return this;
    }
}

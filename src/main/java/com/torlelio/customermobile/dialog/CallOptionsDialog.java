/*
 * Extends Dialog itself, so build fills its own content view from dialog_call_options and hands
 * back the same object for chaining into show.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torlelio.customermobile.R;

/**
 * Options of the call tab's call button: place the call or open the AI voice assistant. Set the
 * listeners, then call build and show the returned dialog.
 */
public class CallOptionsDialog extends Dialog {

    public interface OnCallConfirmListener {
        void onConfirm();
    }

    public interface OnAiVoiceListener {
        void onAiVoiceSelected();
    }

    private Context context;

    private OnCallConfirmListener onCallConfirmListener;

    private OnAiVoiceListener onAiVoiceListener;

    public CallOptionsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnCallConfirmListener(OnCallConfirmListener onCallConfirmListener) {
        this.onCallConfirmListener = onCallConfirmListener;
    }

    public void setOnAiVoiceListener(OnAiVoiceListener onAiVoiceListener) {
        this.onAiVoiceListener = onAiVoiceListener;
    }

    /**
     * Each option closes the dialog before its listener runs; cancel only closes it.
     */
    public CallOptionsDialog build() {
        // Inflated with no parent, so the root's layout_ attributes are dropped and the dialog
        // window decides the size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_options, null);
        view.findViewById(R.id.tvCallConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the dialog is already going away when the listener starts
                // the call or the assistant screen.
                dismiss();
                // A missing listener is allowed; the option then just closes the dialog.
                if (onCallConfirmListener != null) {
                    onCallConfirmListener.onConfirm();
                }
            }
        });
        view.findViewById(R.id.tvAiVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Listener fields are read at click time, so setting them after build still works.
                if (onAiVoiceListener != null) {
                    onAiVoiceListener.onAiVoiceSelected();
                }
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Calling build again inflates a new view and replaces the old content with fresh click
        // handlers.
        setContentView(view);
        return this;
    }
}

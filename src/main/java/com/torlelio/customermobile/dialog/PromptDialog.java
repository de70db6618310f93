/*
 * Fields set before create are read once, when the prompt layout is inflated; only the listener is
 * read again at tap time. Each create call returns a separate Dialog.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.customermobile.R;

/**
 * Prompt dialog: a message above a one-line input, with confirm and cancel buttons. Confirm closes
 * the dialog and hands the typed text to the listener. The setters only keep the values; create()
 * makes the dialog from them.
 */
public class PromptDialog {

    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    private Context context;
    private String message;
    private OnConfirmListener onConfirmListener;

    public PromptDialog(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        final EditText etInput = (EditText) view.findViewById(R.id.etInput);
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closing when the listener gets the text.
                dialog.dismiss();
                if (onConfirmListener != null) {
                    // The text is passed as typed, without trimming; an empty field gives an empty
                    // string.
                    onConfirmListener.onConfirm(etInput.getText().toString());
                }
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so a cancel listener set on the returned Dialog
                // also fires; the confirm listener is not called.
                dialog.cancel();
            }
        });
        return dialog;
    }
}

/*
 * The content is copied into the view at create time, but the listener field is read on click. A
 * listener set later still applies to a dialog that already exists.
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
 * Confirm dialog with a note field: shows the content, and confirm hands what was typed to the
 * listener. The setters only keep the values; create() makes the dialog from them.
 */
public class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm(String message);
    }

    private Context context;
    private String content;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Confirm and cancel both close the dialog; confirm then runs the listener.
     */
    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_message, null);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tvContent)).setText(content);
        // Final so the click handler can read the field's text when confirm is tapped.
        final EditText etMessage = (EditText) view.findViewById(R.id.etMessage);
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // Reads the note at tap time; an untouched field gives an empty string, not
                    // null.
                    listener.onConfirm(etMessage.getText().toString());
                }
            }
        });
        // Cancel skips the listener entirely, so no callback tells the caller that nothing was
        // confirmed.
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Returned unshown, so the caller calls show. Each create gives an independent dialog with
        // an empty note.
        return dialog;
    }
}

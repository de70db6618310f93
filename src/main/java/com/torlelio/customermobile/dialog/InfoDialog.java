/*
 * Each create makes a new dialog from the title and content held at that moment; later setter
 * calls affect only dialogs created afterwards.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;

/**
 * Read-only dialog: a title and a long text, closed by its button. The setters only keep the
 * values; create() makes the dialog from them.
 */
public class InfoDialog {

    private Context context;
    private String title;
    private String content;

    public InfoDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvContent)).setText(content);
        // The button only closes the dialog and has no listener, so the caller learns of the close
        // only through listeners it sets on the returned Dialog.
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Empty or null texts leave both views visible, unlike ConfirmDialog2, which hides them.
        return dialog;
    }
}

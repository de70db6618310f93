/*
 * Header and items are read only when create runs; each call inflates a separate dialog that its
 * confirm button dismisses.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import java.util.List;

/**
 * Tip on a proxy order: a header and one line per item, closed by its button. The setters only
 * keep the values; create() makes the dialog from them.
 */
public class ProxyTipDialog {

    private Context context;
    private String header;
    private List<String> items;

    public ProxyTipDialog(Context context) {
        this.context = context;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tvTitle)).setText(header);
        ((TextView) view.findViewById(R.id.tvContent)).setText(TextUtils.join("\n", items));
        // The confirm button is the only on-screen way to close it.
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}

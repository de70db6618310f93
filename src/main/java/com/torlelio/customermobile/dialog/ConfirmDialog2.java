/*
 * Keeps every setting in fields and turns them into a new Dialog on each create or build call,
 * recording that dialog so refresh can replace an open one. Several setters are aliases that write
 * the same field. Listeners are read when their event fires, while texts and flags are fixed at
 * create time. Confirm closes with dismiss and the cancel button with cancel, and that choice
 * decides which listeners hear about it.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;

/**
 * Confirm dialog: a title, a message, an optional small tip, a confirm button and a cancel button
 * that shows when setCancelVisible(true) or a cancel text is given. The setters only keep the
 * values; create() (or build()) makes the dialog from them.
 */
public class ConfirmDialog2 {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface DismissListener {
        void onDismiss();
    }

    private Context context;
    private String title;
    private String message;
    private String tipMessage;
    private String confirmText;
    private String cancelText;
    /**
     * Hidden by default; setCancelText also turns it on.
     */
    private boolean cancelVisible;
    /**
     * Both default to true, so the back key and outside touches cancel the dialog unless they are
     * turned off before create.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private DismissListener dismissListener;
    /**
     * The most recently created dialog, whether or not it was ever shown; refresh acts only on it.
     */
    private Dialog lastDialog;

    public ConfirmDialog2(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes the same field as setTitle; the alias setters overwrite each other, so the last call
     * wins.
     */
    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * setMessage, setContent and setContentText all write message.
     */
    public void setContent(String content) {
        this.message = content;
    }

    public void setContentText(String content) {
        this.message = content;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setButtonText(String buttonText) {
        this.confirmText = buttonText;
    }

    public void setCancelText(String cancelText) {
        // Also shows the cancel button. A later setCancelVisible(false) hides it again, so the
        // order of calls matters.
        this.cancelText = cancelText;
        this.cancelVisible = true;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * setConfirmListener, setOnConfirmListener and setListener are interchangeable.
     */
    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Shows the dialog made last again with the values set since, if it is open.
     */
    public void refresh() {
        if (lastDialog != null && lastDialog.isShowing()) {
            // Dismissing the old dialog fires its dismiss listener, so dismissListener runs once
            // per refresh even though a dialog reopens.
            lastDialog.dismiss();
            // create replaces lastDialog, so the next refresh targets the new dialog. Nothing
            // happens when the last dialog is closed or none was made.
            create().show();
        }
    }

    public Dialog build() {
        return create();
    }

    /**
     * Confirm and cancel both close the dialog before their listener runs.
     */
    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        lastDialog = dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm2, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // Null or empty text hides the view with GONE, so it takes no space in the layout.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        TextView tvTipMessage = (TextView) view.findViewById(R.id.tvTipMessage);
        tvTipMessage.setVisibility(TextUtils.isEmpty(tipMessage) ? View.GONE : View.VISIBLE);
        tvTipMessage.setText(tipMessage);

        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        // Without a confirm text, the layout's own button label stays.
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses dismiss, not cancel, so confirming never runs cancelListener, but
                // dismissListener still runs.
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel runs the OnCancelListener and then dismisses, so tapping cancel reaches
                // both cancelListener and dismissListener. The back key or an outside touch takes
                // the same path when allowed.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        return dialog;
    }
}

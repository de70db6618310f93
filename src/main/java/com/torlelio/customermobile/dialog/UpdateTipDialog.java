/*
 * Shows an update prompt with an optional title, content and confirm text, built on AlertDialog.
 * One instance stores the setter values, and getDialog inflates the layout into a fresh
 * CustomDialog-themed instance, applies them and returns it. The built dialog is made
 * non-cancelable, so Back does not close it and the buttons dismiss it. Confirm calls the confirm
 * listener and then dismisses, and cancel only dismisses. Each dismissal reaches the dismiss
 * listener stored on the configuring instance.
 */
package com.torlelio.customermobile.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlelio.customermobile.R;

public class UpdateTipDialog extends AlertDialog {

    private Context context;

    private String tipTitle;

    private String tipContent;

    private String confirmName;

    /**
     * Defaults to true; false makes getDialog hide cancel and its divider.
     */
    private boolean isShowCancelButton = true;

    private boolean isCanceledOnTouchOutside = true;

    private UpdateTipDialog dialog;


    public interface OnConfirmButtonClickListener {
        void onClick();
    }

    private OnConfirmButtonClickListener onConfirmButtonClickListener;

    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener onConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener;
    }

    public interface OnTipDialogDismissListener {
        void onDismiss();
    }

    private OnTipDialogDismissListener onTipDialogDismissListener;

    public void setOnTipDialogDismissListener(OnTipDialogDismissListener onTipDialogDismissListener) {
        this.onTipDialogDismissListener = onTipDialogDismissListener;
    }

    public UpdateTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void setConfirmName(String confirmName) {
        this.confirmName = confirmName;
    }

    public void setShowCancelButton(boolean isShowCancelButton) {
        this.isShowCancelButton = isShowCancelButton;
    }

    /**
     * Only records the flag and never reaches the platform setter. The calls on the built dialog
     * below therefore change this field and nothing else.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean flag) {
        this.isCanceledOnTouchOutside = flag;
    }


    public UpdateTipDialog getDialog() {
        // Each call makes a new instance and points the dialog field at it; the click handlers
        // dismiss whatever that field holds when clicked.
        dialog = new UpdateTipDialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_tip, null);
        TextView tvTipTitle = (TextView) view.findViewById(R.id.tvTipTitle);
        TextView tvTipContent = (TextView) view.findViewById(R.id.tvTipContent);

        // A null or empty string hides its view with GONE instead of leaving blank space.
        if (!TextUtils.isEmpty(tipTitle)) {
            tvTipTitle.setText(tipTitle);
        } else {
            tvTipTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tipContent)) {
            tvTipContent.setText(tipContent);
        } else {
            tvTipContent.setVisibility(View.GONE);
        }

        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        if (!isShowCancelButton) {
            view.findViewById(R.id.tvCancel).setVisibility(View.GONE);
            view.findViewById(R.id.tvButtonDivider).setVisibility(View.GONE);
            // Once it is the only button, confirm takes a background drawable with both bottom
            // corners.
            tvConfirm.setBackgroundResource(R.drawable.sel_cell_bg_bottom_left_right_corner);
        }

        if (!TextUtils.isEmpty(confirmName)) {
            tvConfirm.setText(confirmName);
        }

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm action runs before dismiss, so the dismiss listener fires after it.
                if (onConfirmButtonClickListener != null) {
                    onConfirmButtonClickListener.onClick();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Full width, height fitted to content, with the screen behind dimmed at half strength.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // Back no longer cancels the built dialog, so it closes through tvCancel or tvConfirm.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onTipDialogDismissListener != null) {
                    onTipDialogDismissListener.onDismiss();
                }
            }
        });
        return dialog;
    }

}

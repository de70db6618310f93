/*
 * Shows a confirm-or-cancel prompt with an optional title, content and button text. A caller sets
 * these on one instance through setters that only store values, then calls getDialog. That method
 * inflates the layout, applies the stored values to a fresh CustomDialog-themed instance and
 * returns it. Confirm runs the confirm listener and then dismisses, while cancel only dismisses.
 * Every dismissal reaches the dismiss listener stored on the configuring instance, including a
 * touch outside when that is allowed.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlelio.customermobile.R;

public class TipDialog extends Dialog {

    private Context context;

    private String tipTitle;

    private String tipContent;

    private String confirmName;

    /**
     * Defaults to true, so both buttons show unless setShowCancelButton(false) is called.
     */
    private boolean isShowCancelButton = true;

    /**
     * Defaults to true; getDialog copies it onto the built dialog.
     */
    private boolean isCanceledOnTouchOutside = true;

    private boolean isContentLeftGravity;

    private TipDialog dialog;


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

    public TipDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TipDialog(Context context, int themeResId) {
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
     * Stores the flag instead of applying it, because this configuring instance is not the one
     * shown. getDialog hands the value to the built dialog through applyCanceledOnTouchOutside.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean flag) {
        this.isCanceledOnTouchOutside = flag;
    }

    /**
     * Reaches the platform behaviour that the override above hides.
     */
    private void applyCanceledOnTouchOutside(boolean flag) {
        super.setCanceledOnTouchOutside(flag);
    }

    public void setContentLeftGravity(boolean isContentLeftGravity) {
        this.isContentLeftGravity = isContentLeftGravity;
    }


    public TipDialog getDialog() {
        dialog = new TipDialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        TextView tvTipTitle = (TextView) view.findViewById(R.id.tvTipTitle);
        TextView tvTipContent = (TextView) view.findViewById(R.id.tvTipContent);

        // Only switches the content to left alignment; false keeps the layout's own gravity.
        if (isContentLeftGravity) {
            tvTipContent.setGravity(Gravity.LEFT);
        }

        // A null or empty title or content removes its view with GONE, so it takes no space.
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
        // With cancel hidden, confirm takes a background drawable with both bottom corners in
        // place of the layout's own.
        if (!isShowCancelButton) {
            view.findViewById(R.id.tvCancel).setVisibility(View.GONE);
            view.findViewById(R.id.tvButtonDivider).setVisibility(View.GONE);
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
                // The listener runs before dismiss, so the dismiss listener fires after the
                // confirm action.
                if (onConfirmButtonClickListener != null) {
                    onConfirmButtonClickListener.onClick();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);

        dialog.applyCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // Set on the built dialog, so it fires for button, Back and outside-touch dismissals
        // alike.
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

// Stand-in for the product's own plugin module (not in the first commit).
package com.torlelio.plugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with a text line below it. setMessage, setTipText and setProgressText
 * all set that line. showFailure swaps the spinner for a failure text and closes after a moment.
 */
public class LoadingDialog extends Dialog {

    private static final long FAILURE_SHOW_MILLIS = 1000;

    private ProgressBar progressBar;
    private TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        layout.addView(textView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        textView.setText(message);
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setTipText(String tipText) {
        setMessage(tipText);
    }

    public void setProgressText(String progressText) {
        setMessage(progressText);
    }

    @Override
    public void show() {
        progressBar.setVisibility(View.VISIBLE);
        super.show();
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showFailure() {
        progressBar.setVisibility(View.GONE);
        setMessage("失败");
        if (!isShowing()) {
            super.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, FAILURE_SHOW_MILLIS);
    }
}

// Stand-in for the product's own plugin module (not in the first commit): a spinner dialog with a message.
package com.torlelio.plugin.hud;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the progress HUD of the maker's plugin module (com.torlelio.plugin.hud), which is
 * not in the sources: a small dialog with a spinner and an optional message.
 * dismissWithFailure shows the failure message for a moment (without the spinner), then closes.
 * Every spinner type shows the platform's indeterminate ProgressBar.
 */
public class ZProgressHUD extends Dialog {

    private static final long FAILURE_DISPLAY_MILLIS = 1500;

    private final ProgressBar spinner;
    private final TextView messageView;
    private final Handler handler = new Handler();

    public ZProgressHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        layout.addView(spinner);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setSpinnerType(int spinnerType) {
        // one spinner look for every type (see the class comment)
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        handler.removeCallbacksAndMessages(null);
        spinner.setVisibility(View.VISIBLE);
        super.show();
    }

    public void dismissWithFailure() {
        dismissWithFailure(null);
    }

    public void dismissWithFailure(String message) {
        if (message != null) {
            setMessage(message);
        }
        spinner.setVisibility(View.GONE);
        if (!isShowing()) {
            super.show();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, FAILURE_DISPLAY_MILLIS);
    }
}

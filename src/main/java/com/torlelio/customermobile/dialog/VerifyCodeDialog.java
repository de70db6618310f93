/*
 * setOrderInfo stores the verification actions the step asks for and builds the captcha image URL.
 * getDialog then shows the captcha part if the step contains sendVerifyCode and the SMS part if it
 * contains sendLoginSms. The buttons only collect trimmed inputs and pass them to the listeners;
 * the caller calls startCountdown after requesting an SMS code. getDialog must run before
 * startCountdown, which uses the button getDialog finds, and dismiss stops the countdown before
 * closing.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Verification dialog for the second step of a register plan: shows the image captcha and/or the
 * SMS code input that the step's actions ask for.
 */
public class VerifyCodeDialog {

    public interface OnCaptchaInputListener {
        void onCaptchaInput(String captcha);
    }

    public interface OnCredentialsEnteredListener {
        void onCredentialsEntered(String captcha, String smsCode);
    }

    public interface OnDialogCancelListener {
        void onCancel();
    }

    /**
     * Seconds the SMS button stays disabled after startCountdown.
     */
    private static final int COUNTDOWN_INIT = 60;

    private Context context;
    /**
     * Set by getDialog and null until then, so a dismiss before getDialog only stops the
     * countdown.
     */
    private Dialog dialog;
    private ImageLoader2 imageLoader = new ImageLoader2();

    private OnCaptchaInputListener onCaptchaInputListener;
    private OnCredentialsEnteredListener onCredentialsEnteredListener;
    private OnDialogCancelListener onDialogCancelListener;

    private List<String> step;
    private String captchaUrl;

    /**
     * Found by getDialog; both startCountdown and the runnable use it, so getDialog must have run
     * first.
     */
    private TextView tvGetSmsCode;
    private int countdown = COUNTDOWN_INIT;
    /**
     * Bound to the looper of the thread that constructs this object, which is where the ticks run
     * and update the button.
     */
    private Handler countdownHandler = new Handler();
    /**
     * Each run takes one off the count, shows the remaining seconds and posts itself again a
     * second later. When the count reaches 0 it re-enables the button, restores its label and
     * stops posting. Starting from 60, the button comes back on the 60th tick, about 60 seconds
     * after startCountdown.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                tvGetSmsCode.setEnabled(true);
                tvGetSmsCode.setText("获取验证码");
                return;
            }
            tvGetSmsCode.setText(countdown + "秒");
            countdownHandler.postDelayed(this, 1000);
        }
    };

    public VerifyCodeDialog(Context context) {
        this.context = context;
    }

    public void setOrderInfo(List<String> step, String mobile, int hospitalId, int departmentId, String departmentName,
                             String titleName, String cardNo, String name, String token, String website,
                             int consultantId, String date, int segment, int price) {
        this.step = step;
        // The URL is fixed here, so a change to any of its values needs another setOrderInfo call
        // before getDialog. String values are URI-encoded so characters such as & or spaces cannot
        // break the query; int values are written in decimal.
        this.captchaUrl = ApplicationContext.getApiBaseUrl() + String.format("/register?" +
                        "m=sendVerifyCode&" +
                        "mobile=%s&" +
                        "hospitalId=%d&" +
                        "cardNo=%s&" +
                        "name=%s&" +
                        "token=%s&" +
                        "website=%s&" +
                        "consultantId=%d&" +
                        "date=%s&" +
                        "segment=%d",
                Uri.encode(mobile), hospitalId, Uri.encode(cardNo), Uri.encode(name), Uri.encode(token),
                Uri.encode(website), consultantId, Uri.encode(date), segment);
    }

    public void setOnCaptchaInputListener(OnCaptchaInputListener onCaptchaInputListener) {
        this.onCaptchaInputListener = onCaptchaInputListener;
    }

    public void setOnCredentialsEnteredListener(OnCredentialsEnteredListener onCredentialsEnteredListener) {
        this.onCredentialsEnteredListener = onCredentialsEnteredListener;
    }

    public void setOnDialogCancelListener(OnDialogCancelListener onDialogCancelListener) {
        this.onDialogCancelListener = onDialogCancelListener;
    }

    public Dialog getDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_verify_code, null);
        LinearLayout layoutCaptcha = (LinearLayout) view.findViewById(R.id.layoutCaptcha);
        LinearLayout layoutSmsCode = (LinearLayout) view.findViewById(R.id.layoutSmsCode);
        final EditText etCaptcha = (EditText) view.findViewById(R.id.etCaptcha);
        final ImageView imgCaptcha = (ImageView) view.findViewById(R.id.imgCaptcha);
        final EditText etSmsCode = (EditText) view.findViewById(R.id.etSmsCode);
        tvGetSmsCode = (TextView) view.findViewById(R.id.tvGetSmsCode);

        // A null step hides both parts.
        layoutCaptcha.setVisibility(step != null && step.contains("sendVerifyCode") ? View.VISIBLE : View.GONE);
        layoutSmsCode.setVisibility(step != null && step.contains("sendLoginSms") ? View.VISIBLE : View.GONE);
        if (layoutCaptcha.getVisibility() == View.VISIBLE) {
            // The image is loaded only when the captcha part is shown.
            imageLoader.displayImage(context, imgCaptcha, captchaUrl);
        }
        imgCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image loads the same URL again.
                imageLoader.displayImage(context, imgCaptcha, captchaUrl);
            }
        });
        tvGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCaptchaInputListener != null) {
                    // Only hands the trimmed captcha to the listener; the countdown starts when
                    // the caller calls startCountdown.
                    onCaptchaInputListener.onCaptchaInput(etCaptcha.getText().toString().trim());
                }
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read even when a part is hidden, where the field gives an empty
                // string. Confirm does not close the dialog; the caller does that with dismiss.
                if (onCredentialsEnteredListener != null) {
                    onCredentialsEnteredListener.onCredentialsEntered(etCaptcha.getText().toString().trim(),
                            etSmsCode.getText().toString().trim());
                }
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismiss so the countdown is stopped before the cancel listener
                // runs.
                dismiss();
                if (onDialogCancelListener != null) {
                    onDialogCancelListener.onCancel();
                }
            }
        });
        // Each call builds a new Dialog and replaces the field, so dismiss closes only the latest
        // one.
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return dialog;
    }

    public void startCountdown() {
        countdown = COUNTDOWN_INIT;
        tvGetSmsCode.setEnabled(false);
        // Shows 60 seconds at once; the first tick, one second later, shows 59.
        tvGetSmsCode.setText(countdown + "秒");
        countdownHandler.postDelayed(countdownRunnable, 1000);
    }

    public void dismiss() {
        // Removes pending ticks so the runnable no longer touches the button after the dialog
        // closes.
        countdownHandler.removeCallbacks(countdownRunnable);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

/*
 * Pays through the Alipay SDK in two ways, both running the blocking PayTask on a new thread. The
 * instance pay sends the result back through payHandler, which turns the status into events or
 * toasts. The static pay gives the parsed AliPayResult to a listener on the main thread. recharge
 * first has the server create a recharge record, then passes its payInfo to the instance pay, so
 * its outcome arrives as the same events.
 */
package com.torlelio.customermobile.service.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.CancelPayEvent;
import com.torlelio.customermobile.event.PayOrderIdEvent;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.model.AliPayResult;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.util.SecurityUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Alipay payments. A paid result (status "9000") posts PaySuccessEvent3, a cancelled one (6001)
 * posts CancelPayEvent; the other results are only shown as a toast.
 */
@EBean
public class AlipayService extends BaseHttpService {

    /**
     * The only what value that payHandler acts on; pay tags each result message with it.
     */
    private static final int REQUEST_PAY = 1;

    @RootContext
    Context context;

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds this bean
     * and shows its toasts there. That thread must have a Looper.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != REQUEST_PAY) {
                return;
            }
            String resultStatus = new AliPayResult((String) msg.obj).getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                EventBus.getDefault().post(new PaySuccessEvent3());
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // For 8000 only the status-checking tip is shown and no event is posted.
                Toast.makeText(context, context.getString(R.string.tip_pay_status_checking), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(context, context.getString(R.string.tip_pay_status_cancel), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CancelPayEvent());
            } else {
                // Any other status, null included, lands here.
                Toast.makeText(context, context.getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Hands the order's pay info to the Alipay SDK on a worker thread; context must be an
     * Activity.
     */
    public void pay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on this
                // thread. payInfo first goes through SecurityUtils.getAliPayInfo.
                String result = new PayTask((Activity) context).pay(SecurityUtils.getAliPayInfo(payInfo), false);
                Message msg = new Message();
                msg.what = REQUEST_PAY;
                msg.obj = result;
                // Passes the raw result string to payHandler's thread, where the parsing, toasts
                // and EventBus posts happen.
                payHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs the Alipay SDK off the main thread and hands its result to the listener on the main
     * thread; activityContext must be an Activity.
     */
    public static void pay(final Context activityContext, final String payInfo, final OnPayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AliPayResult result = new AliPayResult(new PayTask((Activity) activityContext).pay(SecurityUtils.getAliPayInfo(payInfo), false));
                // Posting through a Handler on the main Looper means the listener runs on the UI
                // thread, whichever thread called pay.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPayResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Creates a balance recharge, posts its record id as PayOrderIdEvent and pays it.
     */
    public void recharge(double amount, int payType, String name) {
        // The callback is set before post so that it handles the answer. The second true shows the
        // loading dialog.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject item = response.optJSONObject("item");
                // The record id is posted before paying starts, so listeners have it before any
                // PaySuccessEvent3 or CancelPayEvent.
                EventBus.getDefault().post(new PayOrderIdEvent(item.optString("recordId")));
                pay(item.optString("payInfo"));
            }
        });
        RequestParams params = new RequestParams();
        // amount is sent as the double's text, e.g. 50 becomes "50.0", while pay_type is put as an
        // int.
        params.put("amount", String.valueOf(amount));
        params.put("pay_type", payType);
        params.put("name", name);
        post("/recharge?m=rechargePay", params);
    }

    public interface OnPayResultListener {

        void onPayResult(AliPayResult result);
    }
}

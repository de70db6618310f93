/*
 * Runs payments through the Alipay SDK. An order or recharge request to the app's server returns a
 * pay string, and requestPay hands it to PayTask on a background thread. The result returns
 * through mHandler to the thread that created this object, where it becomes a toast, an EventBus
 * event or both. The hosting context must be an Activity, because requestPay casts it for PayTask.
 * Both server calls toast the failure text on error.
 */
package com.torlelio.customermobile.task.background;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.CancelPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.GetRechargeRecordIdEvent;
import com.torlelio.customermobile.model.AliPayResult;
import com.torlelio.customermobile.service.http.OrderService;
import com.torlelio.customermobile.service.http.WalletService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.util.SecurityUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class AliPayTask {

    /**
     * Tags the message sent from the payment thread so handleMessage can recognise it.
     */
    private static final int REQUEST_PAY = 1;

    @Bean
    OrderService orderService;

    @Bean
    WalletService walletService;

    @RootContext
    Context context;

    public void requestPayOrder(String orderId, int type) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                // The whole item value is read as a string and used as the pay string.
                requestPay(json.optString("item"));
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject json) {
                Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.requestPayOrder(orderId, type);
    }

    public void requestPayRecharge(double totalPrice, int type, String name) {
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                // payInfo and recordId are both nested under item. The record id event is posted
                // right after the payment thread starts, before any payment result exists.
                requestPay(json.optJSONObject("item").optString("payInfo"));
                EventBus.getDefault().post(new GetRechargeRecordIdEvent(json.optJSONObject("item").optString("recordId")));
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject json) {
                Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
            }
        });
        walletService.requestPayRecharge(totalPrice, type, name);
    }


    /**
     * Built with the no-argument constructor, this Handler runs handleMessage on the Looper of the
     * thread that created the task, so results from the payment thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_PAY:
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new CheckOrderStatusEvent());
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, context.getString(R.string.tip_pay_status_checking), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {// "6001"代表用户中途取消
                            Toast.makeText(context, context.getString(R.string.tip_pay_status_cancel), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new CancelPayEvent());
                        } else {
                            // 其他值就可以判断为支付失败，或者系统返回的错误
                            Toast.makeText(context, context.getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void requestPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay is a blocking call, which is why it runs on its own thread. The pay
                // string first passes through SecurityUtils.getAliPayInfo.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(SecurityUtils.getAliPayInfo(payInfo), false);
                // The raw result string travels as msg.obj; AliPayResult parses it on the handler
                // side.
                Message msg = new Message();
                msg.what = REQUEST_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}

/*
 * Starts WeChat payments for orders and for wallet recharges. Each request method asks a backend
 * service for prepaid payment parameters and, on success, hands them to requestPay, which builds a
 * PayReq and sends it through the app-wide WeChat API object. Recharges also publish the new
 * record id first. Errors from either backend call are toasted.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.event.GetRechargeRecordIdEvent;
import com.torlelio.customermobile.service.http.OrderService;
import com.torlelio.customermobile.service.http.WalletService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class WxPayTask {

    @RootContext
    Context context;
    @Bean
    WalletService walletService;
    @Bean
    OrderService orderService;

    /**
     * The type argument is forwarded to the order service unchanged.
     */
    public void requestPayOrder(String orderId, int type){
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject json = data.optJSONObject("item");
                // The merchant id from the reply is passed in the partnerId position.
                requestPay(
                        json.optString("appid"),
                        json.optString("mchId"),
                        json.optString("timestamp"),
                        json.optString("nonceStr"),
                        json.optString("prepayId"),
                        json.optString("sign")
                );
            }

            @Override
            public void onError(int code, String message, JSONObject json) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.requestPayOrder(orderId, type);
    }

    public void requestPayRecharge(double totalPrice, int type, String name){
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {

                // Posted before requestPay runs, so subscribers hold the record id by the time the
                // payment client is launched.
                EventBus.getDefault().post(new GetRechargeRecordIdEvent(data.optJSONObject("item").optString("recordId")));

                // Payment parameters sit one level deeper here, under item.payInfo, unlike the
                // order reply where they are directly in item.
                JSONObject json = data.optJSONObject("item").optJSONObject("payInfo");
                requestPay(
                        json.optString("appid"),
                        json.optString("mchId"),
                        json.optString("timestamp"),
                        json.optString("nonceStr"),
                        json.optString("prepayId"),
                        json.optString("sign")
                );
            }

            @Override
            public void onError(int code, String message, JSONObject json) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        walletService.requestPayRecharge(totalPrice, type, name);
    }

    /**
     * Copies the six server values into a PayReq; packageValue is the fixed string the WeChat
     * app-pay request expects rather than a server value.
     */
    public void requestPay(String appId, String partnerId, String timeStamp, String nonceStr, String prepayId, String sign){

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // Requires the static ApplicationContext.wxApi to be set before any payment is requested.
        ApplicationContext.wxApi.sendReq(req);
    }

}

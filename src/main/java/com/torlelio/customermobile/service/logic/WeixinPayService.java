/*
 * Runs a WeChat balance recharge in two steps. First, recharge installs a JSON callback and posts
 * the amount, pay type and name to the recharge endpoint. On success, the callback publishes the
 * returned record id on the default EventBus and passes the payInfo fields to pay. pay copies them
 * into a PayReq and hands it to the shared wxApi. The handler is always set before the post is
 * sent.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.event.PayOrderIdEvent;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * WeChat payments: the pay request is handed to the WeChat app through ApplicationContext.wxApi,
 * which answers outside this bean.
 */
@EBean
public class WeixinPayService extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * All six arguments go into the request unchanged; only packageValue is fixed here rather than
     * taken from the caller.
     */
    public void pay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // Constant package value, not read from the server response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        ApplicationContext.wxApi.sendReq(req);
    }

    /**
     * Creates a balance recharge, posts its record id as PayOrderIdEvent and pays it.
     */
    public void recharge(double amount, int payType, String name) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject item = response.optJSONObject("item");
                // The record id is published before pay is called, so PayOrderIdEvent always
                // precedes the WeChat request.
                EventBus.getDefault().post(new PayOrderIdEvent(item.optString("recordId")));
                JSONObject payInfo = item.optJSONObject("payInfo");
                // The server's appid and mchId fields become the request's appId and partnerId.
                // optString turns a missing field into an empty string rather than null.
                pay(payInfo.optString("appid"), payInfo.optString("mchId"), payInfo.optString("prepayId"),
                        payInfo.optString("nonceStr"), payInfo.optString("timestamp"), payInfo.optString("sign"));
            }
        });
        RequestParams params = new RequestParams();
        // The amount is sent as Java's text form of a double, so 50 goes out as "50.0".
        params.put("amount", String.valueOf(amount));
        params.put("pay_type", payType);
        params.put("name", name);
        post("/recharge?m=rechargePay", params);
    }

}

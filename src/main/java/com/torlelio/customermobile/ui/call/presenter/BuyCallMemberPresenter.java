/*
 * Creates a VIP order on the server and then starts payment with the order data the server
 * returned. Both create methods post the same four fields to the same path. They differ only in
 * the bean the reply is parsed into: AlipayResultBean goes to showAlipayResult and WxPayResultBean
 * goes to showWxPayResult. payByWeixin and payByAlipay are the second step, which carries that
 * order data on to the WeChat or Alipay pay services. The only shared state is the view reference,
 * and every callback checks it, so a reply that arrives after detachView is dropped.
 */
package com.torlelio.customermobile.ui.call.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.model.AliPayResult;
import com.torlelio.customermobile.service.logic.AlipayService;
import com.torlelio.customermobile.service.logic.WeixinPayService_;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.call.contract.BuyCallMemberContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class BuyCallMemberPresenter implements BuyCallMemberContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView. Replies can arrive after either call, so every
     * callback reads it through a null check.
     */
    private BuyCallMemberContract.BuyCallMemberView view;

    @Inject
    public BuyCallMemberPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(BuyCallMemberContract.BuyCallMemberView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void createAlipayOrder(int payType, String recipientName, String recipientMobile, int channel) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // Set on the service before post, so that this request's reply reaches these callbacks.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson maps the whole JSON body onto AlipayResultBean by field name. JSON
                    // fields the bean lacks are ignored, and bean fields missing from the JSON
                    // keep their defaults.
                    view.showAlipayResult(new Gson().fromJson(response.toString(), AlipayResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler runs first, then the view switches to its error state. A
                // network failure, handled below, skips the base handler.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        // Both pay methods send the same four fields, so the chosen pay method shows up only in
        // how the reply is parsed.
        RequestParams params = new RequestParams();
        params.put("payType", payType);
        params.put("recipientName", recipientName);
        params.put("recipientMobile", recipientMobile);
        params.put("channel", channel);
        httpService.post("/call?m=createVipOrder", params);
    }

    @Override
    public void createWeixinOrder(int payType, String recipientName, String recipientMobile, int channel) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showWxPayResult(new Gson().fromJson(response.toString(), WxPayResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("payType", payType);
        params.put("recipientName", recipientName);
        params.put("recipientMobile", recipientMobile);
        params.put("channel", channel);
        httpService.post("/call?m=createVipOrder", params);
    }

    /**
     * Hands the order's WeChat pay request to the WeChat API; the result comes back through
     * CallMemberPaySuccessEvent.
     */
    @Override
    public void payByWeixin(WxPayResultBean wxPayResultBean) {
        // The bean must carry both item and payInfo. If either is null, this line throws
        // NullPointerException before anything reaches the WeChat service.
        WxPayResultBean.WxPayInfoBean payInfo = wxPayResultBean.getItem().getPayInfo();
        // The six payInfo values are passed in the order appid, mchId, prepayId, nonceStr,
        // timestamp, sign. Nothing is reported to the view from here.
        WeixinPayService_.getInstance_(context).pay(payInfo.getAppid(), payInfo.getMchId(), payInfo.getPrepayId(),
                payInfo.getNonceStr(), payInfo.getTimestamp(), payInfo.getSign());
    }

    /**
     * Runs the Alipay SDK off the main thread and reports its memo and result status to the view
     * on the main thread.
     */
    @Override
    public void payByAlipay(Context activityContext, String payInfo) {
        AlipayService.pay(activityContext, payInfo, new AlipayService.OnPayResultListener() {
            @Override
            public void onPayResult(AliPayResult result) {
                if (view != null) {
                    // Memo and status are passed on without being read, so deciding whether the
                    // payment succeeded is left to the view. With no view attached, the result is
                    // lost.
                    view.showPayResult(result.getResult(), result.getResultStatus());
                }
            }
        });
    }
}

/*
 * Four request methods collapse into two posting paths. The overloads that take a service name and
 * price post to the buyService endpoint, and those without them post to buyCard. Choosing Alipay
 * or WeChat only changes which result bean is parsed and which view callback gets it. startWxPay
 * and startAlipay are the separate second step, which hands pay data to the payment SDK. Every
 * callback reads the view field at the moment it fires, so a response that arrives after
 * detachView is dropped.
 */
package com.torlelio.customermobile.ui.vip.presenter;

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
import com.torlelio.customermobile.ui.vip.contract.BuyServiceContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Creates the VIP service (or card) order through BaseHttpService for Alipay or WeChat and starts the payment; a failed order request hands null to the view.
 */
public class BuyServicePresenter implements BuyServiceContract.Presenter {

    /**
     * Set once at injection and used for every BaseHttpService lookup, every response handler and
     * the WeixinPayService lookup.
     */
    private final Context context;
    /**
     * Null before attachView and again after detachView, so each callback checks it before calling
     * the view.
     */
    private BuyServiceContract.BuyServiceView view;

    @Inject
    public BuyServicePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(BuyServiceContract.BuyServiceView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void requestAlipayOrder(int payType, String serviceName, int serviceType, int price, int couponId) {
        // A service purchase sends name, type, price and coupon, with price passed as the int
        // given and not converted here.
        postAlipayOrder("/vip?m=buyService", serviceParams(payType, serviceName, serviceType, price, couponId));
    }

    @Override
    public void requestAlipayOrder(int payType, int serviceType, int couponId) {
        // A card purchase sends only payType, serviceType and couponId, so no name or price leaves
        // the client on this path.
        postAlipayOrder("/vip?m=buyCard", cardParams(payType, serviceType, couponId));
    }

    @Override
    public void requestWxPayOrder(int payType, String serviceName, int serviceType, int price, int couponId) {
        // The parameters match the Alipay service overload; only the response parsing and the view
        // callback differ.
        postWxPayOrder("/vip?m=buyService", serviceParams(payType, serviceName, serviceType, price, couponId));
    }

    @Override
    public void requestWxPayOrder(int payType, int serviceType, int couponId) {
        postWxPayOrder("/vip?m=buyCard", cardParams(payType, serviceType, couponId));
    }

    /**
     * Each call builds a new RequestParams. couponId is always sent, so whatever int the caller
     * uses for "no coupon" goes out unchanged.
     */
    private RequestParams serviceParams(int payType, String serviceName, int serviceType, int price, int couponId) {
        RequestParams params = new RequestParams();
        params.put("payType", payType);
        params.put("serviceName", serviceName);
        params.put("serviceType", serviceType);
        params.put("price", price);
        params.put("couponId", couponId);
        return params;
    }

    private RequestParams cardParams(int payType, int serviceType, int couponId) {
        RequestParams params = new RequestParams();
        params.put("payType", payType);
        params.put("serviceType", serviceType);
        params.put("couponId", couponId);
        return params;
    }

    private void postAlipayOrder(String url, RequestParams params) {
        // The handler is set before post so that the response of this request reaches it.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson maps the JSONObject's string form onto AlipayResultBean, and fields
                    // missing from the JSON keep their default values.
                    view.handleAlipayResult(new Gson().fromJson(response.toString(), AlipayResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // super.onError runs first. The view then gets null, which is its only sign that
                // no order was created.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.handleAlipayResult(null);
                }
            }

            @Override
            public void onNetFailure() {
                // A network failure also ends in null, so the view cannot tell it apart from a
                // server error.
                if (view != null) {
                    view.handleAlipayResult(null);
                }
            }
        });
        httpService.post(url, params);
    }

    private void postWxPayOrder(String url, RequestParams params) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Same flow as the Alipay path, but the reply is parsed into WxPayResultBean
                    // and passed to handleWxPayResult.
                    view.handleWxPayResult(new Gson().fromJson(response.toString(), WxPayResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.handleWxPayResult(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.handleWxPayResult(null);
                }
            }
        });
        httpService.post(url, params);
    }

    /**
     * Hands the order's WeChat pay request to the WeChat API.
     */
    @Override
    public void startWxPay(WxPayResultBean wxPayResultBean) {
        // Needs a non-null bean whose item and payInfo exist; the null that a failed order hands
        // the view cannot be passed here.
        WxPayResultBean.WxPayInfoBean payInfo = wxPayResultBean.getItem().getPayInfo();
        // The six fields go in the fixed order appid, mchId, prepayId, nonceStr, timestamp, sign,
        // so swapping any two changes what the pay call receives.
        WeixinPayService_.getInstance_(context).pay(payInfo.getAppid(), payInfo.getMchId(), payInfo.getPrepayId(),
                payInfo.getNonceStr(), payInfo.getTimestamp(), payInfo.getSign());
    }

    /**
     * Runs the Alipay SDK off the main thread and reports its result to the view on the main
     * thread.
     */
    @Override
    public void startAlipay(Context activityContext, String payInfo) {
        // The SDK call uses the caller's activityContext, not the injected context.
        AlipayService.pay(activityContext, payInfo, new AlipayService.OnPayResultListener() {
            @Override
            public void onPayResult(AliPayResult result) {
                if (view != null) {
                    // The raw result string and status from AliPayResult reach the view unparsed;
                    // handlePayResult decides what the status means.
                    view.handlePayResult(result.getResult(), result.getResultStatus());
                }
            }
        });
    }
}

/*
 * Drives buying a health card: it loads the account info and asks the server to buy a card. Once
 * the view holds the server's pay request, it hands that request to the WeChat or Alipay SDK. The
 * three buy methods post the same fields to the same endpoint; they differ only in how the answer
 * is parsed and which view method gets it. Every request installs a fresh handler on
 * BaseHttpService before it goes out. Server errors and network failures both end in showError,
 * and answers that arrive after detachView are dropped.
 */
package com.torlelio.customermobile.ui.health.card.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.AccountInfoBean;
import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.model.AliPayResult;
import com.torlelio.customermobile.service.logic.AlipayService;
import com.torlelio.customermobile.service.logic.WeixinPayService_;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.health.card.contract.PayHealthCardContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class PayHealthCardPresenter implements PayHealthCardContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; every callback here shares it, including the
     * Alipay listener.
     */
    private PayHealthCardContract.PayHealthCardView view;

    @Inject
    public PayHealthCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PayHealthCardContract.PayHealthCardView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadAccountInfo() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // Installed before get(), so the answer lands in these callbacks.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showAccountInfo(new Gson().fromJson(response.toString(), AccountInfoBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler runs first, then the page shows its error state.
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
        // Reads from the wallet endpoint, not the health card one, and sends no parameters.
        httpService.get("/wallet?m=accountInfo", null);
    }

    @Override
    public void payByAlipay(final int cardType, final int useBalance, final int payMethod) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Parsed as AlipayResultBean; the SDK does not start until startAlipay is
                    // called.
                    view.handleAlipayResult(new Gson().fromJson(response.toString(), AlipayResultBean.class));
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
                // A network failure skips the base handler and shows the error state.
                if (view != null) {
                    view.showError();
                }
            }
        });
        // useBalance and payMethod are sent as the caller gives them; this method does not set
        // payMethod to Alipay itself.
        RequestParams params = new RequestParams();
        params.put("cardType", cardType);
        params.put("useBalance", useBalance);
        params.put("payMethod", payMethod);
        httpService.post("/healthCard?m=buy", params);
    }

    @Override
    public void payByWeixin(final int cardType, final int useBalance, final int payMethod) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The whole WeChat answer is kept, so that startWxPay can read its item's pay
                    // info.
                    view.handleWxPayResult(new Gson().fromJson(response.toString(), WxPayResultBean.class));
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
        // Same body and endpoint as payByAlipay; only the answer parsing and view callback differ.
        RequestParams params = new RequestParams();
        params.put("cardType", cardType);
        params.put("useBalance", useBalance);
        params.put("payMethod", payMethod);
        httpService.post("/healthCard?m=buy", params);
    }

    @Override
    public void payByBalance(final int cardType, final int useBalance, final int payMethod) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // A balance purchase answers with a plain DefaultBean and has no SDK step.
                    view.handleDefaultResult(new Gson().fromJson(response.toString(), DefaultBean.class));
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
        // Same three fields again; nothing here checks the balance loaded by loadAccountInfo.
        RequestParams params = new RequestParams();
        params.put("cardType", cardType);
        params.put("useBalance", useBalance);
        params.put("payMethod", payMethod);
        httpService.post("/healthCard?m=buy", params);
    }

    /**
     * Hands the order's WeChat pay request to the WeChat API.
     */
    @Override
    public void startWxPay(WxPayResultBean wxPayResultBean) {
        // Needs the bean from a successful payByWeixin: a missing item or pay info throws a
        // NullPointerException here.
        WxPayResultBean.WxPayInfoBean payInfo = wxPayResultBean.getItem().getPayInfo();
        // The six signed fields go to the WeChat service unchanged; this presenter computes none
        // of them.
        WeixinPayService_.getInstance_(context).pay(payInfo.getAppid(), payInfo.getMchId(), payInfo.getPrepayId(),
                payInfo.getNonceStr(), payInfo.getTimestamp(), payInfo.getSign());
    }

    /**
     * Runs the Alipay SDK off the main thread and reports its result to the view on the main
     * thread.
     */
    @Override
    public void startAlipay(Context activityContext, String payInfo) {
        AlipayService.pay(activityContext, payInfo, new AlipayService.OnPayResultListener() {
            @Override
            public void onPayResult(AliPayResult result) {
                // The listener can fire after the page has gone, so the view is checked at that
                // moment.
                if (view != null) {
                    view.handlePayResult(result.getResult(), result.getResultStatus());
                }
            }
        });
    }
}

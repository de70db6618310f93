/*
 * Drives the Beijing access pay page: it loads the order detail, then asks the server for a pay
 * request. Once the view has that request, it hands it to the WeChat or Alipay SDK. Every server
 * call installs a fresh handler on the BaseHttpService instance before the request goes out. On
 * success, Gson parses the whole JSON answer into the bean the view expects; a server error and a
 * network failure both call showError. The attached view is read when each callback fires, so
 * answers that arrive after detachView are dropped.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.OrderDetailBeijingAccessBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.model.AliPayResult;
import com.torlelio.customermobile.service.logic.AlipayService;
import com.torlelio.customermobile.service.logic.WeixinPayService_;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.green.channel.access.beijing.contract.PayBeijingAccessOrderContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class PayBeijingAccessOrderPresenter implements PayBeijingAccessOrderContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; null means there is no page to report to.
     */
    private PayBeijingAccessOrderContract.PayBeijingAccessOrderView view;

    @Inject
    public PayBeijingAccessOrderPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PayBeijingAccessOrderContract.PayBeijingAccessOrderView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadOrderDetail(final int orderId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // Installed before get(), so the answer to this request lands in these callbacks.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onOrderDetailLoaded(new Gson().fromJson(response.toString(), OrderDetailBeijingAccessBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler deals with the error first; only then does the page show its
                // error state.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                // A network failure skips the base handler and goes straight to the error state.
                if (view != null) {
                    view.showError();
                }
            }
        });
        // The order ID goes in the query string and no params are sent; for example, orderId 42
        // gives "/order?m=beijingAccessDetail&orderId=42".
        httpService.get(String.format("/order?m=beijingAccessDetail&orderId=%d", orderId), null);
    }

    @Override
    public void payByWeixin(final int payType, final int orderId, final int payFlowType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The whole answer is parsed so that its item's pay info can later go to
                    // payWithWeixin.
                    view.onWeixinResult(new Gson().fromJson(response.toString(), WxPayResultBean.class));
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
        // Uses the same three fields and endpoint as payByAlipay and payByOffline. Which method is
        // called decides only how the answer is parsed and which view callback gets it.
        RequestParams params = new RequestParams();
        params.put("payType", payType);
        params.put("orderId", orderId);
        params.put("payFlowType", payFlowType);
        httpService.post("/order?m=pay", params);
    }

    @Override
    public void payByAlipay(final int payType, final int orderId, final int payFlowType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Parsed as AlipayResultBean; nothing here starts the SDK, which waits for
                    // payWithAlipay.
                    view.onAlipayResult(new Gson().fromJson(response.toString(), AlipayResultBean.class));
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
        // payType is sent as given; the answer is parsed as AlipayResultBean whatever channel
        // payType names.
        RequestParams params = new RequestParams();
        params.put("payType", payType);
        params.put("orderId", orderId);
        params.put("payFlowType", payFlowType);
        httpService.post("/order?m=pay", params);
    }

    @Override
    public void payByOffline(final int payType, final int orderId, final int payFlowType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // An offline payment answers with a plain DefaultBean, and no SDK step follows
                    // it.
                    view.onOfflinePaySubmitted(new Gson().fromJson(response.toString(), DefaultBean.class));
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
        // Same request body as the online channels; only payType and the answer type set this call
        // apart.
        RequestParams params = new RequestParams();
        params.put("payType", payType);
        params.put("orderId", orderId);
        params.put("payFlowType", payFlowType);
        httpService.post("/order?m=pay", params);
    }

    /**
     * Hands the order's WeChat pay request to the WeChat API.
     */
    @Override
    public void payWithWeixin(WxPayResultBean wxPayResultBean) {
        // Needs the bean from a successful payByWeixin answer: its item and pay info must be
        // present, or this line throws a NullPointerException.
        WxPayResultBean.WxPayInfoBean payInfo = wxPayResultBean.getItem().getPayInfo();
        // All six signed fields from the server go to the WeChat service unchanged; this presenter
        // computes none of them.
        WeixinPayService_.getInstance_(context).pay(payInfo.getAppid(), payInfo.getMchId(), payInfo.getPrepayId(),
                payInfo.getNonceStr(), payInfo.getTimestamp(), payInfo.getSign());
    }

    /**
     * Runs the Alipay SDK off the main thread and reports its result to the view on the main
     * thread.
     */
    @Override
    public void payWithAlipay(Context activityContext, String payInfo) {
        AlipayService.pay(activityContext, payInfo, new AlipayService.OnPayResultListener() {
            @Override
            public void onPayResult(AliPayResult result) {
                // The listener may fire after the page is gone, so the view is checked at that
                // moment.
                if (view != null) {
                    // getResult() is passed as the memo and getResultStatus() as the status, which
                    // matches the view's argument order.
                    view.onAlipayPayResult(result.getResult(), result.getResultStatus());
                }
            }
        });
    }
}

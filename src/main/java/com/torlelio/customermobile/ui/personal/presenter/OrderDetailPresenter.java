/*
 * Drives the order detail page with two requests: a GET that loads one order's detail and a POST
 * that applies a status action. Each method takes a new service, installs a handler and then
 * sends. The handler turns success into a parsed bean for the view and any failure into
 * view.showError. The action's reply goes to showCancelResult. The presenter does not reload the
 * detail afterwards, so any refresh is up to the view.
 */
package com.torlelio.customermobile.ui.personal.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.OrderDetailBeijingAccessBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.personal.contract.OrderDetailContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class OrderDetailPresenter implements OrderDetailContract.Presenter {

    private final Context context;
    private OrderDetailContract.OrderDetailView view;

    @Inject
    public OrderDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(OrderDetailContract.OrderDetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadOrderDetail(int orderId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The whole response object is mapped onto OrderDetailBeijingAccessBean by a
                    // new Gson.
                    view.showDetail(new Gson().fromJson(response.toString(), OrderDetailBeijingAccessBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                // A server error and a network failure both end here in the same showError.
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
        // The id is formatted into the query, so orderId 42 requests
        // /order?m=beijingAccessDetail&orderId=42.
        httpService.get(String.format("/order?m=beijingAccessDetail&orderId=%d", orderId), null);
    }

    @Override
    public void performStatusAction(String orderId, int type, int reason) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is installed before the parameters are built. Only its place before post
        // matters.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The reply is read as a DefaultBean, whatever action type was sent.
                    view.showCancelResult(new Gson().fromJson(response.toString(), DefaultBean.class));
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
        // orderId is sent as the String it arrives as. type and reason are passed through
        // unchanged, and the presenter gives them no meaning.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("type", type);
        params.put("reason", reason);
        // This is a POST rather than a GET, with the three values sent as request parameters
        // instead of in the URL.
        httpService.post("/order?m=statusAction", params);
    }
}

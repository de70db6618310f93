/*
 * Sends green channel requests: first a verification code for a mobile number, then an order with
 * that code. Each call installs a fresh handler on BaseHttpService before posting. A success is
 * parsed into the bean the view expects, and a server error or network failure becomes showError.
 * The view is read when callbacks fire, so answers that arrive after detachView are dropped.
 * Subclasses share this state and reach the order request through the protected createOrder.
 */
package com.torlelio.customermobile.ui.green.channel.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.CreateGreenChannelOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.green.channel.contract.GreenChannelServiceContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class GreenChannelServicePresenter implements GreenChannelServiceContract.Presenter {

    private final Context context;
    /**
     * Private, so subclasses reach it only through attachView and the callbacks defined here.
     */
    private GreenChannelServiceContract.View view;

    @Inject
    public GreenChannelServicePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(GreenChannelServiceContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void sendValidCode(final String mobile) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler goes in before post(), so this request's answer reaches these callbacks.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onValidCodeSent(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // Runs the base handler's error handling, then shows the error state.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    // A network failure skips the base handler, unlike onError.
                    view.showError();
                }
            }
        });
        RequestParams params = new RequestParams();
        // The mobile number is posted as given; no format check happens here.
        params.put("mobile", mobile);
        httpService.post("/account?m=sendValidCode", params);
    }

    @Override
    public void createOrder(int serviceType, String customerName, String customerMobile, String validCode) {
        // The public form sends no case text: it passes null into the full request.
        createOrder(serviceType, customerName, customerMobile, validCode, null);
    }

    /**
     * The case text goes with the order when there is one (the Beijing access order).
     */
    protected void createOrder(final int serviceType, final String customerName, final String customerMobile, final String validCode, final String _case) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onOrderCreated(new Gson().fromJson(response.toString(), CreateGreenChannelOrderResultBean.class));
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
        // All five fields go in one post; for a plain order, the case is null.
        RequestParams params = new RequestParams();
        params.put("serviceType", serviceType);
        params.put("customerName", customerName);
        params.put("customerMobile", customerMobile);
        params.put("validCode", validCode);
        // The field is named "case" on the wire; the name _case only avoids the Java keyword.
        params.put("case", _case);
        httpService.post("/greenChannel?m=createOrder", params);
    }
}

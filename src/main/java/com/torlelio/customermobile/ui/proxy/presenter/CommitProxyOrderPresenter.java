/*
 * Posts a proxy order as form parameters and reports the outcome to the attached view through
 * onOrderResult. The view must be attached before commitOrder is called for the result to be
 * shown. Every callback checks the view for null, so a reply that arrives after detachView is
 * dropped. Each call installs its own response handler on the service before posting.
 */
package com.torlelio.customermobile.ui.proxy.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.proxy.contract.CommitProxyOrderContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Sends the form through BaseHttpService and hands the parsed result to the view; a body with
 * success false is handed over too (the view shows its failDesc), a network failure as null.
 */
public class CommitProxyOrderPresenter implements CommitProxyOrderContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; while null, every callback does nothing.
     */
    private CommitProxyOrderContract.CommitProxyOrderView view;

    @Inject
    public CommitProxyOrderPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(CommitProxyOrderContract.CommitProxyOrderView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void commitOrder(int doctorId, String doctorName, String customerName, String customerMobile) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is installed before post is called so that this request's reply reaches the
        // callbacks below.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onOrderResult(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's error handling runs before the view is told.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // The error body is parsed into DefaultBean in the same way as a success, so
                    // one view method covers both outcomes.
                    view.onOrderResult(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    // No body exists on a network failure, which is why null is passed instead of
                    // a parsed bean.
                    view.onOrderResult(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        // doctorId is sent as a number alongside the doctor's name; the customer fields follow as
        // text.
        params.put("doctorId", doctorId);
        params.put("doctorName", doctorName);
        params.put("customerName", customerName);
        params.put("customerMobile", customerMobile);
        // The method name goes in the query string and the four fields go in the POST body.
        httpService.post("/proxy?m=commitOrder", params);
    }
}

/*
 * Drives the call page with two independent requests that share only the view reference.
 * loadCallInfo reads the call configuration with a GET and hands a CallInfoConfigBean to
 * showCallInfo. requestCall posts to the call path and hands a CallResultBean to handleCallResult.
 * Both methods send every failure to the same showError, so the view cannot tell which request
 * failed. A reply that arrives after detachView is dropped.
 */
package com.torlelio.customermobile.ui.call.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.CallInfoConfigBean;
import com.torlelio.customermobile.bean.CallResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.call.contract.CallFragmentContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class CallFragmentPresenter implements CallFragmentContract.Presenter {

    private final Context context;
    /**
     * Read by the callbacks when a reply arrives, not when the request starts. A detachView in
     * between makes those callbacks do nothing.
     */
    private CallFragmentContract.CallFragmentView view;

    @Inject
    public CallFragmentPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(CallFragmentContract.CallFragmentView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadCallInfo() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // Installed before get, so that the configuration reply reaches showCallInfo.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showCallInfo(new Gson().fromJson(response.toString(), CallInfoConfigBean.class));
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
        httpService.get("/call?m=config", null);
    }

    @Override
    public void requestCall() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // Installed before post, so that the call reply reaches handleCallResult.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.handleCallResult(new Gson().fromJson(response.toString(), CallResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base error handling runs first, then the view shows its error state.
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
        // An empty RequestParams is posted, so the body carries no fields and the path holds the
        // whole request.
        RequestParams params = new RequestParams();
        httpService.post("/call?m=call", params);
    }
}

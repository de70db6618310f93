/*
 * Fetches the withdraw flow with one GET and turns the JSON reply into an InviteWithdrawFlowBean
 * for the attached view. The view is held only between attachView and detachView, and every
 * callback checks it for null, so a reply that arrives after detachView is dropped. Each call
 * installs its own response handler on the service before sending the request.
 */
package com.torlelio.customermobile.ui.personal.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.InviteWithdrawFlowBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.personal.contract.WithdrawFlowContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class WithdrawFlowPresenter implements WithdrawFlowContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; while null, all three callbacks do nothing.
     */
    private WithdrawFlowContract.WithdrawFlowView view;

    @Inject
    public WithdrawFlowPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(WithdrawFlowContract.WithdrawFlowView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadWithdrawFlow() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is installed before get is called so that this request's reply reaches the
        // callbacks below.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showWithdrawFlow(new Gson().fromJson(response.toString(), InviteWithdrawFlowBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's error handling runs first; the view then gets only showError,
                // never the error body.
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
        // No parameters are passed; the method name travels in the query string.
        httpService.get("/call?m=withdrawFlow", null);
    }
}

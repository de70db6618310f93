/*
 * Feeds the withdraw page from two GET requests, one for the invite account and one for the invite
 * list. Both methods follow the same path: take a new service, set a handler that parses the
 * success body with Gson and calls the matching view method, then send. Errors and network
 * failures both end in view.showError. Every callback is skipped once detachView has cleared the
 * view. The two loads share only the view field and may finish in either order.
 */
package com.torlelio.customermobile.ui.personal.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.CallInviteListBean;
import com.torlelio.customermobile.bean.InviteAccountBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.personal.contract.WithdrawContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class CallVipWithdrawPresenter implements WithdrawContract.Presenter {

    private final Context context;
    private WithdrawContract.WithdrawContractView view;

    @Inject
    public CallVipWithdrawPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(WithdrawContract.WithdrawContractView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadAccountInfo() {
        // A new service per call keeps this handler tied to this request, and it must be set
        // before get sends it.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // A new Gson maps the whole response object onto InviteAccountBean.
                    view.showAccount(new Gson().fromJson(response.toString(), InviteAccountBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's onError runs before the error state is shown, so its own
                // handling still happens.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                // A network failure gets the same showError as a server error, so the view cannot
                // tell them apart.
                if (view != null) {
                    view.showError();
                }
            }
        });
        // The request sends no parameters.
        httpService.get("/call?m=inviteAccount", null);
    }

    @Override
    public void loadInviteList() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showInviteList(new Gson().fromJson(response.toString(), CallInviteListBean.class));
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
        // The handling matches loadAccountInfo, and only the endpoint and the bean class differ.
        httpService.get("/call?m=inviteList", null);
    }
}

/*
 * The SMS code request and the application form are independent requests, each with its own
 * response handler. A failure in either step goes to the same showError, so the view alone knows
 * which step failed. The code is not checked here; validCode is simply posted with the form.
 */
package com.torlelio.customermobile.ui.vip.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.vip.contract.CustomContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Custom service application through BaseHttpService: the code request and the form; a failed request shows the view's error state.
 */
public class CustomPresenter implements CustomContract.Presenter {

    private final Context context;
    /**
     * Null outside attachView/detachView; callbacks skip the view when it is null, so late
     * responses are dropped.
     */
    private CustomContract.CustomView view;

    @Inject
    public CustomPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(CustomContract.CustomView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void sendValidCode(String mobile) {
        // The handler is set before post so that the response of this request reaches it.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson maps the JSON string form onto DefaultSuccessBean.
                    view.onValidCodeSent(new Gson().fromJson(response.toString(), DefaultSuccessBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // super.onError runs before showError, and no error code or text is passed to the
                // view.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                // A network failure ends exactly like a server error.
                if (view != null) {
                    view.showError();
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        httpService.post("/customer?m=sendValidCode", params);
    }

    @Override
    public void submit(String name, String mobile, String validCode, String content) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The form result is parsed as DefaultV1Bean, not as the DefaultSuccessBean of
                    // the code request.
                    view.onApplySuccess(new Gson().fromJson(response.toString(), DefaultV1Bean.class));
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
        // All four fields are sent as given, with no trimming or validation here.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("validCode", validCode);
        params.put("content", content);
        // The code request goes to the customer endpoint and the form goes to the vip endpoint.
        httpService.post("/vip?m=applyCustom", params);
    }
}

/*
 * Loads the proxy's info with a GET and passes the parsed ProxyInfoBean to the attached view
 * through showProxyInfo. Every callback checks the view for null, so a reply that arrives after
 * detachView is dropped. Each call installs its own response handler on the service before sending
 * the request.
 */
package com.torlelio.customermobile.ui.proxy.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.ProxyInfoBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.proxy.contract.MyProxyContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed bean to the view; a body
 * with success false is handed over too (the view shows its failDesc), a network failure as null.
 */
public class MyProxyPresenter implements MyProxyContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; while null, every callback does nothing.
     */
    private MyProxyContract.View2 view;

    @Inject
    public MyProxyPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MyProxyContract.View2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void getProxyInfo() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is installed before get is called so that this request's reply reaches the
        // callbacks below.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showProxyInfo(new Gson().fromJson(response.toString(), ProxyInfoBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's error handling runs first; the error body is then parsed into
                // the same bean type as a success.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showProxyInfo(new Gson().fromJson(response.toString(), ProxyInfoBean.class));
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    // No body exists on a network failure, which is why null is passed instead of
                    // a parsed bean.
                    view.showProxyInfo(null);
                }
            }
        });
        // Takes no parameters; the method name travels in the query string.
        httpService.get("/proxy?m=info", null);
    }
}

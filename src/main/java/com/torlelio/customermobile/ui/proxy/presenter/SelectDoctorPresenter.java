/*
 * Fetches one page of proxy doctors filtered by status and passes it to whichever view is attached
 * when the reply arrives. Each callback reads the view field at that moment. So attachView must
 * come first for results to show, and replies that land after detachView are dropped. Every call
 * builds a new response handler and sets it on the service from BaseHttpService_.getInstance_
 * before issuing the GET.
 */
package com.torlelio.customermobile.ui.proxy.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.ProxyDoctorListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.proxy.contract.SelectDoctorContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed bean to the view; a body
 * with success false is handed over too (the view shows its failDesc), a network failure as null.
 */
public class SelectDoctorPresenter implements SelectDoctorContract.Presenter {

    private final Context context;
    /**
     * Null until attachView runs and null again after detachView.
     */
    private SelectDoctorContract.SelectDoctorView view;

    @Inject
    public SelectDoctorPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(SelectDoctorContract.SelectDoctorView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void getProxyDoctorList(int status, int pageIndex, int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson maps the whole body onto the bean: JSON fields the bean does not
                    // declare are ignored, and fields missing from the JSON keep their defaults.
                    view.showDoctors(new Gson().fromJson(response.toString(), ProxyDoctorListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's own error handling runs before the body reaches the view.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showDoctors(new Gson().fromJson(response.toString(), ProxyDoctorListBean.class));
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    // A null bean is how the view tells a network failure apart from a reply with
                    // success false.
                    view.showDoctors(null);
                }
            }
        });
        // Example: status 2, pageIndex 1 and pageSize 20 give
        // /proxy?m=doctorList&status=2&pageNo=1&pageSize=20.
        httpService.get(String.format("/proxy?m=doctorList&status=%d&pageNo=%d&pageSize=%d", status, pageIndex, pageSize), null);
    }
}

/*
 * Loads one page of the proxy's doctors with a GET and passes the parsed ProxyDoctorListBean to
 * the attached view. The page index chosen by the caller decides which view method receives the
 * result, in all three callbacks alike. Every callback checks the view for null, so a reply that
 * arrives after detachView is dropped. Each call installs its own response handler on the service
 * before sending the request.
 */
package com.torlelio.customermobile.ui.proxy.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.ProxyDoctorListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.proxy.contract.MyProxyDoctorContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed bean to the view (page 1
 * replaces the list, later pages are appended); a body with success false is handed over too (the
 * view shows its failDesc), a network failure as null.
 */
public class MyProxyDoctorPresenter implements MyProxyDoctorContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; while null, every callback does nothing.
     */
    private MyProxyDoctorContract.View2 view;

    @Inject
    public MyProxyDoctorPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MyProxyDoctorContract.View2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void getDoctorList(int status, final int pageIndex, int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    ProxyDoctorListBean bean = new Gson().fromJson(response.toString(), ProxyDoctorListBean.class);
                    // Only page 1 replaces the list; for example, pageIndex 1 calls showDoctorList
                    // and pageIndex 3 calls appendDoctorList.
                    if (pageIndex == 1) {
                        view.showDoctorList(bean);
                    } else {
                        view.appendDoctorList(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's error handling runs before the view is told.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // The error body is parsed into the same bean type as a success and routed by
                    // page in the same way.
                    ProxyDoctorListBean bean = new Gson().fromJson(response.toString(), ProxyDoctorListBean.class);
                    if (pageIndex == 1) {
                        view.showDoctorList(bean);
                    } else {
                        view.appendDoctorList(bean);
                    }
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    // Even without a body, routing by page still applies, so a failed later page
                    // reaches appendDoctorList as null rather than clearing the list.
                    if (pageIndex == 1) {
                        view.showDoctorList(null);
                    } else {
                        view.appendDoctorList(null);
                    }
                }
            }
        });
        // The page index is sent as pageNo; for example, status 1, page 2 and size 20 give
        // "/proxy?m=doctorList&status=1&pageNo=2&pageSize=20".
        httpService.get(String.format("/proxy?m=doctorList&status=%d&pageNo=%d&pageSize=%d", status, pageIndex, pageSize), null);
    }
}

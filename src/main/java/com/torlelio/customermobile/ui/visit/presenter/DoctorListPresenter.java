/*
 * Sends one GET per page. The pageIndex captured by the handler decides whether the reply goes to
 * showDoctors or to appendDoctors. The success path and both failure paths all route by that same
 * test, and a failure hands null through the chosen callback.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DoctorListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.customermobile.ui.visit.contract.DoctorListContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Doctors of a disease through BaseHttpService, page by page; a failed request hands null to the view.
 */
public class DoctorListPresenter implements BaseContract.BasePresenter<DoctorListContract.DoctorListView> {

    private final Context context;
    /**
     * Null outside attachView/detachView, so responses that arrive after detach are dropped.
     */
    private DoctorListContract.DoctorListView view;

    @Inject
    public DoctorListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(DoctorListContract.DoctorListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * pageIndex is final so the anonymous handler can read it after this method returns. Pages
     * count from 1, and any other value, including 0, is treated as a later page.
     */
    public void loadDoctors(int diseaseId, final int pageIndex, int sortType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    DoctorListBean bean = new Gson().fromJson(response.toString(), DoctorListBean.class);
                    // For example, pageIndex 1 goes to showDoctors and pageIndex 2 goes to
                    // appendDoctors.
                    if (pageIndex == 1) {
                        view.showDoctors(bean);
                    } else {
                        view.appendDoctors(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // A failed later page reaches appendDoctors(null) instead of showDoctors, so
                    // it does not take the first-page path.
                    if (pageIndex == 1) {
                        view.showDoctors(null);
                    } else {
                        view.appendDoctors(null);
                    }
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    if (pageIndex == 1) {
                        view.showDoctors(null);
                    } else {
                        view.appendDoctors(null);
                    }
                }
            }
        });
        RequestParams params = new RequestParams();
        // diseaseId, the page and sortType are sent as ints, unchanged.
        params.put("diseaseId", diseaseId);
        params.put("page", pageIndex);
        params.put("sortType", sortType);
        // Sent as a GET with these query parameters.
        httpService.get("/doctor?m=byDisease", params);
    }
}

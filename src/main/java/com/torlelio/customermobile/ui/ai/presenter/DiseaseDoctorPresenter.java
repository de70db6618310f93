/*
 * Fetches one page of doctors for a disease and user and passes it to the attached view. Page 1
 * replaces the list and every later page is appended. The only shared state is the view reference
 * set by attachView and cleared by detachView, and each callback checks it, so a reply that
 * arrives after detach is dropped.
 */
package com.torlelio.customermobile.ui.ai.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DoctorListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.ai.contract.DiseaseDoctorContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class DiseaseDoctorPresenter implements DiseaseDoctorContract.Presenter {

    private final Context context;
    /**
     * Null until attachView and again after detachView; the callbacks read it when the reply
     * arrives, not when the request is sent.
     */
    private DiseaseDoctorContract.DiseaseDoctorView view;

    @Inject
    public DiseaseDoctorPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(DiseaseDoctorContract.DiseaseDoctorView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadDoctors(final int diseaseId, final int userId, final int pageIndex, final int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is set before get so that the request get starts reports to this handler;
        // pageIndex is final so the callback can read it.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    DoctorListBean bean = new Gson().fromJson(response.toString(), DoctorListBean.class);
                    // Only pageIndex 1 replaces the list; any other value, including 0, appends,
                    // so page 2 adds its doctors below those of page 1.
                    if (pageIndex == 1) {
                        view.showDoctors(bean);
                    } else {
                        view.appendDoctors(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's onError runs before the view shows its error state;
                // onNetFailure below does not call the base handler.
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
        // For diseaseId 12, userId 3, page 2 and size 20 this requests
        // /disease?m=doctors&diseaseId=12&userId=3&page=2&pageSize=20.
        httpService.get(String.format("/disease?m=doctors&diseaseId=%d&userId=%d&page=%d&pageSize=%d", diseaseId, userId, pageIndex, pageSize), null);
    }
}

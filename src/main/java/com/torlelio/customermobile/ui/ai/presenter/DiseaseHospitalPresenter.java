/*
 * Fetches one page of hospitals for a disease and user and hands it to the attached view, where
 * page 1 starts a new list and later pages extend it. attachView and detachView set and clear the
 * view, the only shared state. Every callback tests that reference, so replies that land after
 * detachView change nothing.
 */
package com.torlelio.customermobile.ui.ai.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.HospitalListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.ai.contract.DiseaseHospitalContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class DiseaseHospitalPresenter implements DiseaseHospitalContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; a null here makes every response callback a
     * no-op.
     */
    private DiseaseHospitalContract.DiseaseHospitalView view;

    @Inject
    public DiseaseHospitalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(DiseaseHospitalContract.DiseaseHospitalView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadHospitals(final int diseaseId, final int userId, final int pageIndex, final int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler must be in place before get is called so that the request it starts reports
        // to it; pageIndex is captured as final for the callback.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The JSON reply is turned back into text and parsed by Gson into a
                    // HospitalListBean.
                    HospitalListBean bean = new Gson().fromJson(response.toString(), HospitalListBean.class);
                    // Only pageIndex 1 resets the list; 2, 3 or even 0 go to appendHospitals.
                    if (pageIndex == 1) {
                        view.showHospitals(bean);
                    } else {
                        view.appendHospitals(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's onError runs first, then the view shows its error state.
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
        // For diseaseId 5, userId 9, page 1 and size 10 the path is
        // /disease?m=hospitals&diseaseId=5&userId=9&page=1&pageSize=10.
        httpService.get(String.format("/disease?m=hospitals&diseaseId=%d&userId=%d&page=%d&pageSize=%d", diseaseId, userId, pageIndex, pageSize), null);
    }
}

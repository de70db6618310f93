/*
 * Fills a doctor's main page from two independent GET requests keyed by doctorId, one for the
 * doctor's info and one for the visit list. Each call gets the service, installs a handler whose
 * callbacks use Gson to parse the whole reply into the matching bean, and then sends the request.
 * The two requests may finish in either order. Server errors and network failures both deliver
 * null, and replies that arrive with no view attached are dropped.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DoctorItemBean;
import com.torlelio.customermobile.bean.DoctorVisitListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.DoctorMainContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the doctor main page through BaseHttpService and hands the beans to the view; a failed request hands null.
 */
public class DoctorMainPresenter implements DoctorMainContract.Presenter {

    private final Context context;
    /**
     * Null until attachView and again after detachView. Every callback checks it, so a late reply
     * does nothing.
     */
    private DoctorMainContract.DoctorMainView view;

    @Inject
    public DoctorMainPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(DoctorMainContract.DoctorMainView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadDoctorInfo(int doctorId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showDoctorInfo(new Gson().fromJson(response.toString(), DoctorItemBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's onError runs before the view is told. onNetFailure, by
                // contrast, overrides without calling super.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showDoctorInfo(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showDoctorInfo(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        httpService.get("/doctor?m=info", params);
    }

    @Override
    public void loadVisitList(int doctorId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showVisitList(new Gson().fromJson(response.toString(), DoctorVisitListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showVisitList(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showVisitList(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        httpService.get("/doctor?m=visits", params);
    }
}

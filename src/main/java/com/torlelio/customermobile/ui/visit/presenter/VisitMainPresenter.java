/*
 * Presenter for the visit main page. It keeps the attached view in a field and issues one GET per
 * load call, each with its own anonymous response handler. attachView must come before a load for
 * any result to be shown. detachView clears the field, and every callback checks it, so a response
 * that arrives after detach is dropped. For hospitals, the page index captured by the handler
 * decides which view method gets the result, for data and failures alike.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.FixedDeptListBean;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.VisitMainContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the visit main page through BaseHttpService and hands the beans to the view; a failed request hands null.
 */
public class VisitMainPresenter implements VisitMainContract.Presenter {

    private final Context context;
    /**
     * Null until attachView and again after detachView; only the callbacks read it, whenever the
     * response arrives.
     */
    private VisitMainContract.VisitMainView view;

    @Inject
    public VisitMainPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(VisitMainContract.VisitMainView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadDeptList() {
        // A service is fetched for each call and given a new handler before get is called, so the
        // handler is in place for this request.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson maps the whole response object onto FixedDeptListBean, and a new Gson
                    // is built for each response.
                    view.showDeptList(new Gson().fromJson(response.toString(), FixedDeptListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The inherited error handling runs first, then the view is told of the failure.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showDeptList(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showDeptList(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        // No query parameters are added; the method selector is part of the path string.
        httpService.get("/meta?m=fixedDepts", params);
    }

    @Override
    public void loadHospitals(String city, String deptName, final int pageIndex, double latitude, double longitude) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    HospitalResultBean bean = new Gson().fromJson(response.toString(), HospitalResultBean.class);
                    // Page 1 goes to appendHospitals and any other page to showMoreHospitals; for
                    // example, pageIndex 3 with a parsed bean calls showMoreHospitals(bean).
                    if (pageIndex == 1) {
                        view.appendHospitals(bean);
                    } else {
                        view.showMoreHospitals(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // Failures use the same routing by page, so the view method that would have
                    // got the data gets null.
                    if (pageIndex == 1) {
                        view.appendHospitals(null);
                    } else {
                        view.showMoreHospitals(null);
                    }
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    if (pageIndex == 1) {
                        view.appendHospitals(null);
                    } else {
                        view.showMoreHospitals(null);
                    }
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("deptName", deptName);
        params.put("page", pageIndex);
        // Coordinates are sent as strings made by String.valueOf, for example 31.2 becomes "31.2".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        httpService.get("/hospital?m=byDeptName", params);
    }
}

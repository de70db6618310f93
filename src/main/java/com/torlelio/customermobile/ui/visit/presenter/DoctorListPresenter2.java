/*
 * Drives a doctor-list screen with three independent GET requests: a paged list of doctors, visit
 * counts, and the public hospitals for a doctor type. Each method gets a service from
 * BaseHttpService_.getInstance_ and installs an anonymous JsonHttpResponseHandler whose callbacks
 * parse the whole JSON reply with Gson. Only then does it send the request. Results go to
 * whichever view is attached when the reply arrives. A reply that arrives with no view attached is
 * dropped and is never delivered later.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DoctorListBean;
import com.torlelio.customermobile.bean.DoctorVisitCountBean;
import com.torlelio.customermobile.bean.PublicHospitalBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.customermobile.ui.visit.contract.DoctorListContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Doctors of a hospital department, their visit counts and the public hospitals of a doctor title, through
 * BaseHttpService; a failed request hands null to the view.
 */
public class DoctorListPresenter2 implements BaseContract.BasePresenter<DoctorListContract.DoctorListView> {

    /**
     * Used to get the HTTP service and to build every response handler; it is never replaced after
     * construction.
     */
    private final Context context;
    /**
     * Read when a reply arrives, not when the request is sent, so a view attached in between still
     * receives the result. It is null from detachView until the next attachView.
     */
    private DoctorListContract.DoctorListView view;

    @Inject
    public DoctorListPresenter2(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(DoctorListContract.DoctorListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Clearing the field is what silences callbacks still in flight. Requests already sent are
        // not cancelled here; their replies are simply ignored.
        view = null;
    }

    /**
     * pageIndex is final because the anonymous handler reads it. Page 1 replaces the list through
     * showDoctorList, and any other value, such as 2 or 3, appends through appendDoctorList. The
     * same split applies on failure, so null reaches the method that matches the kind of load.
     */
    public void getDoctorList(int hospitalId, int deptId, final int pageIndex, int sortType, boolean isViaDept) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is installed before get is called, so these callbacks are the ones in place
        // when the request goes out.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson maps the entire response object onto DoctorListBean, not a nested part
                    // of it.
                    DoctorListBean bean = new Gson().fromJson(response.toString(), DoctorListBean.class);
                    if (pageIndex == 1) {
                        view.showDoctorList(bean);
                    } else {
                        view.appendDoctorList(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // super.onError runs first, so the base handler's own error handling happens
                // before the view receives null. onNetFailure below calls no super method.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    if (pageIndex == 1) {
                        view.showDoctorList(null);
                    } else {
                        view.appendDoctorList(null);
                    }
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    if (pageIndex == 1) {
                        view.showDoctorList(null);
                    } else {
                        view.appendDoctorList(null);
                    }
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("deptId", deptId);
        params.put("page", pageIndex);
        params.put("sortType", sortType);
        // isViaDept is sent as a boolean here, while getVisitCount sends the same key as an int.
        params.put("isViaDept", isViaDept);
        httpService.get("/doctor?m=visitList", params);
    }

    /**
     * Counts are not paged, so every outcome goes to showVisitCount: the parsed bean on success,
     * null on a server error or a network failure.
     */
    public void getVisitCount(int hospitalId, int deptId, int isViaDept) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showVisitCount(new Gson().fromJson(response.toString(), DoctorVisitCountBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showVisitCount(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showVisitCount(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("deptId", deptId);
        params.put("isViaDept", isViaDept);
        httpService.get("/doctor?m=visitCount", params);
    }

    /**
     * doctorType is final so the handler can read it. It is handed back with every result,
     * including null on failure, so the dialog always receives the type that was requested
     * alongside the hospitals.
     */
    public void getPublicHospitals(int hospitalId, int deptId, final String doctorType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showHospitalDialog(new Gson().fromJson(response.toString(), PublicHospitalBean.class), doctorType);
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showHospitalDialog(null, doctorType);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showHospitalDialog(null, doctorType);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("deptId", deptId);
        params.put("doctorType", doctorType);
        httpService.get("/hospital?m=publicHospitals", params);
    }
}

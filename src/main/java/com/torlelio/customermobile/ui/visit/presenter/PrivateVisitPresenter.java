/*
 * Backs the private-visit booking screen with two requests: a GET for the details of one doctor's
 * visit slot, and a POST that creates the order. Both follow the same steps: get a service,
 * install a JsonHttpResponseHandler whose callbacks parse the reply with Gson, then send. The view
 * receives onVisitInfoLoaded or onOrderCreated with the bean on success, and with null on a server
 * error or network failure. Nothing is stored between the calls, so the caller supplies every
 * order field, such as price and segment, to createOrder itself.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.OrderDetailBean;
import com.torlelio.customermobile.bean.VisitInfoItemBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.PrivateVisitContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the slot price and creates the private visit order through BaseHttpService; a failed request hands null.
 */
public class PrivateVisitPresenter implements PrivateVisitContract.Presenter {

    private final Context context;
    /**
     * Checked in every callback; while it is null, replies are discarded without error.
     */
    private PrivateVisitContract.PrivateVisitView view;

    @Inject
    public PrivateVisitPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PrivateVisitContract.PrivateVisitView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadVisitInfo(int doctorId, String date, int segment) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onVisitInfoLoaded(new Gson().fromJson(response.toString(), VisitInfoItemBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // Base error handling runs first, then the view gets null.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.onVisitInfoLoaded(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onVisitInfoLoaded(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("date", date);
        params.put("segment", segment);
        httpService.get("/doctor?m=visitInfo", params);
    }

    @Override
    public void createOrder(String contactMobile, String contactMobile2, int sex, String ageRange, String timeRange, int hospitalId, int deptId, String deptName, String title, int price, String hospitalName, int serviceType, int doctorId, String doctorName, String applyContent, int visitSchedule, int segment, String visitScheduleDate, int orderType, int coopType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onOrderCreated(new Gson().fromJson(response.toString(), OrderDetailBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The inherited onError runs before the view is told the order failed.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.onOrderCreated(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onOrderCreated(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("contactMobile", contactMobile);
        params.put("contactMobile2", contactMobile2);
        params.put("sex", sex);
        params.put("ageRange", ageRange);
        params.put("timeRange", timeRange);
        params.put("hospitalId", hospitalId);
        params.put("deptId", deptId);
        params.put("deptName", deptName);
        params.put("title", title);
        params.put("price", price);
        params.put("hospitalName", hospitalName);
        params.put("serviceType", serviceType);
        params.put("doctorId", doctorId);
        params.put("doctorName", doctorName);
        params.put("applyContent", applyContent);
        params.put("visitSchedule", visitSchedule);
        params.put("segment", segment);
        params.put("visitScheduleDate", visitScheduleDate);
        params.put("orderType", orderType);
        params.put("coopType", coopType);
        // Uses post, unlike the GET in loadVisitInfo. It comes last so every parameter is already
        // in place when the request leaves.
        httpService.post("/order?m=createVisitOrder", params);
    }
}

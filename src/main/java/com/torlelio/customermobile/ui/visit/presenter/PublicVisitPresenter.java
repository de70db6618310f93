/*
 * Submits a public hospital visit application as a single POST of twenty fields and reports the
 * outcome to the view. submitApply gets a service, installs a handler whose success callback
 * parses the reply into DefaultSuccessBean, adds the parameters and posts. onSubmitResult receives
 * that bean on success and null on a server error or network failure. It receives nothing at all
 * when no view is attached as the reply comes in.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.PublicVisitContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Posts the public visit application through BaseHttpService; a failed request hands null to the view.
 */
public class PublicVisitPresenter implements PublicVisitContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; each callback reads it at reply time.
     */
    private PublicVisitContract.PublicVisitView view;

    @Inject
    public PublicVisitPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PublicVisitContract.PublicVisitView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void submitApply(String customerMobile, String customerRelationship, int customerSex, String customerAgeRange, String applyContent, String serviceTypeTip, int hospitalId, int deptId, String deptName, String title, int price, String hospitalName, int serviceType, int doctorId, String doctorName, String customerCase, int visitSchedule, int segment, String visitScheduleDate, String timeRange) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onSubmitResult(new Gson().fromJson(response.toString(), DefaultSuccessBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // Lets the base handler process the error before onSubmitResult gets null.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.onSubmitResult(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onSubmitResult(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("customerMobile", customerMobile);
        params.put("customerRelationship", customerRelationship);
        params.put("customerSex", customerSex);
        params.put("customerAgeRange", customerAgeRange);
        params.put("applyContent", applyContent);
        params.put("serviceTypeTip", serviceTypeTip);
        params.put("hospitalId", hospitalId);
        params.put("deptId", deptId);
        params.put("deptName", deptName);
        params.put("title", title);
        params.put("price", price);
        params.put("hospitalName", hospitalName);
        params.put("serviceType", serviceType);
        params.put("doctorId", doctorId);
        params.put("doctorName", doctorName);
        params.put("customerCase", customerCase);
        params.put("visitSchedule", visitSchedule);
        params.put("segment", segment);
        params.put("visitScheduleDate", visitScheduleDate);
        params.put("timeRange", timeRange);
        // Sent as a POST with the handler already installed above, so the reply reaches these
        // callbacks.
        httpService.post("/hospitalVisit?m=applyPublic", params);
    }
}

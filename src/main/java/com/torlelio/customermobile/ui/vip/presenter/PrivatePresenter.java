/*
 * Sends one GET per page with the page number, the page size and the user's coordinates. The reply
 * is parsed into HospitalResultBean and handed to showHospitals. Every page, first or later, goes
 * to that same callback, so merging pages is left to the view.
 */
package com.torlelio.customermobile.ui.vip.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.vip.contract.PrivateContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Private hospitals near the user through BaseHttpService; a failed request hands null to the view.
 */
public class PrivatePresenter implements PrivateContract.Presenter {

    private final Context context;
    /**
     * Null outside attachView/detachView, so responses that arrive after detach are dropped.
     */
    private PrivateContract.PrivateView view;

    @Inject
    public PrivatePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PrivateContract.PrivateView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadHospitals(int page, int pageSize, double latitude, double longitude) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showHospitals(new Gson().fromJson(response.toString(), HospitalResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // A server error and a network failure both hand null, so the view cannot tell
                    // them apart.
                    view.showHospitals(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showHospitals(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Coordinates go out as String.valueOf text, so 31.23 becomes "31.23", while very small
        // magnitudes come out in E notation such as "1.0E-4".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        // Sent as a GET, unlike the order and form requests, which post.
        httpService.get("/hospital?m=private", params);
    }
}

/*
 * Loads, page by page, the hospitals available for visits in a city, near a given position and
 * narrowed by a filter type. loadHospitals installs a handler, then sends a GET with the city,
 * page, coordinates and filterType. On success the handler uses Gson to parse the whole reply into
 * HospitalResultBean. Page 1 goes to refreshHospitals and other pages go to loadMoreHospitals, and
 * failures send null down the same split.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.VisitHospitalContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the visit hospital list through BaseHttpService and hands the beans to the view; a failed request hands null.
 */
public class VisitHospitalPresenter implements VisitHospitalContract.Presenter {

    private final Context context;
    /**
     * Null until attachView and after detachView; callbacks then do nothing.
     */
    private VisitHospitalContract.IView view;

    @Inject
    public VisitHospitalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(VisitHospitalContract.IView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadHospitals(String city, final int pageIndex, double latitude, double longitude, int filterType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The whole bean is passed on, not the item inside it as in
                    // VisitHospitalByDeptPresenter.
                    HospitalResultBean bean = new Gson().fromJson(response.toString(), HospitalResultBean.class);
                    if (pageIndex == 1) {
                        view.refreshHospitals(bean);
                    } else {
                        view.loadMoreHospitals(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    if (pageIndex == 1) {
                        view.refreshHospitals(null);
                    } else {
                        view.loadMoreHospitals(null);
                    }
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    if (pageIndex == 1) {
                        view.refreshHospitals(null);
                    } else {
                        view.loadMoreHospitals(null);
                    }
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("page", pageIndex);
        // Latitude and longitude are sent as Double.toString text, so 121.47 stays "121.47", but a
        // value such as 0.0002 is sent as "2.0E-4".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        // filterType is sent as the raw int, with no range check here.
        params.put("filterType", filterType);
        httpService.get("/hospital?m=visitList", params);
    }
}

/*
 * Fetches hospitals for a city and position and pushes the parsed result to the attached view. The
 * view field is set by attachView and cleared by detachView, and every callback checks it, so
 * answers that arrive after detach are dropped. Both failure paths hand null to the view instead
 * of calling an error state.
 */
package com.torlelio.customermobile.ui.grab.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.grab.contract.HospitalContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the grab hospitals through BaseHttpService; the answer's "item" goes to the view.
 */
public class HospitalPresenter implements HospitalContract.Presenter {

    private final Context context;
    private HospitalContract.View view;

    @Inject
    public HospitalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(HospitalContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadHospitals(int cityId, double latitude, double longitude) {
        BaseHttpService service = BaseHttpService_.getInstance_(context);
        // The handler is installed before the request is sent, so this call's answer reaches these
        // callbacks.
        service.setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showHospitals(new Gson().fromJson(response.toString(), HospitalResultBean.class).getItem());
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's own error handling runs first; the view then gets null, just
                // as on a network failure.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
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
        params.put("cityId", cityId);
        // Coordinates are sent as strings, so 39.9 becomes "39.9"; cityId is put as an int.
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        service.get("/grab?m=hospitals", params);
    }
}

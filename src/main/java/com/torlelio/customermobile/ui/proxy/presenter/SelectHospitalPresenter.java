/*
 * Fetches the hospitals of one city for the proxy flow and passes the parsed list to the attached
 * view. The view field is read when each reply arrives, so a detached screen simply receives
 * nothing. A new handler is set on the service before each GET.
 */
package com.torlelio.customermobile.ui.proxy.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.HospitalListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.proxy.contract.SelectHospitalContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed bean to the view; a body
 * with success false is handed over too (the view shows its failDesc), a network failure as null.
 */
public class SelectHospitalPresenter implements SelectHospitalContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView. Callbacks skip the view while it is null.
     */
    private SelectHospitalContract.SelectHospitalView view;

    @Inject
    public SelectHospitalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(SelectHospitalContract.SelectHospitalView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void getHospitalList(int cityId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // A successful body becomes a HospitalListBean through a new Gson instance;
                    // JSON fields the bean lacks are ignored.
                    view.showHospitals(new Gson().fromJson(response.toString(), HospitalListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // Base error handling runs first, then the same body is parsed and shown just like
                // a success.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showHospitals(new Gson().fromJson(response.toString(), HospitalListBean.class));
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    // Null marks a network failure, where there is no body to parse.
                    view.showHospitals(null);
                }
            }
        });
        // Example: cityId 12 gives /proxy?m=hospitalList&cityId=12.
        httpService.get(String.format("/proxy?m=hospitalList&cityId=%d", cityId), null);
    }
}

/*
 * Fetches the list of illnesses with one GET that takes no input and passes it to the view.
 * loadIllnessList installs a handler that uses Gson to turn the whole reply into IllnessListBean
 * for showIllnessList. Server errors and network failures hand null to that same method. A reply
 * that comes after detachView, or before any attachView, is ignored.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.IllnessListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.VisitDiseaseContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the disease list through BaseHttpService and hands it to the view; a failed request hands null.
 */
public class VisitDiseasePresenter implements VisitDiseaseContract.Presenter {

    private final Context context;
    /**
     * Read at reply time by every callback; null means there is no one to notify.
     */
    private VisitDiseaseContract.VisitDiseaseView view;

    @Inject
    public VisitDiseasePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(VisitDiseaseContract.VisitDiseaseView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadIllnessList() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showIllnessList(new Gson().fromJson(response.toString(), IllnessListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler sees the error first, then the view receives null.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showIllnessList(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showIllnessList(null);
                }
            }
        });
        // No parameters are added; the request is defined by its path alone.
        RequestParams params = new RequestParams();
        httpService.get("/meta?m=illnesses", params);
    }
}

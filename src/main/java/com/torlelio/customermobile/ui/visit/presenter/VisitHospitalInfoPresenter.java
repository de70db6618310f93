/*
 * Loads two things for a hospital page through separate GET requests that share the attached view:
 * its departments with load(int) and its public info with load(String, int). Each overload
 * installs its own handler, uses Gson to parse the whole reply into its bean, and sends the
 * request, so both can be in flight at once and finish in either order. Failures are handled
 * differently: the department request hands null to showDepartments, while the info request calls
 * showError instead.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DeptListV1Bean;
import com.torlelio.customermobile.bean.PublicHospitalInfoResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.VisitHospitalInfoContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads a hospital's departments and info through BaseHttpService and hands them to the view.
 */
public class VisitHospitalInfoPresenter implements VisitHospitalInfoContract.Presenter {

    private final Context context;
    /**
     * Shared by both overloads; each reply reaches whichever view is attached at that moment.
     */
    private VisitHospitalInfoContract.IView view;

    @Inject
    public VisitHospitalInfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(VisitHospitalInfoContract.IView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void load(int hospitalId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showDepartments(new Gson().fromJson(response.toString(), DeptListV1Bean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showDepartments(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showDepartments(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        httpService.get("/hospital?m=depts", params);
    }

    @Override
    public void load(String city, int hospitalId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showHospitalInfo(new Gson().fromJson(response.toString(), PublicHospitalInfoResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler handles the error first, then the view shows its error state.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("hospitalId", hospitalId);
        httpService.get("/hospital?m=publicInfo", params);
    }
}

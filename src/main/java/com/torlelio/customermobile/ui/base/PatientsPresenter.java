/*
 * Shared base for presenters that load the patient list. It keeps the attached view, sends the
 * patients request, and gives the parsed list to the subclass through showPatients. The patientId
 * given to loadPatients is not sent; it is passed on to showPatients unchanged.
 */
package com.torlelio.customermobile.ui.base;

import android.content.Context;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Keeps the attached view and loads the patient list for it through showPatients; a failed
 * request shows the view's error state.
 */
public abstract class PatientsPresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    protected final Context context;
    /**
     * Protected so that subclasses can reach their typed view in showPatients; null outside
     * attachView and detachView.
     */
    protected V view;

    protected PatientsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void loadPatients(final int patientId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is set before get; patientId is final so onSuccess can pass it on.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Reached only while a view is attached, so showPatients may assume view is
                    // non-null.
                    showPatients(new Gson().fromJson(response.toString(), PatientListBean.class), patientId);
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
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
        // The same request every time, whatever patientId is.
        httpService.get("/account?m=patients", null);
    }

    /**
     * Receives the parsed list and the caller's patientId.
     */
    protected abstract void showPatients(PatientListBean result, int patientId);
}

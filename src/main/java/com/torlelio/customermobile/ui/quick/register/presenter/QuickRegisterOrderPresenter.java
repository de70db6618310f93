/*
 * Backs the quick register confirm page. Patient loading comes from PatientsPresenter, which also
 * holds the context and view fields used here. This class adds tips, casebook creation and order
 * creation. Tips use a GET, while the casebook and the order use POSTs with form parameters. Each
 * call sets a new handler and reports success through its own view callback and any failure
 * through showError.
 */
package com.torlelio.customermobile.ui.quick.register.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.CasebookBean;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.base.PatientsPresenter;
import com.torlelio.customermobile.ui.quick.register.contract.ConfirmQuickRegisterOrderContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class QuickRegisterOrderPresenter extends PatientsPresenter<ConfirmQuickRegisterOrderContract.ConfirmQuickRegisterOrderView> implements ConfirmQuickRegisterOrderContract.Presenter {

    @Inject
    public QuickRegisterOrderPresenter(Context context) {
        // PatientsPresenter keeps the context that the HTTP service lookups below use.
        super(context);
    }

    @Override
    protected void showPatients(PatientListBean result, int patientId) {
        // The view is called without a null check, so a view must be attached when patients
        // arrive.
        view.showPatients(result, patientId);
    }

    @Override
    public void loadTips(final int type) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The tip text arrives as a plain DefaultBean.
                    view.showTips(new Gson().fromJson(response.toString(), DefaultBean.class));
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
        // Example: type 1 gives /meta?m=tips&type=1.
        httpService.get(String.format("/meta?m=tips&type=%d", type), null);
    }

    @Override
    public void createCasebook(final String brief) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The new casebook comes back parsed as a CasebookBean.
                    view.onCasebookLoaded(new Gson().fromJson(response.toString(), CasebookBean.class));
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
        RequestParams params = new RequestParams();
        // The brief travels in the POST form body rather than the URL.
        params.put("brief", brief);
        httpService.post("/casebook?m=create", params);
    }

    @Override
    public void createOrder(final String appointmentDate, final int datePeriod, final PatientListBean.PatientBean patient, final String bookId, final int hospitalId, final String hospitalName, final String department, final int accompanyType, final int orderType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The parsed result is what the page later hands to the payment screen's start
                    // method.
                    view.onOrderCreated(new Gson().fromJson(response.toString(), CreateOrderResultBean.class));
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
        RequestParams params = new RequestParams();
        params.put("appointmentDate", appointmentDate);
        params.put("datePeriod", datePeriod);
        // Only the patient's id is sent, so patient must be non-null here.
        params.put("patientId", patient.getId());
        params.put("bookId", bookId);
        params.put("hospitalId", hospitalId);
        params.put("hospitalName", hospitalName);
        params.put("department", department);
        params.put("accompanyType", accompanyType);
        params.put("orderType", orderType);
        // All nine values arrive as form fields named after the parameters, except patient, which
        // is sent as patientId.
        httpService.post("/order?m=createQuickRegister", params);
    }
}

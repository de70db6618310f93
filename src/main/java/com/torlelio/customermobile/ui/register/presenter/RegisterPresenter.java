/*
 * Drives the health card registration as a series of requests whose results go to the view. submit
 * uploads the case images, and uploadFinished hands the joined file names to the view's
 * submitCase. The presenter never calls its later steps itself: createCasebook, createOrder and
 * submitOrder are public methods that each post one request and answer through onCasebookLoaded,
 * onOrderCreated and onOrderSubmitted. Each request installs its own response handler, and every
 * callback checks view for null before using it. onPayResult reloads the patient list after
 * payment.
 */
package com.torlelio.customermobile.ui.register.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.CasebookBean;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.service.http.CasebookService;
import com.torlelio.customermobile.service.http.CasebookService_;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.register.contract.RegisterContract;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import org.json.JSONObject;


import javax.inject.Inject;

/**
 * Registration with the health card: loads the patients and tips, keeps the case images, and on
 * submit uploads the images, saves the casebook, creates the visit order and submits it for
 * payment, handing each result to the view; a failed step hands null to the view.
 */
public class RegisterPresenter extends CaseImagesPresenter<RegisterContract.RegisterView> implements RegisterContract.Presenter {

    @Inject
    public RegisterPresenter(Context context) {
        super(context);
    }

    @Override
    protected void showPatients(PatientListBean result, int patientId) {
        // Passes the loaded list to the view together with the id of the patient to select.
        view.showPatients(result, patientId);
    }

    @Override
    public void loadTips(int type) {
        // Both an error response and a network failure hand null to showTips; for example, type 2
        // requests /meta?m=tips&type=2.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showTips(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showTips(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showTips(null);
                }
            }
        });
        httpService.get(String.format("/meta?m=tips&type=%d", type), null);
    }

    @Override
    public void initCaseTags(Activity activity, AutoLineFeedLayout autoLineFeedLayout, EditText edCase) {
        // edCase is not used; only the image row is set up.
        initCaseImages(activity, autoLineFeedLayout);
    }

    @Override
    public void handleCaptureResult(int resultCode, Intent data) {
        // The camera wrote to the URI chosen at launch, so data is ignored.
        captureResult(resultCode);
    }

    @Override
    public void handlePickResult(int resultCode, Intent data) {
        pickResult(resultCode, data);
    }

    @Override
    void uploadFinished(String names) {
        if (view != null) {
            // names is the comma-joined list of uploaded file names in upload order, or an empty
            // string when no images were chosen.
            view.submitCase(names);
        }
    }

    @Override
    void uploadFailed() {
        // An upload failure is reported through the last step's callback with null, and no
        // casebook or order request is sent.
        if (view != null) {
            view.onOrderSubmitted(null);
        }
    }

    @Override
    public void submit() {
        // Index 0 clears the names left from any earlier run before uploading.
        uploadImage(0);
    }

    /**
     * CasebookService URL-encodes the case text as UTF-8 in the casebook request.
     */
    @Override
    public void createCasebook(int consultantId, String content, String brief) {
        CasebookService httpService = CasebookService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onCasebookLoaded(new Gson().fromJson(response.toString(), CasebookBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                // Both kinds of failure give null here, unlike submitOrder, which parses an error
                // body.
                if (view != null) {
                    view.onCasebookLoaded(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onCasebookLoaded(null);
                }
            }
        });
        httpService.saveCasebook(consultantId, content, brief);
    }

    @Override
    public void createOrder(Doctor doctor, HospitalAddress address, AccessVisitTimeData timeData, PatientListBean.PatientBean patient, String bookId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onOrderCreated(new Gson().fromJson(response.toString(), CreateOrderResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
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
        params.put("consultant_id", doctor.getConsultantId());
        // The casebook id goes as case_id, and the visit's date and time segment go as date and
        // duration.
        params.put("case_id", bookId);
        params.put("address_id", address.getId());
        params.put("date", timeData.getDate());
        params.put("duration", timeData.getSegment());
        params.put("patientId", patient.getId());
        params.put("name", patient.getName());
        params.put("mobile", patient.getMobile());
        params.put("cardNo", patient.getCardNo());
        httpService.post("/order?m=createOrder", params);
    }

    @Override
    public void submitOrder(int payType, String orderId, String couponId, int useBalance, int orderType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onOrderSubmitted(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // An error response is still parsed into a DefaultBean, so onOrderSubmitted
                    // gets null only from a network failure here or from an upload failure.
                    view.onOrderSubmitted(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onOrderSubmitted(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("pay_type", payType);
        params.put("order_id", orderId);
        params.put("coupon_id", couponId);
        params.put("use_balance", useBalance);
        params.put("orderType", orderType);
        httpService.post("/pay?m=pay", params);
    }

    /**
     * The pay result data is a JSON text; its patientId is the patient to keep selected when the
     * list is reloaded.
     */
    @Override
    public void onPayResult(String data) {
        // Stays 0 when data is null, is not a JSON object or has no numeric patientId, because the
        // parse exception is swallowed and optInt defaults to 0; the text {"patientId":12} gives
        // 12.
        int patientId = 0;
        try {
            patientId = new JSONObject(data).optInt("patientId");
        } catch (Exception ignore) {
        }
        // The list is reloaded even when the data could not be parsed.
        loadPatients(patientId);
    }
}

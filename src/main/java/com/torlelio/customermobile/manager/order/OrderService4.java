/*
 * Sends the patient's details, contact mobile and verification code together with the doctor's
 * consultant, hospital and department ids as one POST that creates a second-visit order. Success
 * is signalled by an OrderSuccessEvent with no payload, so listeners learn only that the order
 * went through and nothing from the response.
 */
package com.torlelio.customermobile.manager.order;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.OrderSuccessEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Creates the order of a second visit with a doctor (YZJ); OrderSuccessEvent follows a created
 * order.
 */
@EBean
public class OrderService4 extends BaseHttpService {

    @RootContext
    Context context;

    public void createOrder(String orderNo, String patientName, int patientGender, int patientAge, String mobile,
                            String validCode, Doctor doctor) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The response body is not read; only success is reported.
                EventBus.getDefault().post(new OrderSuccessEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        params.put("patientName", patientName);
        params.put("patientGender", patientGender);
        params.put("patientAge", patientAge);
        params.put("mobile", mobile);
        params.put("validCode", validCode);
        // All three ids come from doctor, so it must be non-null, and the department id is sent
        // under the key deptId.
        params.put("consultantId", doctor.getConsultantId());
        params.put("hospitalId", doctor.getHospitalId());
        params.put("deptId", doctor.getDepartmentId());
        post("/yzj?m=createSecondOrder", params);
    }
}

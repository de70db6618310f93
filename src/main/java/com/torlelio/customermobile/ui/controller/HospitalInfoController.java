/*
 * Extends BaseHttpService, so reload can send its own request through the inherited
 * setResponseHandler and get. setHospital must come first, because reload reads the stored
 * hospital's id. Without it, hospital is null and reload throws NullPointerException.
 */
package com.torlelio.customermobile.ui.controller;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The head of the hospital page: name, address and the user's status there. reload asks the
 * server again for the status.
 */
@EBean
public class HospitalInfoController extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvHospitalName;

    @ViewById
    TextView tvHospitalAddress;

    @ViewById
    TextView tvHospitalStatus;

    /**
     * Kept only so reload can send this hospital's id.
     */
    private HighLevelHospital hospital;

    public void setHospital(HighLevelHospital hospital) {
        this.hospital = hospital;
        tvHospitalName.setText(hospital.getName());
        tvHospitalAddress.setText(hospital.getAddress());
    }

    public void setStatus(int status) {
        // The status is shown as the bare number, so 2 becomes the text 2.
        tvHospitalStatus.setText(String.valueOf(status));
    }

    public void reload() {
        // Only success is handled here. Errors get whatever the base JsonHttpResponseHandler does.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt returns 0 when the reply has no status or the status is not a number, so
                // a missing value shows as 0.
                setStatus(response.optInt("status"));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospital.getId());
        get("/hospital?m=status", params);
    }
}

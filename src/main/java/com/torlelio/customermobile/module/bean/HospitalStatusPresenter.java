/*
 * Shows a number for a HighLevelHospital in one TextView and can ask the server for it again.
 * bindHospital must come before refreshStatus, because refreshStatus reads the stored hospital's
 * id. The server's reply reaches the view through setStatus.
 */
package com.torlelio.customermobile.module.bean;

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
 * The user's status at a private hospital (the number the server gives). refreshStatus asks the
 * server again.
 */
@EBean
public class HospitalStatusPresenter extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvHospitalStatus;

    /**
     * Set by bindHospital and read only by refreshStatus.
     */
    private HighLevelHospital hospital;

    /**
     * The int is shown as its decimal text; for example, 3 becomes "3".
     */
    public void setStatus(int status) {
        tvHospitalStatus.setText(String.valueOf(status));
    }

    public void bindHospital(HighLevelHospital hospital) {
        this.hospital = hospital;
    }

    public void refreshStatus() {
        // The handler is set before get is called, and its onSuccess writes the status field of
        // the reply into the view.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt gives 0 when the reply has no numeric status, so the view then shows "0".
                setStatus(response.optInt("status"));
            }
        });
        RequestParams params = new RequestParams();
        // The id comes from the hospital stored by bindHospital.
        params.put("hospitalId", hospital.getId());
        get("/hospital?m=status", params);
    }
}

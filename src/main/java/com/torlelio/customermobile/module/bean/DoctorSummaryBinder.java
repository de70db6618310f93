/*
 * Shows a doctor's reputation and order count, first from the Doctor passed to bind and later from
 * the server through refresh. bind stores the doctor, which refresh reads for the consultant id,
 * so bind must run before refresh.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The doctor's reputation and order count. refresh asks the server again for both.
 */
@EBean
public class DoctorSummaryBinder extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvReputation;

    @ViewById
    TextView tvOrderCount;

    /**
     * Set only by bind and null until then.
     */
    private Doctor doctor;

    public void bind(Doctor doctor, boolean fromSearch, boolean fromChat, int source) {
        this.doctor = doctor;
        tvReputation.setText(String.valueOf(doctor.getReputation()));
        tvOrderCount.setText(String.valueOf(doctor.getOrderCount()));
    }

    public void refresh() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // optDouble yields NaN and optInt yields 0 when a key is missing, so a reply
                // without reputation shows NaN, while 4.5 and 12 show as 4.5 and 12.
                tvReputation.setText(String.valueOf(response.optDouble("reputation")));
                tvOrderCount.setText(String.valueOf(response.optInt("orderCount")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("consultantId", doctor.getConsultantId());
        get("/doctor?m=summary", params);
    }
}

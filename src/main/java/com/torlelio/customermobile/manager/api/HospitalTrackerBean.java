/*
 * Posts the hospital's id to /hospital?m=view each time track is called, and ignores the reply.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Counts a view of a hospital page on the server.
 */
@EBean
public class HospitalTrackerBean extends BaseHttpService {

    /**
     * Set by HospitalTrackerBean_.init_ and used to build the response handler.
     */
    @RootContext
    Context context;

    public void track(HighLevelHospital hospital) {
        // The handler does nothing on success, so only the request itself matters. hospital must
        // not be null, because its id is read below.
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospital.getId());
        post("/hospital?m=view", params);
    }
}

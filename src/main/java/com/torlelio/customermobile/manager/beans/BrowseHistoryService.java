/*
 * Sends a hospital's id to the browse-history endpoint and ignores whatever comes back.
 */
package com.torlelio.customermobile.manager.beans;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Adds a hospital to the user's browsing history on the server.
 */
@EBean
public class BrowseHistoryService extends BaseHttpService {

    @RootContext
    Context context;

    public void saveHistory(HighLevelHospital hospital) {
        // The success callback is empty, so the caller learns nothing about the outcome.
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        RequestParams params = new RequestParams();
        // hospital must not be null, since getId() is called before the request. The id goes out
        // as hospitalId in a POST rather than a GET.
        params.put("hospitalId", hospital.getId());
        post("/customer?m=browseHistory", params);
    }
}

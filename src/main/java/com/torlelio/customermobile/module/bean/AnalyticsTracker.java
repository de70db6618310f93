/*
 * Sends one page view record to "/stat?m=view" with a target id and a source. setTargetId must
 * come first, because setSource sends at once with whatever targetId holds. A target that was
 * never set is sent as 0.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Counts a view of a page: the target (a doctor or hospital id) is set first, then the page's
 * source, which sends the record.
 */
@EBean
public class AnalyticsTracker extends BaseHttpService {

    @RootContext
    Context context;

    private int targetId;

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setSource(String source) {
        // The success handler does nothing, so nothing on screen changes with the answer.
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        RequestParams params = new RequestParams();
        params.put("targetId", targetId);
        params.put("source", source);
        // Each setSource call posts again, so calling it twice counts two views.
        post("/stat?m=view", params);
    }
}

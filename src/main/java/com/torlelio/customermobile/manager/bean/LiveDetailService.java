/*
 * Sends the detail request for one live and signals its arrival with an argument-less
 * LiveStartEvent on the default EventBus.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.LiveStartEvent;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Enters a live room: loads the live's detail and posts LiveStartEvent once it has arrived.
 */
@EBean
public class LiveDetailService extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * Each call installs a fresh handler before get, replacing the one from any earlier call on
     * this instance.
     */
    public void loadLiveDetail(int liveId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply body is never read: any call that reaches onSuccess posts the event,
                // so subscribers get no detail data from it.
                EventBus.getDefault().post(new LiveStartEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        get("/live?m=detail", params);
    }
}

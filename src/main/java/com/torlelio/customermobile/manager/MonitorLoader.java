/*
 * Fetches a monitor's detail by id and posts only its schedule type and text as a
 * ScheduleSelectedEvent.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.ScheduleSelectedEvent;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Loads the date range of an existing grab monitor and posts it as ScheduleSelectedEvent.
 */
@EBean
public class MonitorLoader extends BaseHttpService {

    @RootContext
    Context context;

    public void loadMonitor(int monitorId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt turns a missing scheduleType into 0 instead of throwing.
                EventBus.getDefault().post(new ScheduleSelectedEvent(response.optInt("scheduleType"), response.optString("scheduleText")));
            }
        });
        // Same endpoint and id as MonitorDetailManager; each class reads its own keys from the
        // answer, so a screen that needs both sends two requests.
        RequestParams params = new RequestParams();
        params.put("id", monitorId);
        get("/grab?m=detail", params);
    }
}

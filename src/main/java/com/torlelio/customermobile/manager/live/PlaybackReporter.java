/*
 * Reports a viewer of a live and then keeps the screen informed of the live's status. setLive
 * supplies the live and media type, and report posts them once. The timer loop calls pollStatus
 * every INTERVAL, which asks for the status only after a live is set. The answer is posted as
 * whatever statusEvent builds. The protected pollStatus, loadStatus and statusEvent let a subclass
 * change what is polled or posted.
 */
package com.torlelio.customermobile.manager.live;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.LiveStatusChangedEvent;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Counts a viewer of a live (report) and, while the timer runs, asks for the live's status every
 * 10 s and posts it as LiveStatusChangedEvent.
 */
@EBean
public class PlaybackReporter extends BaseHttpService {

    //轮询直播状态时间间隔
    private static final long INTERVAL = 10000;

    @RootContext
    protected Context context;

    /**
     * Null until setLive. report and loadStatus both read its id.
     */
    private Live live;
    private String mediaType;

    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pollStatus();
            // The status request is sent before the next tick is scheduled, and the loop runs
            // until stopTimer.
            handler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * The live is only known after the first heartbeat (setLive); until then nothing is polled.
     */
    protected void pollStatus() {
        // The guard lets the timer start before setLive without reading a null live; those ticks
        // send nothing.
        if (live != null) {
            loadStatus();
        }
    }

    public void setLive(Live live, String mediaType) {
        this.live = live;
        this.mediaType = mediaType;
    }

    public void report() {
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        RequestParams params = new RequestParams();
        // There is no null check here, unlike pollStatus, so setLive must come before report.
        params.put("liveId", live.getId());
        params.put("mediaType", mediaType);
        post("/live?m=view", params);
    }

    public void startTimer() {
        // Removing the pending run first keeps a second startTimer from doubling the poll rate.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public void stopTimer() {
        handler.removeCallbacks(runnable);
    }

    protected void loadStatus() {
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing status field is posted as 0 by optInt.
                EventBus.getDefault().post(statusEvent(response.optInt("status")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("liveId", live.getId());
        get("/live?m=status", params);
    }

    /**
     * A protected factory returning Object lets a subclass post a different event type;
     * EventBus.post accepts any object.
     */
    protected Object statusEvent(int status) {
        return new LiveStatusChangedEvent(status);
    }
}

/*
 * Sends live-video requests and leaves every answer, as raw JSON, to the one JsonCallback set
 * through setCallback, so the caller keeps its own state such as the last message time.
 */
package com.torlelio.customermobile.service.api;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * Video detail and the message wall of a live. The service holds one callback: set it before
 * each request.
 */
@EBean
public class LiveApiService extends BaseHttpService {

    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    public void getVideoDetail(int videoId) {
        get(String.format("/live?m=videoDetail&id=%d", videoId), null);
    }

    /**
     * Messages newer than lastMessageTime (ms); 0 gives the latest ones.
     */
    public void getLiveMessages(int liveId, long lastMessageTime) {
        get(String.format("/live?m=messages&liveId=%d&lastTime=%d", liveId, lastMessageTime), null);
    }

    /**
     * Sends a single liveId field in the POST body; each call sends its own request.
     */
    public void addLove(int liveId) {
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        post("/live?m=addLove", params);
    }

    /**
     * Same request as LiveMessageService.sendMessage: liveId and message in the POST body.
     */
    public void sendLiveMessage(int liveId, String message) {
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        params.put("message", message);
        post("/live?m=sendMessage", params);
    }

}

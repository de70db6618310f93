/*
 * Sends one play record for a video. setVideoId only stores the id; setVideoType sends the stored
 * id with the given type as a POST. The order matters: calling setVideoType first sends the id
 * that was stored before, or 0 for a new instance.
 */
package com.torlelio.customermobile.manager.record;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Records that a video is watched. The id is set first; setting the type sends the record.
 */
@EBean
public class VideoRecorder extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * Kept between calls, so later setVideoType calls reuse the same id until it is changed.
     */
    private int videoId;

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(String videoType) {
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            // The answer is ignored; the request is fire-and-forget.
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("videoType", videoType);
        post("/video?m=play", params);
    }
}

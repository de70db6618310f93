/*
 * Requests one video's detail through the handler given in setCallback; loadVideoDetail installs
 * no handler itself, so setCallback must be called first.
 */
package com.torlelio.customermobile.service.logic;

import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * Detail of a recommended video; the callback gets it in "item".
 */
@EBean
public class VideoService extends BaseHttpService {

    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    /**
     * For example, videoId 7 gives /live?m=videoDetail&id=7.
     */
    public void loadVideoDetail(int videoId) {
        get(String.format("/live?m=videoDetail&id=%d", videoId), null);
    }

}

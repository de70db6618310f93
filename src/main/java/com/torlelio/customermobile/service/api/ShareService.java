/*
 * Asks for a page's share data by type and id and hands the answer to the callback set through
 * setCallback.
 */
package com.torlelio.customermobile.service.api;

import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * The share text, image and link of a page; the callback gets them in "item".
 */
@EBean
public class ShareService extends BaseHttpService {

    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    /**
     * type is inserted into the query as given by %s, and id as decimal digits.
     */
    public void getShareInfo(String type, int id) {
        get(String.format("/share?m=info&type=%s&id=%d", type, id), null);
    }

}

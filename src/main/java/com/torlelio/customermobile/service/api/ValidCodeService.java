/*
 * Asks the server to send an SMS code to a number; the answer goes to the callback set through
 * setCallback.
 */
package com.torlelio.customermobile.service.api;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * Sends an SMS code to a mobile number.
 */
@EBean
public class ValidCodeService extends BaseHttpService {

    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    public void requestValidCode(String mobile) {
        // The number goes in the POST body, while the code type sms is fixed in the URL.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        post("/auth?m=sendValidCode&type=sms", params);
    }

}

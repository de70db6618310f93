/*
 * Sends a patient's mobile, hospital id, card number, name and token to the captcha config
 * endpoint. When the server answers with success, it posts a CaptchaShownEvent on the default
 * EventBus.
 */
package com.torlelio.customermobile.network.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.CaptchaShownEvent;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The GeeTest captcha step of a hospital registration: asks the server for the captcha of the
 * patient and posts CaptchaShownEvent once it is there.
 */
@EBean
public class GeeTestService extends BaseHttpService {

    @RootContext
    Context context;

    public void loadGeeTestConfig(String mobile, int hospitalId, String cardNo, String name, String token) {
        // Each call sets a new handler before sending the request.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The event carries nothing from the reply; listeners learn only that the request
                // succeeded.
                EventBus.getDefault().post(new CaptchaShownEvent());
            }
        });
        // All five values are sent with one GET as given; nothing here checks them.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("hospitalId", hospitalId);
        params.put("cardNo", cardNo);
        params.put("name", name);
        params.put("token", token);
        get("/reg?m=geeTestConfig", params);
    }

}

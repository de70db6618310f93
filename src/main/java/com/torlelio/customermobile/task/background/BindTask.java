/*
 * Sends an inviter code to the bind service and reports the outcome on the default EventBus.
 * Success posts an event with the inviter's name and title; an error posts an event with the
 * server's reason.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.event.BindInviterFailureEvent;
import com.torlelio.customermobile.event.BindInviterSuccessEvent;
import com.torlelio.customermobile.service.http.BindService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class BindTask {

    @Bean
    BindService bindService;

    @RootContext
    Context context;

    public BindTask() {
    }

    public void requestBindInviter(String inviterCode) {
        // The handler is set before the request is sent, so the reply to this call reaches these
        // callbacks.
        bindService.setResponseHandler(new JsonHttpResponseHandler(context,true,true) {
            @Override
            public void onSuccess(JSONObject response) {
                // A reply with no "item" object is read as an empty inviter.
                JSONObject inviterObj = response.optJSONObject("item");
                if (inviterObj == null) {
                    inviterObj = new JSONObject();
                }

                // optString turns a missing name or title key into an empty string rather than
                // null.
                String name = inviterObj.optString("name");
                String title = inviterObj.optString("title");
                EventBus.getDefault().post(new BindInviterSuccessEvent(name, title));
            }

            @Override
            public void onError(int statusCode, String reason, JSONObject response) {
                // Only the server's reason is forwarded; the status code and the response body are
                // dropped.
                EventBus.getDefault().post(new BindInviterFailureEvent(reason));
            }
        });
        bindService.requestBindInviter(inviterCode);
    }

}

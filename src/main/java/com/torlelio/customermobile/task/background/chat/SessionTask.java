/*
 * Requests a customer's consultation sessions over HTTP and publishes the parsed list on the
 * EventBus as GetCustomerSessionsEvent. Each call first puts a fresh response handler on
 * SessionService and then fires the request, so the handler must be set before the matching
 * request method runs.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;

import com.torlelio.customermobile.event.GetCustomerSessionsEvent;
import com.torlelio.customermobile.model.chat.ConsultSession;
import com.torlelio.customermobile.service.http.SessionService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class SessionTask{

    @RootContext
    Context context;

    @Bean
    SessionService sessionService;

    public void getCustomerSessions(int customerId){
        // The handler is replaced on every call, so only the handler of the latest call is in
        // place when responses arrive.
        sessionService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing "list" array reaches parseConsultSessionList as null, because
                // optJSONArray returns null instead of throwing.
                EventBus.getDefault().post(new GetCustomerSessionsEvent(ConsultSession.parseConsultSessionList(json.optJSONArray("list"))));
            }
        });
        sessionService.getCustomerSessions(customerId);
    }

    public void getConsultantSessionHistory(int customerId, int consultantId){
        sessionService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
            }
        });
        sessionService.getConsultantSessionHistory(customerId, consultantId);
    }
}

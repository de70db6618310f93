/*
 * Requests a customer's session list and the current session between a customer and one
 * consultant; getConsultantSessionHistory(7, 42) requests
 * /service/session/current/session/p/7/42/.
 */
package com.torlelio.customermobile.service.http;

import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class SessionService extends BaseHttpService {

    public void getCustomerSessions(int customerId) {
        get("/customer?m=session", null);
    }

    public void getConsultantSessionHistory(int customerId, int consultantId) {
        get(String.format("/service/session/current/session/p/%1$d/%2$d/", customerId, consultantId), null);
    }
}

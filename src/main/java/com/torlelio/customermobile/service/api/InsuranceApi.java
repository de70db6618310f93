/*
 * Posts an insurance-user check; the server's answer goes to the callback set through setCallback.
 */
package com.torlelio.customermobile.service.api;

import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * Checks, and creates where needed, the insurance user of the logged-in customer.
 */
@EBean
public class InsuranceApi extends BaseHttpService {

    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    public void checkInsuranceUser() {
        // Passes null for params, so only the URL names the request.
        post("/insurance?m=checkUser", null);
    }

}

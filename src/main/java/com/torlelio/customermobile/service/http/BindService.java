/*
 * Binds the current user to an inviter. The invite code goes in a POST form field named code
 * rather than in the URL.
 */
package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class BindService extends BaseHttpService {

    public BindService() {

    }

    public void requestBindInviter(String inviterCode) {

        RequestParams params = new RequestParams();
        params.put("code", inviterCode);

        post("/customer?m=inviteBind", params);
    }

}

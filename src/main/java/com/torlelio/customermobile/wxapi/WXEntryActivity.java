/*
 * The static ApplicationContext.wxApi must be non-null here, since onCreate hands it the launch
 * intent with this activity as the handler for onReq and onResp.
 */
package com.torlelio.customermobile.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.event.CheckWXAuthCodeEvent;

import de.greenrobot.event.EventBus;

/**
 * WeChat starts this screen with its answer to a sign-in: a granted sign-in's code goes to
 * WXLoginActivity as CheckWXAuthCodeEvent. It shows nothing and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in response posts anything. A cancelled or denied sign-in, or any
        // other response type, posts nothing, so the waiting screen gets no event at all.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new CheckWXAuthCodeEvent(((SendAuth.Resp) resp).code));
        }
    }
}

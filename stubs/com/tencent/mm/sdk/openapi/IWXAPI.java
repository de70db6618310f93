// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the handle the app sends sign-in, share and pay requests through, and reads WeChat's responses with.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Has no registerApp or openWXApp, both of which WeChat's IWXAPI offers.
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Hands the response that WeChat put into the intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

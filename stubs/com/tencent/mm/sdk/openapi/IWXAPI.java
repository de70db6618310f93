// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the handle the app sends sign-in, share and pay requests through.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}

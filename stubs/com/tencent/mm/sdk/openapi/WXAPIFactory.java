// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): makes the IWXAPI handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * The appId is ignored here; WeChat's factory binds the handle it makes to that id.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAPIStandIn(context);
    }
}

// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): base of the requests sent through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /**
     * WeChat's BaseReq also declares getType, checkArgs, toBundle and fromBundle; this stub keeps
     * only transaction.
     */
    public String transaction;
}

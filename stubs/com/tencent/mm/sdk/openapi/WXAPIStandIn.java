// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the IWXAPI that
// WXAPIFactory hands out. There is no WeChat app on this device: it reports WeChat as not installed
// (a test may say otherwise with setWXAppInstalled), keeps every request it is given and delivers none.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIStandIn implements IWXAPI {

    private final List<BaseReq> sentRequests = new ArrayList<>();

    private boolean wxAppInstalled;

    public void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** The requests given to sendReq, oldest first. */
    public List<BaseReq> getSentRequests() {
        return sentRequests;
    }

    @Override
    public boolean isWXAppInstalled() {
        return wxAppInstalled;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return wxAppInstalled;
    }

    /** Keeps the request; it counts as handed over only when WeChat is said to be installed. */
    @Override
    public boolean sendReq(BaseReq req) {
        sentRequests.add(req);
        return wxAppInstalled;
    }
}

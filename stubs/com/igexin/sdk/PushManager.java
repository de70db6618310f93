// Stand-in for the Getui push SDK (com.igexin.sdk, not served by any registry). There is no push
// service here: the calls are accepted and do nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }
}

/*
 * Carries one LiveShareInfo object, stored and returned by reference as passed.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.LiveShareInfo;

public class LiveShareEvent {

    private LiveShareInfo shareInfo;

    public LiveShareEvent(LiveShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public LiveShareInfo getShareInfo() {
        return shareInfo;
    }
}

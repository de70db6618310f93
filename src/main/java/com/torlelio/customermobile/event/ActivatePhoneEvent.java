/*
 * Carries one flag, fixed at construction, telling a receiver whether the user record needs
 * updating.
 */
package com.torlelio.customermobile.event;

public class ActivatePhoneEvent {
    private boolean needUpdateUser;

    public ActivatePhoneEvent(boolean needUpdateUser) {
        this.needUpdateUser = needUpdateUser;
    }

    public boolean isNeedUpdateUser() {
        return needUpdateUser;
    }
}

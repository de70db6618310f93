/*
 * Carries an inviter-binding failure description, stored exactly as passed to the constructor.
 */
package com.torlelio.customermobile.event;

public class BindInviterFailureEvent {
    public String failDesc;

    public BindInviterFailureEvent(String failDesc) {
        this.failDesc = failDesc;
    }

    public String getFailDesc() {
        return failDesc;
    }
}

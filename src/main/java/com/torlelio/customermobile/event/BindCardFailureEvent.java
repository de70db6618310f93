/*
 * Carries a card-binding failure description, stored as given, including null.
 */
package com.torlelio.customermobile.event;

public class BindCardFailureEvent {

    private String failDesc;

    public BindCardFailureEvent(String failDesc) {
        this.failDesc = failDesc;
    }

    public String getFailDesc() {
        return failDesc;
    }
}

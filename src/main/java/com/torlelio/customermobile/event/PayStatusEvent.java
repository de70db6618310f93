/*
 * Same shape as PayResultEvent2: one fixed boolean success flag.
 */
package com.torlelio.customermobile.event;

public class PayStatusEvent {

    private boolean success;

    public PayStatusEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

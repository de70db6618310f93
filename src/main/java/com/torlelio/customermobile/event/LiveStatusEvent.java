/*
 * Carries a single int status, set once in the constructor.
 */
package com.torlelio.customermobile.event;

public class LiveStatusEvent {

    private int status;

    public LiveStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Carries one int status value, fixed at construction.
 */
package com.torlelio.customermobile.event;

public class LiveStatusChangedEvent {

    private int status;

    public LiveStatusChangedEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Carries one int named data; its meaning is left to sender and receiver.
 */
package com.torlelio.customermobile.event;

public class ServiceSelectEvent {

    private int data;

    public ServiceSelectEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}

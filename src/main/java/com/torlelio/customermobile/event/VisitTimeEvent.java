/*
 * Carries one int named data, set once and read back.
 */
package com.torlelio.customermobile.event;

public class VisitTimeEvent {

    private int data;

    public VisitTimeEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}

/*
 * Carries one int type value, fixed at construction.
 */
package com.torlelio.customermobile.event;

public class HospitalTypeChangedEvent {

    private int type;

    public HospitalTypeChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

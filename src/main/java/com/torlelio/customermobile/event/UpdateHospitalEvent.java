/*
 * Holds a single int hospital id, assigned once in the constructor and read-only afterward.
 */
package com.torlelio.customermobile.event;

public class UpdateHospitalEvent {

    private int hospitalId;

    public UpdateHospitalEvent(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getHospitalId() {
        return hospitalId;
    }
}

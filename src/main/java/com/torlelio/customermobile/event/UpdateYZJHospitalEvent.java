/*
 * Carries an int hospital id fixed at construction; there is no setter, so the value cannot change
 * afterward.
 */
package com.torlelio.customermobile.event;

public class UpdateYZJHospitalEvent {

    private int hospitalId;

    public UpdateYZJHospitalEvent(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getHospitalId() {
        return hospitalId;
    }
}

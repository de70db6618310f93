/*
 * Read-only holder of an int hospital id; it is a separate class from the plain hospital event of
 * identical shape.
 */
package com.torlelio.customermobile.event;

public class UpdateHospitalSearchEvent {

    private int hospitalId;

    public UpdateHospitalSearchEvent(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getHospitalId() {
        return hospitalId;
    }
}

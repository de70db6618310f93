/*
 * Carries only a hospital id; HospitalInfoLoader posts it with the picked item's "id" value.
 */
package com.torlelio.customermobile.event;

public class HospitalSelectedEvent2 {

    private int hospitalId;

    public HospitalSelectedEvent2(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getHospitalId() {
        return hospitalId;
    }
}

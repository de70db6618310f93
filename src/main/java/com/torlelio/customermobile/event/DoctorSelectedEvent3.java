/*
 * Carries only a HospitalAddress and no doctor fields; it is set once by the constructor and
 * returned as given.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalAddress;

public class DoctorSelectedEvent3 {

    private HospitalAddress hospitalAddress;

    public DoctorSelectedEvent3(HospitalAddress hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public HospitalAddress getHospitalAddress() {
        return hospitalAddress;
    }
}

/*
 * Wraps one Doctor object, set once by the constructor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

public class DoctorInfoEvent2 {

    private Doctor doctor;

    public DoctorInfoEvent2(Doctor doctor) {
        this.doctor = doctor;
    }

    public Doctor getDoctor() {
        return doctor;
    }
}

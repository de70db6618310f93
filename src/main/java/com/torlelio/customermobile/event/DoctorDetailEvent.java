/*
 * Wraps one Doctor object, which the getter returns unchanged.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

public class DoctorDetailEvent {

    private Doctor doctor;

    public DoctorDetailEvent(Doctor doctor) {
        this.doctor = doctor;
    }

    public Doctor getDoctor() {
        return doctor;
    }
}

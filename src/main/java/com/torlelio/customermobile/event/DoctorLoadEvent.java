/*
 * Holds a list of Doctor objects given to the constructor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

import java.util.List;

public class DoctorLoadEvent {

    private List<Doctor> doctors;

    public DoctorLoadEvent(List<Doctor> doctors) {
        this.doctors = doctors;
    }
}

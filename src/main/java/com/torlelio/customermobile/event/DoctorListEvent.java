/*
 * Carries the doctors as a concrete ArrayList, unlike the List-typed DoctorListEvent2 through
 * DoctorListEvent6.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;
import java.util.ArrayList;

public class DoctorListEvent {

    private ArrayList<Doctor> doctors;

    public DoctorListEvent(ArrayList<Doctor> doctors) {
        this.doctors = doctors;
    }

    public ArrayList<Doctor> getDoctors() {
        return doctors;
    }
}

/*
 * Carries a list of Doctor objects by reference, fixed once the event is built.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;
import java.util.List;

public class DoctorPageEvent {

    private List<Doctor> doctors;

    public DoctorPageEvent(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }
}

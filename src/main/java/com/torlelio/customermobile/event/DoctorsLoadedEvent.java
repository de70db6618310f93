/*
 * Carries a loaded Doctor list, stored as the same reference the constructor receives.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;
import java.util.List;

public class DoctorsLoadedEvent {

    private List<Doctor> doctors;

    public DoctorsLoadedEvent(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }
}

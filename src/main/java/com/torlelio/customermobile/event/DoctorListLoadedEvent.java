/*
 * Carries ChineseMedicineDoctor objects rather than Doctor, as a list stored by reference from the
 * constructor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ChineseMedicineDoctor;
import java.util.List;

public class DoctorListLoadedEvent {

    private List<ChineseMedicineDoctor> doctors;

    public DoctorListLoadedEvent(List<ChineseMedicineDoctor> doctors) {
        this.doctors = doctors;
    }

    public List<ChineseMedicineDoctor> getDoctors() {
        return doctors;
    }
}

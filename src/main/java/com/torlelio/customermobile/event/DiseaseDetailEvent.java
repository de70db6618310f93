/*
 * Pairs one Disease with a list of Doctor objects, both set once by the constructor and returned
 * by reference; either may be null.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Disease;
import com.torlelio.customermobile.model.Doctor;
import java.util.List;

public class DiseaseDetailEvent {

    private Disease disease;
    private List<Doctor> doctors;

    public DiseaseDetailEvent(Disease disease, List<Doctor> doctors) {
        this.disease = disease;
        this.doctors = doctors;
    }

    public Disease getDisease() {
        return disease;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }
}

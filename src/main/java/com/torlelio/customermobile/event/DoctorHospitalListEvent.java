/*
 * Carries a list of DoctorHospital objects; the getter returns the very list the constructor was
 * given.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DoctorHospital;
import java.util.List;

public class DoctorHospitalListEvent {

    private List<DoctorHospital> doctorHospitals;

    public DoctorHospitalListEvent(List<DoctorHospital> doctorHospitals) {
        this.doctorHospitals = doctorHospitals;
    }

    public List<DoctorHospital> getDoctorHospitals() {
        return doctorHospitals;
    }
}

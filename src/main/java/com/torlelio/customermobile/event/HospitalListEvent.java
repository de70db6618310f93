/*
 * Carries a list of DoctorVisitHospital items; the constructor stores the caller's reference as
 * is, and getHospitals returns it unchanged.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DoctorVisitHospital;
import java.util.List;

public class HospitalListEvent {

    private List<DoctorVisitHospital> hospitals;

    public HospitalListEvent(List<DoctorVisitHospital> hospitals) {
        this.hospitals = hospitals;
    }

    public List<DoctorVisitHospital> getHospitals() {
        return hospitals;
    }
}

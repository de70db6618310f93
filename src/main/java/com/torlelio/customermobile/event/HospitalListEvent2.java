/*
 * Carries a list of Hospital items; the list reference is stored as passed and returned by
 * getHospitals without copying.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Hospital;
import java.util.List;

public class HospitalListEvent2 {

    private List<Hospital> hospitals;

    public HospitalListEvent2(List<Hospital> hospitals) {
        this.hospitals = hospitals;
    }

    public List<Hospital> getHospitals() {
        return hospitals;
    }
}

/*
 * Wraps a Hospital list in its own type; getHospitals returns the exact reference passed to the
 * constructor, so nothing is copied.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Hospital;
import java.util.List;

public class HospitalListEvent5 {

    private List<Hospital> hospitals;

    public HospitalListEvent5(List<Hospital> hospitals) {
        this.hospitals = hospitals;
    }

    public List<Hospital> getHospitals() {
        return hospitals;
    }
}

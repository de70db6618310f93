/*
 * Carries a List of Doctor; the getter returns the constructor's list object itself.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;
import java.util.List;

public class DoctorListEvent4 {

    private List<Doctor> doctors;

    public DoctorListEvent4(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }
}

/*
 * Holds one Doctor list, stored by reference and exposed only through getDoctors.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;
import java.util.List;

public class DoctorListEvent5 {

    private List<Doctor> doctors;

    public DoctorListEvent5(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }
}

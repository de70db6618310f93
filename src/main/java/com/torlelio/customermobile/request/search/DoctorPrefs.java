/*
 * Holds one Doctor in memory. saveDoctor replaces it, and null is stored like any other value.
 */
package com.torlelio.customermobile.request.search;

import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;

/**
 * Keeps the doctor of the all-hospitals visit page.
 */
@EBean
public class DoctorPrefs {

    private Doctor doctor;

    public void saveDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

}

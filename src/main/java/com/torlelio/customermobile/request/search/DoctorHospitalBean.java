/*
 * Holds one doctor and a show-hospitals flag. setDoctor sets both together and replaces them on
 * each call.
 */
package com.torlelio.customermobile.request.search;

import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;

/**
 * Keeps the doctor of a visit page together with whether the doctor's hospitals are shown.
 */
@EBean
public class DoctorHospitalBean {

    private Doctor doctor;
    private boolean showHospitals;

    public void setDoctor(Doctor doctor, boolean showHospitals) {
        this.doctor = doctor;
        this.showHospitals = showHospitals;
    }

}

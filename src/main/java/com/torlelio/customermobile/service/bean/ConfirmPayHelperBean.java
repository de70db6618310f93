/*
 * saveDoctor keeps only the latest Doctor reference it is given, replacing any earlier one and
 * accepting null without a check.
 */
package com.torlelio.customermobile.service.bean;

import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;

/**
 * Keeps the doctor of the visit and confirm-order pages.
 */
@EBean
public class ConfirmPayHelperBean {

    private Doctor doctor;

    public void saveDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

}

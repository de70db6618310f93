/*
 * Shows the doctor's summary in tvDoctorIntro; bind needs tvDoctorIntro assigned by onViewChanged
 * of DoctorIntroBinder_ first, or it meets a null field.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The doctor's introduction.
 */
@EBean
public class DoctorIntroBinder {

    @RootContext
    Context context;

    @ViewById
    TextView tvDoctorIntro;

    public void bind(Doctor doctor) {
        tvDoctorIntro.setText(doctor.getSummary());
    }
}

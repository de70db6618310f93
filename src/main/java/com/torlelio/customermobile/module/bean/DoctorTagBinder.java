/*
 * Shows the doctor's tag in tvDoctorTag; bind needs the view assigned by onViewChanged of
 * DoctorTagBinder_ first.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The doctor's tag.
 */
@EBean
public class DoctorTagBinder {

    @RootContext
    Context context;

    @ViewById
    TextView tvDoctorTag;

    public void bind(Doctor doctor) {
        tvDoctorTag.setText(doctor.getTag());
    }
}

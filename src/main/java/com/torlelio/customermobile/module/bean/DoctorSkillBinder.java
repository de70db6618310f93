/*
 * Shows the doctor's speciality in tvDoctorSkill; bind needs the view assigned by onViewChanged of
 * DoctorSkillBinder_ first.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * What the doctor is good at.
 */
@EBean
public class DoctorSkillBinder {

    @RootContext
    Context context;

    @ViewById
    TextView tvDoctorSkill;

    public void bind(Doctor doctor) {
        tvDoctorSkill.setText(doctor.getSpeciality());
    }
}

/*
 * Fills the name, title and hospital-with-department text views of the doctor page from one
 * Doctor; bind needs the views assigned by onViewChanged first.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The head of the doctor page: name, title, hospital and department.
 */
@EBean
public class DoctorProfileBinder {

    @RootContext
    Context context;

    @ViewById
    TextView tvDoctorName;

    @ViewById
    TextView tvDoctorTitle;

    @ViewById
    TextView tvDoctorHospital;

    public void bind(Doctor doctor) {
        tvDoctorName.setText(doctor.getName());
        tvDoctorTitle.setText(doctor.getTitleName());
        // Hospital and department are joined by one space, so A and B show as "A B"; a null part
        // shows as the text null.
        tvDoctorHospital.setText(doctor.getHospitalName() + " " + doctor.getDepartmentName());
    }
}

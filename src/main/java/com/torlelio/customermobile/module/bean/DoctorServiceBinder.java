/*
 * Shows or hides the visit and phone service entries from the doctor's two switch values.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.view.View;

import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The services the doctor offers: the visit and phone entries show only when switched on.
 */
@EBean
public class DoctorServiceBinder {

    @RootContext
    Context context;

    @ViewById
    View layoutVisitService;

    @ViewById
    View layoutPhoneService;

    public void bind(Doctor doctor) {
        // Only the value 1 shows an entry; 0 or any other value sets GONE, which also removes the
        // entry's space from the layout.
        layoutVisitService.setVisibility(doctor.getVisitSwitch() == 1 ? View.VISIBLE : View.GONE);
        layoutPhoneService.setVisibility(doctor.getPhoneSwitch() == 1 ? View.VISIBLE : View.GONE);
    }
}

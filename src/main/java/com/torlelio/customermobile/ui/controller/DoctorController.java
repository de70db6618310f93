/*
 * Lists a hospital's famous doctors as one TextView row per name inside layoutDoctorContainer.
 * That field is assigned by DoctorController_, so bindHospital needs the views bound first.
 */
package com.torlelio.customermobile.ui.controller;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HighLevelHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * The famous doctors of a hospital, by name.
 */
@EBean
public class DoctorController {

    @RootContext
    Context context;

    @ViewById
    LinearLayout layoutDoctorContainer;

    public void bindHospital(HighLevelHospital hospital) {
        showNames(hospital.getFamousDoctorList());
    }

    private void showNames(List<Doctor> items) {
        // Clearing first means a repeated bindHospital replaces the rows. An empty list leaves the
        // container empty, and a null list throws NullPointerException at items.size().
        layoutDoctorContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView row = new TextView(context);
            row.setText(items.get(i).getName());
            layoutDoctorContainer.addView(row);
        }
    }
}

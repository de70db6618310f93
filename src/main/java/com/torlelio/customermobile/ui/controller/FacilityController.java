/*
 * Lists a hospital's facilities as one TextView row per name inside layoutFacilityContainer. That
 * field is assigned by FacilityController_, so bindHospital must wait until the views are bound.
 */
package com.torlelio.customermobile.ui.controller;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.model.HospitalSupporting;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * The facilities of a hospital, by name.
 */
@EBean
public class FacilityController {

    @RootContext
    Context context;

    @ViewById
    LinearLayout layoutFacilityContainer;

    public void bindHospital(HighLevelHospital hospital) {
        showNames(hospital.getHospitalSupportingList());
    }

    private void showNames(List<HospitalSupporting> items) {
        // Clearing first means a repeated bindHospital replaces the rows. An empty list leaves the
        // container empty, and a null list throws NullPointerException at items.size().
        layoutFacilityContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView row = new TextView(context);
            row.setText(items.get(i).getName());
            layoutFacilityContainer.addView(row);
        }
    }
}

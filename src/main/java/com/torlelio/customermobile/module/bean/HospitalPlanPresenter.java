/*
 * Shows the recommend reason and the mode description of one PublicHospital in two TextViews.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.PublicHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * Why and how a public hospital is recommended.
 */
@EBean
public class HospitalPlanPresenter {

    @RootContext
    Context context;

    @ViewById
    TextView tvRecommendReason;

    @ViewById
    TextView tvModeDesc;

    /**
     * Both fields must already be bound by onViewChanged; each call replaces the texts of the
     * previous hospital.
     */
    public void setHospital(PublicHospital hospital) {
        tvRecommendReason.setText(hospital.getRecommendReason());
        tvModeDesc.setText(hospital.getModeDesc());
    }
}

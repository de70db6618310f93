/*
 * Fills three TextViews with the description, address and phone of one PublicHospital.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.PublicHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The introduction of a public hospital: its description, address and phone.
 */
@EBean
public class HospitalIntroPresenter {

    @RootContext
    Context context;

    @ViewById
    TextView tvHospitalIntro;

    @ViewById
    TextView tvHospitalAddress;

    @ViewById
    TextView tvHospitalPhone;

    /**
     * The views must already be bound, because the fields are written directly; each call
     * overwrites the texts left by the previous hospital.
     */
    public void setHospital(PublicHospital hospital) {
        tvHospitalIntro.setText(hospital.getDescription());
        tvHospitalAddress.setText(hospital.getAddress());
        tvHospitalPhone.setText(hospital.getPhone());
    }
}

/*
 * Fills the name, address and description text views at the head of a private hospital page from
 * one HighLevelHospital; bindHospital needs the views assigned by onViewChanged first.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.HighLevelHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The head of a private hospital page: name, address and description.
 */
@EBean
public class HospitalDetailPresenter {

    @RootContext
    Context context;

    @ViewById
    TextView tvHospitalName;

    @ViewById
    TextView tvHospitalAddress;

    @ViewById
    TextView tvHospitalIntro;

    public void bindHospital(HighLevelHospital hospital) {
        tvHospitalName.setText(hospital.getName());
        tvHospitalAddress.setText(hospital.getAddress());
        tvHospitalIntro.setText(hospital.getDescription());
    }
}

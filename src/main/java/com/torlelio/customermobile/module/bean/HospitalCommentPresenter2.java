/*
 * Shows a public hospital's reputation in tvReputation as String.valueOf prints it; setHospital
 * needs the view assigned by onViewChanged of HospitalCommentPresenter2_ first.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.PublicHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The reputation of a public hospital.
 */
@EBean
public class HospitalCommentPresenter2 {

    @RootContext
    Context context;

    @ViewById
    TextView tvReputation;

    public void setHospital(PublicHospital hospital) {
        tvReputation.setText(String.valueOf(hospital.getReputation()));
    }
}

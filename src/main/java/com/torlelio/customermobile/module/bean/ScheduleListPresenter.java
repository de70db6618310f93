/*
 * Shows, in one TextView, how a PublicHospital gives out its visit numbers.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.PublicHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * How a public hospital gives out its visit numbers.
 */
@EBean
public class ScheduleListPresenter {

    @RootContext
    Context context;

    @ViewById
    TextView tvSendNumberDes;

    /**
     * tvSendNumberDes must be bound first; each call replaces the previous text.
     */
    public void setHospital(PublicHospital hospital) {
        tvSendNumberDes.setText(hospital.getSendNumberDes());
    }
}

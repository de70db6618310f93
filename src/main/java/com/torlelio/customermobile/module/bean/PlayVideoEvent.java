/*
 * Puts the visiting card text of one PublicHospital into one TextView.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.PublicHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The visiting card of a public hospital.
 */
@EBean
public class PlayVideoEvent {

    @RootContext
    Context context;

    @ViewById
    TextView tvVisitingCard;

    /**
     * Overwrites the text on each call; tvVisitingCard must be bound first.
     */
    public void setHospital(PublicHospital hospital) {
        tvVisitingCard.setText(hospital.getVisitingCard());
    }
}

/*
 * Shows the visit notice text in tvAgreement and reports whether cbAgreement is ticked. bind needs
 * the views to be injected first. isAgreed reads the box on each call, so it reflects its latest
 * state.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.HospitalAddress;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The notice of the visit the user must agree to before ordering, with its check box.
 */
@EBean
public class AgreementHelper {

    @RootContext
    Context context;

    @ViewById
    TextView tvAgreement;

    @ViewById
    CheckBox cbAgreement;

    public boolean isAgreed() {
        return cbAgreement.isChecked();
    }

    public void bind(AccessVisitTimeData visitTimeData, HospitalAddress hospitalAddress) {
        // The text comes from hospitalAddress.getWarnNotice(), so hospitalAddress must not be
        // null.
        tvAgreement.setText(hospitalAddress.getWarnNotice());
    }
}

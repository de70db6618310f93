/*
 * Shows the medicare tips of one PublicHospital in one TextView.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.model.PublicHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The medicare notice of a public hospital, shown only when it takes medicare.
 */
@EBean
public class NoticePresenter {

    @RootContext
    Context context;

    @ViewById
    TextView tvMedicareTips;

    public void setHospital(PublicHospital hospital) {
        tvMedicareTips.setText(hospital.getMedicareTips());
        // Only getIsMedicare equal to 1 shows the view; 0 or any other value hides it with GONE,
        // which also frees the space it took in the layout.
        tvMedicareTips.setVisibility(hospital.getIsMedicare() == 1 ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows a public hospital's order count and a comment count in two text views, set separately:
 * setHospital writes only tvOrderCount and setCommentCount only tvCommentCount.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.PublicHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The order and comment counts of a public hospital.
 */
@EBean
public class DoctorPresenter {

    @RootContext
    Context context;

    @ViewById
    TextView tvOrderCount;

    @ViewById
    TextView tvCommentCount;

    public void setHospital(PublicHospital hospital) {
        // String.valueOf turns the number into plain digits, so an order count of 12 shows as 12.
        tvOrderCount.setText(String.valueOf(hospital.getOrderCount()));
    }

    public void setCommentCount(int commentCount) {
        tvCommentCount.setText(String.valueOf(commentCount));
    }
}

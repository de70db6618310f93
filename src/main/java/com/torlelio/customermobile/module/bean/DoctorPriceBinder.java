/*
 * Formats the doctor's consultation price into tvDoctorPrice through a string resource.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The doctor's consultation price.
 */
@EBean
public class DoctorPriceBinder {

    @RootContext
    Context context;

    @ViewById
    TextView tvDoctorPrice;

    public void bind(Doctor doctor) {
        // The price is cast to double so the resource's format specifier always receives a Double,
        // whatever numeric type the getter returns.
        tvDoctorPrice.setText(context.getString(R.string.text_price_with_no_decimals, (double) doctor.getConsultationPrice()));
    }
}

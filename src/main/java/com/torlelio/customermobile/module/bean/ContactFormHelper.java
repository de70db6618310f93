/*
 * Holds the chosen patient for the order form and checks it before ordering. initForm shows the
 * visit address. setContactInfo stores the name that checkInput tests, and shows the name and the
 * mobile.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The patient part of the order form: the visit address, and the chosen patient's name and
 * mobile, which must be there before ordering.
 */
@EBean
public class ContactFormHelper {

    @RootContext
    Context context;

    @ViewById
    TextView tvVisitAddress;

    @ViewById
    TextView tvContactName;

    @ViewById
    TextView tvContactMobile;

    /**
     * Starts empty, so checkInput fails until setContactInfo has run; an empty name passed in also
     * fails.
     */
    private String contactName = "";

    public void initForm(HospitalAddress hospitalAddress, MemberStatus memberStatus) {
        tvVisitAddress.setText(hospitalAddress.getAddress());
    }

    public void setContactInfo(String name, int gender, int age, String mobile) {
        contactName = name;
        tvContactName.setText(name);
        tvContactMobile.setText(mobile);
    }

    /**
     * Without a patient a toast asks for one and false is returned.
     */
    public boolean checkInput() {
        // Only the stored name is tested; the mobile shown is not checked.
        if (contactName.length() == 0) {
            Toast.makeText(context, "请选择就诊人", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}

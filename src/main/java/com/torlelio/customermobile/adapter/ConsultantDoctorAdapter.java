/*
 * Reuses ChineseMedicineDoctorAdapter's row binding and adds group-management names for the
 * consultant list.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;

import com.torlelio.customermobile.model.ChineseMedicineDoctor;

import java.util.List;

/**
 * Free consultant doctor rows, drawn like ChineseMedicineDoctorAdapter's.
 */
public class ConsultantDoctorAdapter extends ChineseMedicineDoctorAdapter {

    public ConsultantDoctorAdapter(Context context) {
        super(context);
    }

    /**
     * Appends a group, the same as the parent's setData.
     */
    public void addItems(String title, List<ChineseMedicineDoctor> doctors) {
        addGroup(title, doctors);
    }

    /**
     * Removes every group through the base clear().
     */
    public void clearItems() {
        clear();
    }
}

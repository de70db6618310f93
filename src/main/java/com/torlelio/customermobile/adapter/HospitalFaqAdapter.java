/*
 * Shows hospitals that have a treatment guide, using the HospitalAdapter2 grouped rows plus a
 * reset for paging.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;

/**
 * Hospitals that have a treatment guide, one row each with picture, name, address and distance.
 */
public class HospitalFaqAdapter extends HospitalAdapter2 {

    public HospitalFaqAdapter(Context context) {
        super(context);
    }

    /**
     * Empties every group, so the next page added starts the list again from its top.
     */
    public void resetPaging() {
        clear();
    }
}

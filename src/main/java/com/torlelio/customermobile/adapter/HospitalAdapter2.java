/*
 * Shows branch hospitals as grouped rows, reusing all row binding from HospitalListAdapter.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;

import com.torlelio.customermobile.model.Hospital;

import java.util.List;

/**
 * Branch hospital rows with picture, name, address and distance; the location line shows only when
 * the branch has a coordinate.
 */
public class HospitalAdapter2 extends HospitalListAdapter {

    public HospitalAdapter2(Context context) {
        super(context);
    }

    /**
     * Each call appends one more titled group through the base addGroup.
     */
    public void setData(String title, List<Hospital> hospitals) {
        addGroup(title, hospitals);
    }
}

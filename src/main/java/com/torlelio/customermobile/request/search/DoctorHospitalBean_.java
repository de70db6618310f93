/*
 * Creates a DoctorHospitalBean bound to a Context. init_ is empty, so rebind only swaps the stored
 * Context, and each getInstance_ call gives a new, empty bean.
 */
package com.torlelio.customermobile.request.search;

import android.content.Context;

public final class DoctorHospitalBean_
        extends DoctorHospitalBean {
    private Context context_;

    private DoctorHospitalBean_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorHospitalBean_ getInstance_(Context context) {
        return new DoctorHospitalBean_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

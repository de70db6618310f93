/*
 * Creates DoctorPrefs objects with a stored Context. init_ does nothing, so a new instance starts
 * with no doctor, and rebind keeps the one already saved.
 */
package com.torlelio.customermobile.request.search;

import android.content.Context;

public final class DoctorPrefs_
        extends DoctorPrefs {
    private Context context_;

    private DoctorPrefs_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorPrefs_ getInstance_(Context context) {
        return new DoctorPrefs_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

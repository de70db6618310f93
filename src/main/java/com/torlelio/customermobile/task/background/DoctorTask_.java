/*
 * Subclass of DoctorTask that supplies its context and a DoctorService_ instance through init_;
 * getInstance_ creates a new object on each call, and rebind reruns init_ against a new context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.DoctorService_;

public final class DoctorTask_
    extends DoctorTask
{

    private Context context_;

    private DoctorTask_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorTask_ getInstance_(Context context) {
        return new DoctorTask_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        doctorService = DoctorService_.getInstance_(context_);
        context = context_;
    }

}

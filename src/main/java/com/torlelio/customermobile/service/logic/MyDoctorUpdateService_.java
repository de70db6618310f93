/*
 * Subclass that fills MyDoctorUpdateService's applicationContext field from
 * ApplicationContext_.getInstance(), both on construction and on rebind.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;

public final class MyDoctorUpdateService_
    extends MyDoctorUpdateService
{

    private Context context_;

    private MyDoctorUpdateService_(Context context) {
        context_ = context;
        init_();
    }

    public static MyDoctorUpdateService_ getInstance_(Context context) {
        // Each call builds a new instance rather than returning a shared one.
        return new MyDoctorUpdateService_(context);
    }

    private void init_() {
        applicationContext = ApplicationContext_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

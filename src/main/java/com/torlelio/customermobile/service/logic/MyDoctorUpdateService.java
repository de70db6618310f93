/*
 * Persists a single boolean in the private preferences file CustomerMobile_User under the key
 * my_doctor_update.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlelio.customermobile.ApplicationContext;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean
public class MyDoctorUpdateService {

    @App
    protected ApplicationContext applicationContext;

    public boolean isNeedUpdate(){
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        // Defaults to true, so an update is reported as needed until setNeedUpdate has stored a
        // value.
        return sharedPreferences.getBoolean("my_doctor_update", true);
    }

    public void setNeedUpdate(boolean isNeed){
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("my_doctor_update", isNeed);
        // commit writes synchronously before returning, so a following isNeedUpdate call sees the
        // new value.
        editor.commit();
    }
}

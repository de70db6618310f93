/*
 * Activity screen whose layout is bound through AndroidAnnotations; once intent extras are
 * processed, it turns on the back button and sets its title.
 */
package com.torlelio.customermobile.activity.register;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_doctor_list_for_register)
public class DoctorListActivity extends BaseActivity {
    private static boolean enabled = true;

    /**
     * Runs from the generated subclass during onCreate and again after each setIntent, so its
     * setup can repeat.
     */
    @AfterExtras
    protected void afterExtras() {
        enableBackButton();
        initTitle("专家列表");
    }
}

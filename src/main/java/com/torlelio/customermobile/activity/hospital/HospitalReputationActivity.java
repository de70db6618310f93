/*
 * Shows the hospital reputation screen; once its views are bound, setupViews enables the back
 * button and sets the title from a string resource.
 */
package com.torlelio.customermobile.activity.hospital;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_hospital_reputation)
public class HospitalReputationActivity extends BaseActivity {
    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle(R.string.title_hospital_reputation);
    }
}

/*
 * Screen that, once its views are bound, only enables a back button and sets the
 * department-selection title.
 */
package com.torlelio.customermobile.activity.home;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_select_sub_depart_or_hos_depart)
public class SelectSubDepartOrHosDepartActivity extends BaseActivity {
    @AfterViews protected void init() {
        enableBackButton();
        initTitle(getString(R.string.title_select_dept));
    }
}

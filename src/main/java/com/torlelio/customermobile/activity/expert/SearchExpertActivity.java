/*
 * Search screen whose setup only enables the back button and sets the title to the search string
 * once views are bound.
 */
package com.torlelio.customermobile.activity.expert;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_search_expert)
public class SearchExpertActivity extends BaseActivity{

    @AfterViews
    protected void init(){
        this.enableBackButton();
        this.initTitle(R.string.title_search);
    }
}

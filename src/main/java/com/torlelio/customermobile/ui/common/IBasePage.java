/*
 * Lets a shared base class run any page the same way: the page supplies its layout id, receives
 * the ActivityModule for injection, sets up its views, fetches its data and can fetch it again.
 */
package com.torlelio.customermobile.ui.common;

import android.os.Bundle;
import android.view.View;

import com.torlelio.customermobile.di.ActivityModule;

/**
 * Hooks that ui/base BaseActivity and BaseFragment call on every page, in this order: getLayoutId
 * (inflate), inject, initViews, then loadData; reload is the retry of the multi-state view.
 */
public interface IBasePage {

    int getLayoutId();

    void inject(ActivityModule activityModule);

    void initViews(View view, Bundle savedInstanceState);

    void loadData();

    void reload();
}

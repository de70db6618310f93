/*
 * Thin host activity whose only content is a CallFragment placed in contentContainer. It has no
 * presenter injection and no data loading of its own.
 */
package com.torlelio.customermobile.ui.vip;

import android.os.Bundle;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.StatusBarUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.base.BaseFragment2;
import com.torlelio.customermobile.ui.call.CallFragment;

public class CallActivity extends BaseActivity {
    private BaseFragment2[] fragments = new BaseFragment2[1];

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        StatusBarUtils.setTranslucentForImageView(this, 0, null);
        // On a fresh start, a new CallFragment is created and loaded as the root, with 0 selecting
        // fragments[0] as the one shown. After recreation, the fragment manager already holds it,
        // so it is looked up instead of added a second time.
        if (savedInstanceState == null) {
            fragments[0] = CallFragment.newInstance();
            getSupportDelegate().loadMultipleRootFragment(R.id.contentContainer, 0, fragments[0]);
        } else {
            fragments[0] = findFragment(CallFragment.class);
        }

    }

    @Override
    public void inject(ActivityModule activityModule) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_call;
    }

    @Override
    public void loadData() {

    }

    public void initListener() {

    }
}

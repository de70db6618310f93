/*
 * Wires SelectHospitalCityActivity for AndroidAnnotations. onCreate injects the two beans and
 * registers for view changes while this instance's notifier is the current one. It then runs the
 * parent's onCreate, restores the previous notifier and sets the layout, whose notification calls
 * initViews. There are no extras or bound views, so onViewChanged only starts initViews.
 * onActivityResult forwards request 46 from the permission screen to onPermissionResult.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.module.bean.LocationPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectHospitalCityActivity_
        extends SelectHospitalCityActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public static SelectHospitalCityActivityBuilder intent(Context context) {
        return new SelectHospitalCityActivityBuilder(context);
    }

    private void initComponents(Bundle savedInstanceState) {
        // Beans exist before the parent's onCreate and before initViews calls
        // cityPresenter.loadCities().
        cityPresenter = HospitalListBean3_.getInstance_(this);
        locationPresenter = LocationPresenter_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 46, the permission request, is handled; every other code is ignored after super.
        switch (requestCode) {
            case 46:
                onPermissionResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order: swap notifier, inject, parent onCreate (which registers with EventBus), restore
        // notifier, then set the layout that triggers initViews.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_city);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Calling setContentView again would run initViews again, creating a new list wrapper and
        // adapter.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static class SelectHospitalCityActivityBuilder
            extends ActivityIntentBuilder<SelectHospitalCityActivityBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SelectHospitalCityActivityBuilder(Context context) {
            super(context, SelectHospitalCityActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, framework fragment, then an Activity context. A
            // non-Activity context starts the screen with no result, so the chosen city cannot
            // come back that way.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}

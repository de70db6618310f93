/*
 * Runtime subclass that injects AllDepartmentTagActivity's departmentService, binds tagLayout and
 * builds launch intents. onCreate registers the listener and bean while notifier_ is installed,
 * runs the parent onCreate, restores the previous notifier and sets the layout; each
 * setContentView overload then notifies notifier_, whose onViewChanged binds tagLayout and calls
 * initViews. The nested builder chooses how the screen is started.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.HospitalService2_;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllDepartmentTagActivity_ extends AllDepartmentTagActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    public static AllDepartmentTagIntentBuilder intent(Context context) {
        return new AllDepartmentTagIntentBuilder(context);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate so initViews can attach its callback and request tags.
        departmentService = HospitalService2_.getInstance_(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong T fails with ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap, register, call the parent, restore: listeners registered here go only into
        // notifier_.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout after restoring fires onViewChanged and so initViews.
        setContentView(R.layout.activity_all_department_tag);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // tagLayout is bound to layoutDepartmentAutoLine, an id that does not match the field
        // name; renderTags writes into it.
        tagLayout = ((AutoLineFeedLayout) hasViews.internalFindViewById(R.id.layoutDepartmentAutoLine));
        // initViews follows binding, since the tag rendering it leads to needs tagLayout.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Super first so the layout's views exist when the notifier calls onViewChanged.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    public static class AllDepartmentTagIntentBuilder
        extends ActivityIntentBuilder<AllDepartmentTagIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AllDepartmentTagIntentBuilder(Context context) {
            super(context, AllDepartmentTagActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (((fragment)!= null)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (fragment!= null) {
                        fragment.startActivityForResult(intent, requestCode);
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
            }
            // Returned so follow-up calls can be chained on the same context.
            return new PostActivityStarter(context);
        }

    }

}

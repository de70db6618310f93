/*
 * Wraps the parent's onCreate so that the beans and this listener are set up while this instance's
 * notifier is the current one. Each setContentView overload then tells that notifier, which calls
 * back into init.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.VideoService_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the beans and, once the layout is set, runs init.
 */
public final class HospitalFAQActivityV2_ extends HospitalFAQActivityV2 implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceBundle) {
        hospitalService = HospitalListBean3_.getInstance_(this);
        videoService = VideoService_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        // registerOnViewChangedListener adds to whichever notifier is current, so
        // onViewChangedNotifier_ must be installed before init_, and the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceBundle);
        super.onCreate(savedInstanceBundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which calls init; the beans must
        // already be injected by then.
        setContentView(R.layout.activity_hospital_faq_v2);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is in place, so init sees the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the caller
        // assigns it.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }
}

/*
 * Wires the reputation screen at runtime: onCreate registers this instance as the view-change
 * listener, and setting the layout then fires the notifier, whose onViewChanged calls setupViews.
 * Any later setContentView call runs setupViews again.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalReputationActivity_
    extends HospitalReputationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier lets init_ register with this instance's notifier; the
        // previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(notifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after the parent's onCreate, so setupViews runs only once BaseActivity
        // has finished its own creation.
        setContentView(R.layout.activity_hospital_reputation);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier_.notifyViewChanged(this);
    }

    /**
     * No views are bound here because the parent declares no view fields; this only runs the
     * parent's after-views setup.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

}

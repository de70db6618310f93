/*
 * Subclass of the disease info screen that supplies its disease service and its diseaseId and
 * diseaseName extras, then builds its UI once the layout is set. In onCreate the instance notifier
 * is installed around init_ and the parent's onCreate, so the listener registration reaches it.
 * Setting activity_disease_detail then fires onViewChanged, which hands all view setup to
 * initViews.
 */
package com.torlelio.customermobile.activity.disease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiseaseInfoActivity_
    extends DiseaseInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DiseaseInfoActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        diseaseService = DiseaseApi_.getInstance_(this);
        // In this class the extras are injected before the listener is registered; the two steps
        // do not depend on each other.
        injectExtras_();
        // The static call attaches this activity to the notifier that onCreate installed just
        // before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void injectExtras_() {
        // With no extras, diseaseId stays 0 and diseaseName stays null.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("diseaseId")) {
                diseaseId = extras_.getInt("diseaseId");
            }
            if (extras_.containsKey("diseaseName")) {
                diseaseName = extras_.getString("diseaseName");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ goes to it, and keeps
        // the old notifier for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and from there onViewChanged, so initViews
        // runs only after the views exist.
        setContentView(R.layout.activity_disease_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent refreshes only the keys it contains.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are looked up here; initViews does all its own lookups.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}

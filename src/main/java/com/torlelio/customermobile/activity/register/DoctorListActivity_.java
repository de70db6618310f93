/*
 * Generated subclass that drives the base activity's lifecycle: onCreate injects extras, which
 * calls afterExtras, before the superclass onCreate, then inflates the fixed layout. Each
 * setContentView overload lets the superclass set the content first, then tells this instance's
 * view-change notifier. setIntent runs extras injection again, so afterExtras fires for every new
 * intent.
 */
package com.torlelio.customermobile.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorListActivity_
    extends DoctorListActivity
    implements HasViews
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Called only from onCreate, before super.onCreate, so afterExtras runs before the base
     * activity's own creation steps.
     */
    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    private void injectExtras_() {
        getIntent().getExtras();
        afterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must wrap init_ and super.onCreate so views found during init_ report
        // to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_doctor_list_for_register);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The superclass stores the new intent first, so the injection step reads it through
        // getIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

}

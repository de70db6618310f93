/*
 * Subclass that wires up SpecialTopicDoctorListActivity: it fills the three beans and the intent
 * extras before the parent's onCreate runs, then sets the layout. The order of calls in onCreate
 * matters. The instance's own notifier is made current so that injectBeans registers this activity
 * on it. The previous notifier is restored after super.onCreate. setContentView then fires
 * notifyViewChanged, which reaches onViewChanged and runs initViews with every field already set.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.api.ConditionManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpecialTopicDoctorListActivity_
        extends SpecialTopicDoctorListActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while onCreate has it installed as the current notifier.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, so it can be put back once this
        // activity's listener is registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectBeans((savedInstanceState));
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after beans and extras are injected, so initViews sees title, url,
        // conditionUrl and all three beans.
        setContentView(R.layout.activity_special_topic_doctor_list);
    }

    private void injectBeans(Bundle savedInstanceState) {
        doctorListManager = CommentService_.getInstance_(this);
        conditionManager = ConditionManager_.getInstance_(this);
        settingsManager = CityProvider_.getInstance_(this);
        injectExtras();
        // Lands on viewNotifier, because onCreate made it current before calling this method.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any later content change runs initViews
        // again.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the fields only. The next loadData uses the new url, but title
        // and conditionUrl are read only in initViews, so the screen does not pick those up.
        injectExtras();
    }

    private void injectExtras() {
        // A null bundle or a missing key leaves the field as it was, which is null on first
        // creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("conditionUrl")) {
                conditionUrl = extras_.getString("conditionUrl");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound by id here; this only hands off to initViews.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

}

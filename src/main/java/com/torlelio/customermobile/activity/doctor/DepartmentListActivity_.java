/*
 * Subclass that wires up DepartmentListActivity by filling the injected beans and the scope extra
 * before the parent's onCreate, and then setting the layout. Every setContentView notifies a
 * listener that attaches the search button's click handler and calls initViews. As a result,
 * initViews runs after the parent's onCreate has registered with EventBus.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.CityProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepartmentListActivity_
    extends DepartmentListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this activity's own while init_ runs, so the listener
        // registered there is tied to this notifier; the previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_department_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        departmentLoader = OrderService3_.getInstance_(this);
        departmentService = CityProvider_.getInstance_(this);
        loadExtras_();
    }

    private void loadExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "scope" key, scope stays null.
        if (extras_!= null) {
            if (extras_.containsKey("scope")) {
                scope = ((String) extras_.getString("scope"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes scope but does not rerun initViews, so a request already made
        // keeps the old scope.
        loadExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_imgRightButton = hasViews.internalFindViewById(R.id.imgRightButton);
        // The button is looked up in the inflated layout and skipped if the layout lacks it.
        if (view_imgRightButton!= null) {
            view_imgRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSearchClick();
                }

            }
            );
        }
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here is what triggers onViewChanged, so each of the three setContentView forms
        // leads to initViews.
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
        return ((T) findViewById(id));
    }

}

/*
 * Subclass that drives NewRouteActivity's annotated hooks. onCreate registers with its own
 * notifier, and setting the layout then fires onViewChanged, which calls onViewsReady.
 * onActivityResult forwards request code 32 to handleRouteResult. Because every setContentView
 * overload notifies, onViewsReady and its GPS dialog run again whenever the content view is
 * replaced.
 */
package com.torlelio.customermobile.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewRouteActivity_
    extends NewRouteActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T)(this.findViewById(id)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 32 is dispatched. Other codes are handled only by the superclass call above.
        switch (requestCode) {
            case 32:
                handleRouteResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only during init_ and super.onCreate, so the registration in
        // init_ lands on it before the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate. This triggers onViewsReady, and so the GPS dialog, on every
        // creation of the activity.
        setContentView(R.layout.activity_route);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewsReady();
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

}

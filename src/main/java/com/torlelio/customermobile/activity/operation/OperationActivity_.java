/*
 * Subclass of OperationActivity that does the wiring its annotations ask for. It injects the two
 * beans, binds the list containers and tab labels by id, attaches the tab click listeners and then
 * calls initViews. onCreate fixes the order: beans come before super.onCreate, and views are bound
 * only when setContentView fires the view-changed notifier.
 */
package com.torlelio.customermobile.activity.operation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.service.logic.LoginChecker_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OperationActivity_
    extends OperationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_ register this activity with it; the
        // previous notifier is restored once super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes last, so onViewChanged, and with it initViews, runs after the beans
        // are set and EventBus registration is done.
        setContentView(R.layout.activity_operation);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        operationService = CommentService_.getInstance_(this);
        loginManager = LoginChecker_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies, so replacing the content binds the views again and
        // runs initViews again.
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
    public void onViewChanged(HasViews hasViews) {
        layoutDoctor = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDoctor));
        layoutOperationItem = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutOperationalItem));
        leftNavTab = ((TextView) hasViews.internalFindViewById(R.id.tvNavLeft));
        rightNavTab = ((TextView) hasViews.internalFindViewById(R.id.tvNavRight));
        // The null checks let a layout without these labels skip the click wiring; the fields then
        // stay null.
        if (leftNavTab!= null) {
            leftNavTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onDoctorTabClick();
                }
            });
        }
        if (rightNavTab!= null) {
            rightNavTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onOperationItemTabClick();
                }
            });
        }
        // Called last, so initViews sees every bound field.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type fails at the assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

}

/*
 * Subclass of SelfCheckDiseaseActivity that carries out the setup its annotations describe: it
 * creates the DiseaseApi bean, inflates the layout, binds the view fields by id, hooks up both tab
 * clicks and then calls initViews. Binding goes through an OnViewChangedNotifier: each
 * setContentView overload notifies it, and the notifier calls onViewChanged on this object. The
 * order of steps in onCreate ensures presenter is set and the bus is registered before initViews
 * sends its first request.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfCheckDiseaseActivity_
    extends SelfCheckDiseaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the current notifier, as in
     * init_, receive the view-changed call.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that init_ registers with it, and puts the
        // previous one back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after super.onCreate, fires onViewChanged and so initViews, by which
        // time the parent's EventBus registration is in place.
        setContentView(R.layout.activity_self_check_disease);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // presenter must exist before initViews runs, because initViews calls loadDiseaseClasses
        // straight away.
        presenter = DiseaseApi_.getInstance_(this);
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
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; an id not found in the layout yields
        // null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each setContentView call rebinds every field and runs initViews again.
        partsListView = ((ListView) hasViews.internalFindViewById(R.id.parts_list_view));
        classTab = ((TextView) hasViews.internalFindViewById(R.id.tvClassTab));
        departmentTab = ((TextView) hasViews.internalFindViewById(R.id.tvDepartmentTab));
        classTabBottomLine = hasViews.internalFindViewById(R.id.viewClassTabBottomLine);
        departmentTabBottomLine = hasViews.internalFindViewById(R.id.viewDepartmentTabBottomLine);
        // Click handlers are attached only when the tab view was found in the layout.
        if (classTab!= null) {
            classTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClassTabClick();
                }

            }
            );
        }
        if (departmentTab!= null) {
            departmentTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onDepartmentTabClick();
                }

            }
            );
        }
        // Called last, so initViews sees every bound field.
        initViews();
    }

}

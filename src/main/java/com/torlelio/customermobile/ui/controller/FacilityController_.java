/*
 * Wires FacilityController: init_ sets the root context and registers for view changes, and
 * onViewChanged finds layoutFacilityContainer by id once the host layout exists. getInstance_
 * builds a new object each time.
 */
package com.torlelio.customermobile.ui.controller;

import android.content.Context;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacilityController_
    extends FacilityController
    implements OnViewChangedListener
{
    private Context context_;

    private FacilityController_(Context context) {
        context_ = context;
        init_();
    }

    public static FacilityController_ getInstance_(Context context) {
        return new FacilityController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    /**
     * Replaces the context and reruns init_, registering the listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Throws ClassCastException if that id holds something other than a LinearLayout.
        layoutFacilityContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFacilityContainer));
    }

}

/*
 * Creates DoctorServiceBinder instances: the constructor stores the context and runs init_, which
 * registers for view callbacks and fills context, and onViewChanged assigns the visit and phone
 * entry views by id once the host's views exist.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.view.View;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorServiceBinder_
    extends DoctorServiceBinder
    implements OnViewChangedListener
{
    private Context context_;

    private DoctorServiceBinder_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorServiceBinder_ getInstance_(Context context) {
        return new DoctorServiceBinder_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are cast to plain View, since bind only changes their visibility.
        layoutVisitService = ((View) hasViews.internalFindViewById(R.id.layoutVisitService));
        layoutPhoneService = ((View) hasViews.internalFindViewById(R.id.layoutPhoneService));
    }

}

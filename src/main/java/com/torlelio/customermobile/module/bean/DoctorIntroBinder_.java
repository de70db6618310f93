/*
 * Creates DoctorIntroBinder instances and fills their fields: getInstance_ always builds a new
 * one, whose constructor stores the context and runs init_, and onViewChanged assigns
 * tvDoctorIntro from the view with the same id once the host's views exist.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorIntroBinder_
    extends DoctorIntroBinder
    implements OnViewChangedListener
{
    private Context context_;

    private DoctorIntroBinder_(Context context) {
        // context_ is set before init_ because init_ copies it into context.
        context_ = context;
        init_();
    }

    public static DoctorIntroBinder_ getInstance_(Context context) {
        return new DoctorIntroBinder_(context);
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
        tvDoctorIntro = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorIntro));
    }

}

/*
 * Creates DoctorProfileBinder instances: the constructor stores the context and runs init_, which
 * registers the instance for view callbacks and copies context_ into context. Once the host's
 * views exist, onViewChanged assigns the three text views that bind writes, each from the id named
 * like its field.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorProfileBinder_
    extends DoctorProfileBinder
    implements OnViewChangedListener
{
    private Context context_;

    private DoctorProfileBinder_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorProfileBinder_ getInstance_(Context context) {
        return new DoctorProfileBinder_(context);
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
        // Until these three lookups have run, all three fields are null and bind cannot run.
        tvDoctorName = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        tvDoctorTitle = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorTitle));
        tvDoctorHospital = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorHospital));
    }

}

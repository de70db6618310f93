/*
 * Creates DoctorTagBinder instances: getInstance_ builds a new one per call, the constructor
 * stores the context and runs init_, which registers for view callbacks and fills context, and
 * onViewChanged assigns tvDoctorTag by id.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorTagBinder_
    extends DoctorTagBinder
    implements OnViewChangedListener
{
    private Context context_;

    /**
     * context_ is stored before init_ because init_ copies it into context.
     */
    private DoctorTagBinder_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorTagBinder_ getInstance_(Context context) {
        return new DoctorTagBinder_(context);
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
        tvDoctorTag = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorTag));
    }

}

/*
 * Creates DoctorPriceBinder instances: getInstance_ builds a new one on every call, the
 * constructor stores the context and runs init_, which registers for view callbacks and fills
 * context, and onViewChanged assigns tvDoctorPrice by id.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorPriceBinder_
    extends DoctorPriceBinder
    implements OnViewChangedListener
{
    private Context context_;

    private DoctorPriceBinder_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorPriceBinder_ getInstance_(Context context) {
        return new DoctorPriceBinder_(context);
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
        // With no view of this id in the layout the field stays null and bind cannot set the
        // price.
        tvDoctorPrice = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorPrice));
    }

}

/*
 * Creates HospitalDetailPresenter instances: getInstance_ builds a new one per call, the
 * constructor stores the context and runs init_, which registers for view callbacks and copies
 * context_ into context. Once the host's views exist, onViewChanged assigns the three text views
 * bindHospital writes.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalDetailPresenter_
    extends HospitalDetailPresenter
    implements OnViewChangedListener
{
    private Context context_;

    private HospitalDetailPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static HospitalDetailPresenter_ getInstance_(Context context) {
        return new HospitalDetailPresenter_(context);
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
        // Until these lookups run the fields are null, so bindHospital must come after them.
        tvHospitalName = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        tvHospitalAddress = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        tvHospitalIntro = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalIntro));
    }

}

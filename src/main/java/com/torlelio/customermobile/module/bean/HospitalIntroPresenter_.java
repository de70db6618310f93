/*
 * Builds a HospitalIntroPresenter for a Context and, once the host's views exist, fills its three
 * TextView fields by id. setHospital depends on that binding, so it should be called only after
 * onViewChanged has run.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalIntroPresenter_
    extends HospitalIntroPresenter
    implements OnViewChangedListener
{
    private Context context_;

    private HospitalIntroPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static HospitalIntroPresenter_ getInstance_(Context context) {
        return new HospitalIntroPresenter_(context);
    }

    private void init_() {
        // This registration is what makes onViewChanged run later, when the host's views are
        // ready.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    /**
     * Swaps the Context and runs init_ again, which registers this object once more.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves that field null, and setHospital then fails on it.
        tvHospitalIntro = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalIntro));
        tvHospitalAddress = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        tvHospitalPhone = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalPhone));
    }

}

/*
 * Creates HospitalCommentPresenter2 instances: getInstance_ builds a new one per call, the
 * constructor stores the context and runs init_, which registers for view callbacks and fills
 * context, and onViewChanged assigns tvReputation by id.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalCommentPresenter2_
    extends HospitalCommentPresenter2
    implements OnViewChangedListener
{
    private Context context_;

    private HospitalCommentPresenter2_(Context context) {
        context_ = context;
        init_();
    }

    public static HospitalCommentPresenter2_ getInstance_(Context context) {
        return new HospitalCommentPresenter2_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    /**
     * Swaps the context and reruns init_, which registers this instance again and updates context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvReputation = ((TextView) hasViews.internalFindViewById(R.id.tvReputation));
    }

}

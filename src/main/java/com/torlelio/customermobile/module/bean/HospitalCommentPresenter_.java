/*
 * Creates HospitalCommentPresenter instances: the constructor stores the context and runs init_,
 * which registers the instance for view callbacks and copies context_ into context. Once the
 * host's views exist, onViewChanged assigns the reputation, comment count and own comment views
 * that the three setters write.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalCommentPresenter_
    extends HospitalCommentPresenter
    implements OnViewChangedListener
{
    private Context context_;

    private HospitalCommentPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static HospitalCommentPresenter_ getInstance_(Context context) {
        return new HospitalCommentPresenter_(context);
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
        // Each setter touches only its own field, so a missing id breaks just that setter.
        tvReputation = ((TextView) hasViews.internalFindViewById(R.id.tvReputation));
        tvCommentCount = ((TextView) hasViews.internalFindViewById(R.id.tvCommentCount));
        tvMyComment = ((TextView) hasViews.internalFindViewById(R.id.tvMyComment));
    }

}

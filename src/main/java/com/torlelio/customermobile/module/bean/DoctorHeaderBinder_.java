/*
 * Creates DoctorHeaderBinder for a Context, sets its context and registers it with
 * OnViewChangedNotifier. onViewChanged then looks up the title, count and comment-container views.
 * setTabTitle and setComments write to them, so they need that lookup to have run.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorHeaderBinder_
    extends DoctorHeaderBinder
    implements OnViewChangedListener
{
    private Context context_;

    private DoctorHeaderBinder_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Every call builds a fresh instance.
     */
    public static DoctorHeaderBinder_ getInstance_(Context context) {
        return new DoctorHeaderBinder_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    /**
     * Swaps the context and registers again through init_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvCommentTabTitle = ((TextView) hasViews.internalFindViewById(R.id.tvCommentTabTitle));
        tvCommentCount = ((TextView) hasViews.internalFindViewById(R.id.tvCommentCount));
        layoutCommentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCommentContainer));
    }

}

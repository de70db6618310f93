/*
 * Creates a NoticePresenter for a Context and binds tvMedicareTips by id once the host's views are
 * ready.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticePresenter_
    extends NoticePresenter
    implements OnViewChangedListener
{
    private Context context_;

    private NoticePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static NoticePresenter_ getInstance_(Context context) {
        return new NoticePresenter_(context);
    }

    private void init_() {
        // Without this registration, onViewChanged would never run and tvMedicareTips would stay
        // unbound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    /**
     * Sets a new Context and runs init_ again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout lacks this id.
        tvMedicareTips = ((TextView) hasViews.internalFindViewById(R.id.tvMedicareTips));
    }

}

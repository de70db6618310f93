/*
 * Subclass built by AndroidAnnotations for CommentValidator. getInstance_ creates it with a
 * context, and init_ sets the root context and registers the bean to be told when views change.
 * onViewChanged then fills the two EditText fields from the current view tree.
 */
package com.torlelio.customermobile.model.bean;

import android.content.Context;
import android.widget.EditText;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentValidator_
    extends CommentValidator
    implements OnViewChangedListener
{
    private Context context_;

    private CommentValidator_(Context context) {
        context_ = context;
        init_();
    }

    public static CommentValidator_ getInstance_(Context context) {
        return new CommentValidator_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    /**
     * Points the bean at a new context and registers it again; the views are set on the next view
     * change.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etPatientInfo = ((EditText) hasViews.internalFindViewById(R.id.etPatientInfo));
        etVisitInfo = ((EditText) hasViews.internalFindViewById(R.id.etVisitInfo));
    }

}

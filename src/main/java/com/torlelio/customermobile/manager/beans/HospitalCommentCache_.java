/*
 * Generated subclass that builds the bean and wires it to a context. The constructor and rebind
 * store the context and run init_, which registers this object with OnViewChangedNotifier and
 * copies the context into the inherited field. When the host's views change, onViewChanged looks
 * up the comment container by id.
 */
package com.torlelio.customermobile.manager.beans;

import android.content.Context;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalCommentCache_
    extends HospitalCommentCache
    implements OnViewChangedListener
{
    private Context context_;

    private HospitalCommentCache_(Context context) {
        context_ = context;
        init_();
    }

    public static HospitalCommentCache_ getInstance_(Context context) {
        // Each call builds a new instance, so nothing is shared between callers.
        return new HospitalCommentCache_(context);
    }

    private void init_() {
        // Registration is what makes onViewChanged fire, and so what fills layoutCommentContainer.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutCommentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCommentContainer));
    }

}

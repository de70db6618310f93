/*
 * Connects ExpressionTask to a screen by storing the plain Context at creation, then assigning the
 * pager, page-index layout, expression layout and message input when views change, and only after
 * that calling init.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionTask_
    extends ExpressionTask
    implements OnViewChangedListener
{

    private Context context_;

    private ExpressionTask_(Context context) {
        context_ = context;
        init_();
    }

    public static ExpressionTask_ getInstance_(Context context) {
        return new ExpressionTask_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Unlike CountdownTask_, any Context type is accepted, with no type check.
        this.context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        layoutExpressionPageIndex = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutExpressionPageIndex));
        layoutExpression = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutExpression));
        etSendMessage = ((EditText) hasViews.internalFindViewById(R.id.etSendMessage));
        // init is called last, so it can rely on all four view fields being set.
        init();
    }

}

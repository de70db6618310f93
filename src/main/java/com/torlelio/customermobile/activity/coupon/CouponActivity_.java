/*
 * Subclass of CouponActivity that injects the BalanceService bean, binds the annotated views and
 * click handlers, and then calls setupViews. onCreate installs this activity's own
 * OnViewChangedNotifier while init_ registers the listener, runs the parent onCreate, restores the
 * previous notifier, and only then sets the layout. Setting the content view notifies
 * onViewChanged, which looks up views by id and hands off to setupViews, so views, listeners and
 * the loader are all in place before the first load.
 */
package com.torlelio.customermobile.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.BalanceService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponActivity_
    extends CouponActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has to run while this notifier is current, because registerOnViewChangedListener
        // adds the listener to whichever notifier is installed at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_coupon);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before the parent onCreate and before setupViews, so loadData can use the
        // loader straight away.
        cardLoader = BalanceService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the view is set, so any later setContentView call binds
        // the fields again and runs setupViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of some other type fails only where the result is assigned, for
        // example the LinearLayout cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.refreshableListview));
        emptyTipLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        cardHistoryText = ((TextView) hasViews.internalFindViewById(R.id.tvCardHistory));
        View view_btnNavRight = hasViews.internalFindViewById(R.id.btnNavRight);
        // A view missing from the layout gets no listener instead of failing at this point.
        if (view_btnNavRight!= null) {
            view_btnNavRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CouponActivity_.this.onHelpClicked();
                }
            });
        }
        if (cardHistoryText!= null) {
            cardHistoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CouponActivity_.this.onAllCardsClicked();
                }
            });
        }
        setupViews();
    }

}

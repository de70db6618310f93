/*
 * Binds OrderListActivity's views, injects its service bean and reads its extra.
 * registerViewListener runs inside the onCreate notifier window, so the bean and tabPosition are
 * set before super.onCreate. The layout is inflated afterwards, and each setContentView overload
 * calls onViewChanged, which assigns all eleven views and then calls setupViews. setIntent rereads
 * the extra, so a replacement intent updates tabPosition.
 */
package com.torlelio.customermobile.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OrderService3_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListActivity_
    extends OrderListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_order_list);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Without this reread, a later intent would leave tabPosition at the first intent's value. If
     * the new intent lacks the key, the old value is kept.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readTabPosition();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate, so the bean already exists when superclass code or
        // setupViews runs.
        orderListService = OrderService3_.getInstance_(this);
        readTabPosition();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        tab0Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        tab0Indicator = ((View) hasViews.internalFindViewById(R.id.viewIndex_0));
        tab1Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        tab1Indicator = ((View) hasViews.internalFindViewById(R.id.viewIndex_1));
        tab2Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_2));
        tab2Indicator = ((View) hasViews.internalFindViewById(R.id.viewIndex_2));
        tab3Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_3));
        tab3Indicator = ((View) hasViews.internalFindViewById(R.id.viewIndex_3));
        tab4Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_4));
        tab4Indicator = ((View) hasViews.internalFindViewById(R.id.viewIndex_4));
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * A null extras bundle or a missing key leaves the field untouched. A launch with no extra
     * therefore keeps the default 0, and a later intent without the key keeps the earlier value.
     */
    private void readTabPosition() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("tabPosition")) {
                tabPosition = extras_.getInt("tabPosition");
            }
        }
    }

}

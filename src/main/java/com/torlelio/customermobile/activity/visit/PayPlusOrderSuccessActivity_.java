/*
 * Subclass that wires PayPlusOrderSuccessActivity: it resolves the beans, copies intent extras
 * into the parent's fields and binds the views once content is set. onCreate installs this
 * instance's OnViewChangedNotifier while init_ registers the activity as listener, then restores
 * the previous notifier and sets the layout. The setContentView overrides notify, which leads to
 * onViewChanged; that method looks up each view, attaches the confirm click and finally calls
 * setupViews. Extras therefore have to be read before the layout is set, which init_ does, and
 * setIntent re-reads them for a new intent without redrawing.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.local.OrderService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayPlusOrderSuccessActivity_
    extends PayPlusOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; the static replaceNotifier swap in onCreate is
     * what routes registerOnViewChangedListener into this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that the registration reaches this activity's notifier;
        // restoring the previous notifier afterwards leaves it in place for whatever installed it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after the extras are injected, so parent code in onCreate already
        // sees them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, so view binding and setupViews both
        // happen inside onCreate.
        setContentView(R.layout.activity_pay_plus_order_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both beans come from their getInstance_ factories with this activity as the context.
        this.orderPayer = OrderService3_.getInstance_(this);
        this.orderService = OrderService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so replacing the content rebinds the views and
        // runs setupViews again.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates the fields from the new intent but does not refresh what is on screen; only a
        // later setContentView would redraw with them.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for an id that is not in the layout, and the field is
        // then left null.
        payTipText = ((TextView) hasViews.internalFindViewById(R.id.tvPayTip));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        timeText = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        addressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAddress));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        orderTipText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTip));
        orderTipInfoText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTipInfo));
        confirmButton = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmButton));
        serviceInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutServiceInfo));
        depositInfoText = ((TextView) hasViews.internalFindViewById(R.id.tvDepositInfo));
        // The null check skips the click binding when the layout has no tvConfirmButton.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayPlusOrderSuccessActivity_.this.goToMain();
                }
            });
        }
        // Called last because setupViews dereferences the view fields assigned above.
        setupViews();
    }

    private void injectExtras_() {
        // Without an extras bundle every field keeps its default value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each containsKey guard keeps a field's current value when its key is absent, which
            // matters when setIntent delivers an intent carrying only some of the keys.
            if (extras_.containsKey("orderTitle")) {
                orderTitle = extras_.getString("orderTitle");
            }
            if (extras_.containsKey("orderPrice")) {
                orderPrice = extras_.getString("orderPrice");
            }
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("orderHospital")) {
                orderHospital = extras_.getString("orderHospital");
            }
            if (extras_.containsKey("orderDepartment")) {
                orderDepartment = extras_.getString("orderDepartment");
            }
            if (extras_.containsKey("orderTime")) {
                orderTime = extras_.getString("orderTime");
            }
            if (extras_.containsKey("orderAddress")) {
                orderAddress = extras_.getString("orderAddress");
            }
            if (extras_.containsKey("orderDuration")) {
                orderDuration = extras_.getString("orderDuration");
            }
            if (extras_.containsKey("orderType")) {
                orderType = extras_.getInt("orderType");
            }
            if (extras_.containsKey("timeLimit")) {
                timeLimit = extras_.getInt("timeLimit");
            }
            if (extras_.containsKey("questionLimit")) {
                questionLimit = extras_.getInt("questionLimit");
            }
            if (extras_.containsKey("consultantId")) {
                consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("doctorName")) {
                doctorName = extras_.getString("doctorName");
            }
            // The key is "avatar", not the field name; senders must use this key, as with
            // "sparetimeDes" below.
            if (extras_.containsKey("avatar")) {
                avatarUrl = extras_.getString("avatar");
            }
            if (extras_.containsKey("doctorTitle")) {
                doctorTitle = extras_.getString("doctorTitle");
            }
            if (extras_.containsKey("doctorDepartment")) {
                doctorDepartment = extras_.getString("doctorDepartment");
            }
            if (extras_.containsKey("endSessionTime")) {
                endSessionTime = extras_.getLong("endSessionTime");
            }
            if (extras_.containsKey("isProxy")) {
                isProxy = extras_.getBoolean("isProxy");
            }
            if (extras_.containsKey("isPayViaMemberCard")) {
                isPayViaMemberCard = extras_.getBoolean("isPayViaMemberCard");
            }
            if (extras_.containsKey("sparetimeDes")) {
                sparetimeDescription = extras_.getString("sparetimeDes");
            }
            if (extras_.containsKey("isDepositPay")) {
                isDepositPay = extras_.getBoolean("isDepositPay");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the assignment target decides T; a view of the wrong type
        // fails with ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

}

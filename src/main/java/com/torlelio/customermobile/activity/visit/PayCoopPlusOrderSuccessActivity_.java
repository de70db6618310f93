/*
 * Binds PayCoopPlusOrderSuccessActivity to its layout and intent. init_ fills the two service
 * fields from OrderService3_ and OrderService_ and copies every declared extra. super.onCreate
 * then runs the base setup, including EventBus registration, and setContentView fires
 * onViewChanged. That callback looks up twelve views by their tv- and layout-prefixed ids, wires
 * the confirm button to returnToMainTab and finally calls setupViews, which needs both the views
 * and the extras to be in place.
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

/**
 * 加号购买成功界面
 *
 */
public final class PayCoopPlusOrderSuccessActivity_ extends PayCoopPlusOrderSuccessActivity implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier becomes current so the listener registration in init_ attaches
        // to it; the old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the base class's EventBus registration is already active
        // when setupViews runs and starts the detail load.
        setContentView(R.layout.activity_pay_coop_plus_order_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = OrderService3_.getInstance_(this);
        sessionService = OrderService_.getInstance_(this);
        // Extras are copied before super.onCreate, so setupViews sees them once the layout is set.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field names differ from the ids; the ids, not the field names, are what must exist
        // in the layout.
        doctorNameView = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        timeView = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        addressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAddress));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        orderTipView = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTip));
        orderTipInfoView = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTipInfo));
        confirmButton = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmButton));
        serviceInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutServiceInfo));
        confirmCodeInfoView = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmCodeInfo));
        confirmCodeView = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmCode));

        // This listener is what connects a click on tvConfirmButton to returnToMainTab; it is
        // skipped if the view is absent.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayCoopPlusOrderSuccessActivity_.this.returnToMainTab();
                }
            });
        }
        // setupViews runs only after all twelve fields are assigned, because it writes to most of
        // them directly.
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent overwrites only the extras it contains; the views already filled by
        // setupViews keep their old text.
        super.setIntent(newIntent);
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // Each key is copied only when present, so a field missing from the first intent keeps
        // null, 0 or false, and one missing from a later intent keeps its earlier value.
        if (extras_!= null) {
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
                // Numbers and booleans are read with typed getters; getInt returns 0 if the key
                // holds a value of another type.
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
            if (extras_.containsKey("avatar")) {
                avatar = extras_.getString("avatar");
            }
            if (extras_.containsKey("doctorTitle")) {
                doctorTitle = extras_.getString("doctorTitle");
            }
            if (extras_.containsKey("doctorDepartment")) {
                doctorDepartment = extras_.getString("doctorDepartment");
            }
            if (extras_.containsKey("endSessionTime")) {
                // endSessionTime is read as a long, so a value stored as an int under this key
                // would come back as 0.
                endSessionTime = extras_.getLong("endSessionTime");
            }
            if (extras_.containsKey("isProxy")) {
                isProxy = extras_.getBoolean("isProxy");
            }
            if (extras_.containsKey("isPayViaMemberCard")) {
                isPayViaMemberCard = extras_.getBoolean("isPayViaMemberCard");
            }
            if (extras_.containsKey("sparetimeDes")) {
                sparetimeDes = extras_.getString("sparetimeDes");
            }
            if (extras_.containsKey("isDepositPay")) {
                isDepositPay = extras_.getBoolean("isDepositPay");
            }
            if (extras_.containsKey("isOfflinePayment")) {
                isOfflinePayment = extras_.getBoolean("isOfflinePayment");
            }
        }
    }
}

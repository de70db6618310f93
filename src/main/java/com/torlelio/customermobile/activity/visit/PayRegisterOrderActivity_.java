package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.AlipayService_;
import com.torlelio.customermobile.service.logic.WeixinPayService_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.local.OrderStatusService_;
import com.torlelio.customermobile.service.local.OrderService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the launch extras into the parent's fields, builds the parent's helpers,
 * binds the views and wires click handlers before the parent's setup method runs.
 */
public final class PayRegisterOrderActivity_ extends PayRegisterOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PayRegisterOrderIntentBuilder intent(Context context)
    {
        return new PayRegisterOrderIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so the strings, helpers and extras are already set when the
     * parent's onCreate executes.
     */
    private void init_(Bundle savedInstanceState)
    {
        Resources resources_ = getResources();
        // Registers this activity with the notifier that onCreate has just installed, so
        // onViewChanged fires when setContentView is called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        femaleText = resources_.getString(com.torlelio.customermobile.R.string.text_gender_female);
        maleText = resources_.getString(com.torlelio.customermobile.R.string.text_gender_male);
        ageUnitText = resources_.getString(com.torlelio.customermobile.R.string.text_age_unit);
        orderPayer = OrderService3_.getInstance_(this);
        registerHelper = AlipayService_.getInstance_(this);
        visitOrderHelper = WeixinPayService_.getInstance_(this);
        orderCreator = MemberBean_.getInstance_(this);
        orderService = OrderService_.getInstance_(this);
        paymentState = CityProvider_.getInstance_(this);
        orderUtils = AccountInfoService_.getInstance_(this);
        statusService = OrderStatusService_.getInstance_(this);
        refreshPrice();
    }

    /**
     * Copies each extra only when its key is present; a missing key leaves the field as it was,
     * not reset to a default.
     */
    private void refreshPrice()
    {
        Bundle extras_ = super.getIntent().getExtras();
        if (extras_!= null)
        {
            // The keys must match the builder setters below; a key spelled differently is silently
            // ignored.
            if (extras_.containsKey("isFromOrderDetail"))
            {
                returnForResult = extras_.getBoolean("isFromOrderDetail");
            }
            if (extras_.containsKey("countdown"))
            {
                remainingSeconds = extras_.getLong("countdown");
            }
            if (extras_.containsKey("orderId"))
            {
                orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("orderNo"))
            {
                orderTitle = extras_.getString("orderNo");
            }
            // The "hospitalId" extra is stored in deptId, and the "hospitalName" and
            // "hospitalAddress" extras below go into departmentName and address.
            if (extras_.containsKey("hospitalId"))
            {
                deptId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName"))
            {
                departmentName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("hospitalAddress"))
            {
                address = extras_.getString("hospitalAddress");
            }
            if (extras_.containsKey("price"))
            {
                price = extras_.getDouble("price");
            }
            // getSerializable returns null if the stored value is null; the cast fails if the
            // value is not a Doctor.
            if (extras_.containsKey("doctor"))
            {
                doctor = (Doctor) extras_.getSerializable("doctor");
            }
            if (extras_.containsKey("selectedAccessVisitTimeData"))
            {
                visitTime = (AccessVisitTimeData) extras_.getSerializable("selectedAccessVisitTimeData");
            }
            // The "isFromGrabMonitor" extra is stored in isProxyOrder.
            if (extras_.containsKey("isFromGrabMonitor"))
            {
                isProxyOrder = extras_.getBoolean("isFromGrabMonitor");
            }
        }
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 11 and 10 must match the codes the parent passes when it starts the
        // voucher and card screens; other codes are ignored after super has run.
        switch (requestCode) {
            case 11:
                onVoucherSelected(resultCode, data);
                break;
            case 10:
                onCardSelected(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ registers listeners, then restores the
        // previous notifier so other objects built later do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here runs onViewChanged through the overridden setContentView, so
        // views are bound after super.onCreate.
        setContentView(com.torlelio.customermobile.R.layout.activity_pay_register_order);
    }

    /**
     * Runs after every setContentView call; it rebinds all view fields and re-attaches the
     * listeners each time.
     */
    public void onViewChanged(HasViews hasViews) {
        titleText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvOrderNum));
        doctorTypeText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvName));
        priceText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvPrice));
        selfPayLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutPayViaWeixin));
        proxyLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutPayViaAlipay));
        countdownText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvCountDown));
        cardLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutMembershipCard));
        serviceFeeLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutAccountBalance));
        serviceFeeText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvAccountBalance));
        voucherLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutCoupon));
        voucherText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvCoupon));
        voucherCheckIcon = ((ImageView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.imgCouponCheck));
        payableText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvNeedPay));
        payLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutPay));
        cardNameText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvMembershipCardName));
        cardBalanceText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvMembershipCardPrice));
        cardCheckIcon = ((ImageView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.imgCardCheck));
        View pay = hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvPay);
        // Each listener is attached only when its view exists in the layout, so a layout without
        // that view does not throw.
        if (serviceFeeLayout != null) {
            serviceFeeLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    toggleServiceFee();
                }

            }
            );
        }
        if (selfPayLayout != null) {
            selfPayLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    selectSelfPay();
                }

            }
            );
        }
        if (proxyLayout != null) {
            proxyLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    selectProxyPay();
                }

            }
            );
        }
        if (pay!= null) {
            pay.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    submitOrder();
                }

            }
            );
        }
        // Called last so the parent sees every view field already bound.
        setupViews();
    }

    /**
     * Every setContentView overload notifies listeners, so views get rebound however content is
     * set.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Rereads the extras when a new intent replaces the current one; fields whose keys are absent
     * keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        refreshPrice();
    }

    /**
     * Builds the launch intent; setter keys must match the ones refreshPrice reads.
     */
    public static class PayRegisterOrderIntentBuilder
        extends ActivityIntentBuilder<PayRegisterOrderIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public PayRegisterOrderIntentBuilder(Context context) {
            super(context, PayRegisterOrderActivity_.class);
        }

        public PayRegisterOrderIntentBuilder setPrice(double price) {
            return super.extra("price", price);
        }

        public PayRegisterOrderIntentBuilder setHospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public PayRegisterOrderIntentBuilder setCountdown(long countdown) {
            return super.extra("countdown", countdown);
        }

        public PayRegisterOrderIntentBuilder setSelectedAccessVisitTimeData(AccessVisitTimeData selectedAccessVisitTimeData) {
            return super.extra("selectedAccessVisitTimeData", selectedAccessVisitTimeData);
        }

        public PayRegisterOrderIntentBuilder setDoctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        public PayRegisterOrderIntentBuilder setOrderId(String orderId) {
            return super.extra("orderId", orderId);
        }
        
        public PayRegisterOrderIntentBuilder setFromOrderDetail(boolean isFromOrderDetail) {
            return super.extra("isFromOrderDetail", isFromOrderDetail);
        }

        public PayRegisterOrderIntentBuilder setOrderNo(String orderNo) {
            return super.extra("orderNo", orderNo);
        }

        public PayRegisterOrderIntentBuilder setFromGrabMonitor(boolean isFromGrabMonitor) {
            return super.extra("isFromGrabMonitor", isFromGrabMonitor);
        }

        public PayRegisterOrderIntentBuilder setHospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public PayRegisterOrderIntentBuilder setHospitalAddress(String hospitalAddress) {
            return super.extra("hospitalAddress", hospitalAddress);
        }

        /**
         * Starts through the support fragment, then the platform fragment, then the context.
         * lastOptions is dropped on the support path, and below JELLY_BEAN on the platform path. A
         * non-Activity context cannot receive a result, so it falls back to a plain startActivity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}

/*
 * Subclass that runs in place of PayHospitalVisitOrderActivity (the IntentBuilder targets it) and,
 * through AndroidAnnotations, fills that class's annotated fields and wires its handlers. onCreate
 * injects resources, beans and intent extras before super.onCreate. setContentView then triggers
 * onViewChanged, which binds the views, attaches the click listeners and calls setUpViews last.
 * onActivityResult routes request codes 10 and 11 to the card and coupon handlers, and
 * IntentBuilder writes extras under keys that injectExtras reads.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.AlipayService_;
import com.torlelio.customermobile.service.logic.WeixinPayService_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.service.local.OrderStatusService_;
import com.torlelio.customermobile.service.local.OrderService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayHospitalVisitOrderActivity_ extends PayHospitalVisitOrderActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during injection and notifies them whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Starting point for launching this screen with typed extras.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registerOnViewChangedListener call in injectServices
        // attach to it. The previous notifier is restored after super.onCreate, and fields are
        // filled before any base-class code runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so views are bound and setUpViews runs before
        // onCreate returns.
        setContentView(R.layout.activity_pay_hospital_visit_order);
    }

    /**
     * Each setContentView overload notifies, so bindings refresh whichever overload is called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * A replacement intent is re-read at once. Only keys present in it overwrite fields; the
     * others keep their earlier values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Each field is set only when its key exists, so an absent key leaves the Java default (false,
     * 0 or null). That is why a missing "countdown" reaches setUpViews as 0. Some keys differ from
     * the field names, such as "isFromOrderDetail", "countdown", "selectedAccessVisitTimeData" and
     * "hospitalVisitSetting".
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("isFromOrderDetail")) {
                fromOrderDetail = extras_.getBoolean("isFromOrderDetail");
            }
            if (extras_.containsKey("countdown")) {
                countdownSeconds = extras_.getLong("countdown");
            }
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("orderNo")) {
                orderNo = extras_.getString("orderNo");
            }
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("deptName")) {
                deptName = extras_.getString("deptName");
            }
            if (extras_.containsKey("selectedAccessVisitTimeData")) {
                selectedVisitTime = ((AccessVisitTimeData) extras_.getSerializable("selectedAccessVisitTimeData"));
            }
            if (extras_.containsKey("hospitalVisitSetting")) {
                visitSetting = ((HospitalVisitSetting) extras_.getSerializable("hospitalVisitSetting"));
            }
        }
    }

    /**
     * Fills the string resources and obtains each bean through its getInstance_ factory, then
     * reads the extras, all before views exist.
     */
    private void injectServices(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        // Registers on the notifier swapped in by onCreate, so this activity's onViewChanged runs
        // when the layout is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        genderFemaleText = resources.getString(R.string.text_gender_female);
        genderMaleText = resources.getString(R.string.text_gender_male);
        ageUnitText = resources.getString(R.string.text_age_unit);
        orderService = OrderService3_.getInstance_(this);
        paymentHandler = AlipayService_.getInstance_(this);
        weixinPaymentService = WeixinPayService_.getInstance_(this);
        accountBalanceService = MemberBean_.getInstance_(this);
        orderCheckService = OrderService_.getInstance_(this);
        backPressGuard = CityProvider_.getInstance_(this);
        visitItem = AccountInfoService_.getInstance_(this);
        visitOrderStatus = OrderStatusService_.getInstance_(this);
        injectExtras();
    }

    /**
     * The cast is unchecked. A layout view of the wrong type fails at the explicit cast in
     * onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * A lookup returns null when the layout lacks that id, and listeners are attached only to
     * views that were found. setUpViews is called last so it sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvOrderNum = (TextView) hasViews.internalFindViewById(R.id.tvOrderNum);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        layoutPayViaWeixin = (LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaWeixin);
        layoutPayViaAlipay = (LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaAlipay);
        tvCountDown = (TextView) hasViews.internalFindViewById(R.id.tvCountDown);
        layoutMembershipCard = (LinearLayout) hasViews.internalFindViewById(R.id.layoutMembershipCard);
        layoutAccountBalance = (LinearLayout) hasViews.internalFindViewById(R.id.layoutAccountBalance);
        tvAccountBalance = (TextView) hasViews.internalFindViewById(R.id.tvAccountBalance);
        layoutCoupon = (LinearLayout) hasViews.internalFindViewById(R.id.layoutCoupon);
        tvCoupon = (TextView) hasViews.internalFindViewById(R.id.tvCoupon);
        imgCouponCheck = (ImageView) hasViews.internalFindViewById(R.id.imgCouponCheck);
        tvNeedPay = (TextView) hasViews.internalFindViewById(R.id.tvNeedPay);
        layoutPay = (LinearLayout) hasViews.internalFindViewById(R.id.layoutPay);
        tvMembershipCardName = (TextView) hasViews.internalFindViewById(R.id.tvMembershipCardName);
        tvMembershipCardPrice = (TextView) hasViews.internalFindViewById(R.id.tvMembershipCardPrice);
        imgCardCheck = (ImageView) hasViews.internalFindViewById(R.id.imgCardCheck);
        // The pay button has no field; it is looked up only to attach the submitOrder click.
        View view_tmp0 = hasViews.internalFindViewById(R.id.tvPay);

        if (layoutAccountBalance != null) {
            layoutAccountBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayHospitalVisitOrderActivity_.this.toggleAccountBalance();
                }
            });
        }

        if (layoutPayViaWeixin != null) {
            layoutPayViaWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayHospitalVisitOrderActivity_.this.selectWeixinPay();
                }
            });
        }

        if (layoutPayViaAlipay != null) {
            layoutPayViaAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayHospitalVisitOrderActivity_.this.selectAlipayPay();
                }
            });
        }

        if (view_tmp0 != null) {
            view_tmp0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayHospitalVisitOrderActivity_.this.submitOrder();
                }
            });
        }

        setUpViews();
    }

    /**
     * Request codes other than 10 and 11 are handled only by the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                onMembershipCardResult(resultCode, data);
                break;
            case 11:
                onCouponResult(resultCode, data);
                break;
        }
    }

    /**
     * Each setter stores one extra and returns the builder, so calls chain before start.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PayHospitalVisitOrderActivity_.class);
        }

        public IntentBuilder hospitalId(int value) {
            return super.extra("hospitalId", value);
        }

        public IntentBuilder selectedVisitTime(AccessVisitTimeData value) {
            return super.extra("selectedAccessVisitTimeData", value);
        }

        public IntentBuilder visitSetting(HospitalVisitSetting value) {
            return super.extra("hospitalVisitSetting", value);
        }

        public IntentBuilder orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public IntentBuilder orderNo(String orderNo) {
            return super.extra("orderNo", orderNo);
        }

        public IntentBuilder hospitalName(String value) {
            return super.extra("hospitalName", value);
        }

        public IntentBuilder deptName(String value) {
            return super.extra("deptName", value);
        }

        /**
         * Launches through the support fragment first, then the framework fragment, passing
         * options only on API 16 and later. Otherwise it launches through ActivityCompat when the
         * context is an Activity. A non-activity context starts the screen without a result, so
         * requestCode is ignored in that case.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            // Returned so the caller can chain further steps on the same context.
            return new PostActivityStarter(context);
        }


    }
}

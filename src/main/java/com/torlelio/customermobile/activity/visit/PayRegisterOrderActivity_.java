/*
 * Sets up the order payment screen. It copies the launch extras into fields of
 * PayRegisterOrderActivity, gives the service fields their instances, reads resource strings,
 * binds the views and click handlers once a layout is set, and sends two activity results back to
 * the base class. onCreate keeps a fixed order: extras and services first, then the base onCreate,
 * then the layout. Setting the layout notifies onViewChanged, which ends in setupViews.
 * PayRegisterOrderIntentBuilder writes each extra under the same key that refreshPrice reads, so
 * the two must stay in step.
 */
package com.torlelio.customermobile.activity.visit;

import com.torlelio.customermobile.R;
import android.os.Build;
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

public final class PayRegisterOrderActivity_ extends PayRegisterOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance. Every setContentView variant fires it. onCreate installs it as
     * the current notifier so that init_ registers this activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers: returns a builder aimed at this class, so extras are set through
     * its typed methods instead of raw keys.
     */
    public static PayRegisterOrderIntentBuilder intent(Context context)
    {
        return new PayRegisterOrderIntentBuilder(context);
    }

    /**
     * Must run before super.onCreate so the base class already sees its services, strings and
     * extras. The registration only takes effect while onCreate has this instance's notifier
     * installed. refreshPrice is the last step and fills the fields backed by extras.
     */
    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each service field gets the instance returned by its getInstance_(this). The fields and
        // classes are paired exactly as written here.
        this.orderPayer = OrderService3_.getInstance_(this);
        this.registerHelper = AlipayService_.getInstance_(this);
        this.visitOrderHelper = WeixinPayService_.getInstance_(this);
        this.orderCreator = MemberBean_.getInstance_(this);
        this.orderService = OrderService_.getInstance_(this);
        this.paymentState = CityProvider_.getInstance_(this);
        this.orderUtils = AccountInfoService_.getInstance_(this);
        this.statusService = OrderStatusService_.getInstance_(this);
        // These strings are read once here and kept as fields, not looked up at each use.
        this.femaleText = getResources().getString(R.string.text_gender_female);
        this.maleText = getResources().getString(R.string.text_gender_male);
        this.ageUnitText = getResources().getString(R.string.text_age_unit);
        refreshPrice();
    }

    private void refreshPrice()
    {
        // Copies launch extras into fields. A null extras bundle, or an absent key, leaves the
        // field at its previous value. On first run that value is the Java default (false, 0, 0.0
        // or null). Calling this again after setIntent therefore overwrites only the keys the new
        // intent carries.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("returnForResult")) {
                this.returnForResult = extras_.getBoolean("returnForResult");
            }
            if (extras_.containsKey("remainingSeconds")) {
                this.remainingSeconds = extras_.getLong("remainingSeconds");
            }
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("orderTitle")) {
                this.orderTitle = extras_.getString("orderTitle");
            }
            if (extras_.containsKey("deptId")) {
                this.deptId = extras_.getInt("deptId");
            }
            if (extras_.containsKey("departmentName")) {
                this.departmentName = extras_.getString("departmentName");
            }
            if (extras_.containsKey("address")) {
                this.address = extras_.getString("address");
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getDouble("price");
            }
            if (extras_.containsKey("doctor")) {
                // The Serializable value is cast back. A value of another type stored under this
                // key throws ClassCastException here, during onCreate.
                this.doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("visitTime")) {
                this.visitTime = ((AccessVisitTimeData) extras_.getSerializable("visitTime"));
            }
            if (extras_.containsKey("isProxyOrder")) {
                this.isProxyOrder = extras_.getBoolean("isProxyOrder");
            }
        }
    }

    /**
     * Lets onViewChanged look up views through the HasViews interface. The cast is unchecked, so a
     * wrong target type only fails where the result is assigned.
     */
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base class handles the result first. Request code 10 then goes to onCardSelected and
        // 11 goes to onVoucherSelected, each with the raw result code and data. Any other code
        // gets no further handling, so starts that expect these handlers must use 10 or 11.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10 :
                PayRegisterOrderActivity_.this.onCardSelected(resultCode, data);
                break;
            case  11 :
                PayRegisterOrderActivity_.this.onVoucherSelected(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts this instance's notifier in place and keeps the previous one, which is restored
        // after super.onCreate, so any enclosing notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged. Views are therefore bound, and setupViews
        // runs, only after init_ and the base onCreate have set their fields.
        setContentView(com.torlelio.customermobile.R.layout.activity_pay_register_order);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id. The field is assigned anyway, and the
        // listeners below are attached only to views that exist.
        this.payLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.payLayout));
        this.cardNameText = ((TextView) hasViews.internalFindViewById(R.id.cardNameText));
        this.cardBalanceText = ((TextView) hasViews.internalFindViewById(R.id.cardBalanceText));
        this.cardCheckIcon = ((ImageView) hasViews.internalFindViewById(R.id.cardCheckIcon));
        this.titleText = ((TextView) hasViews.internalFindViewById(R.id.titleText));
        this.doctorTypeText = ((TextView) hasViews.internalFindViewById(R.id.doctorTypeText));
        this.priceText = ((TextView) hasViews.internalFindViewById(R.id.priceText));
        this.selfPayLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.selfPayLayout));
        this.proxyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.proxyLayout));
        this.countdownText = ((TextView) hasViews.internalFindViewById(R.id.countdownText));
        this.cardLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.cardLayout));
        this.serviceFeeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.serviceFeeLayout));
        this.serviceFeeText = ((TextView) hasViews.internalFindViewById(R.id.serviceFeeText));
        this.voucherLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.voucherLayout));
        this.voucherText = ((TextView) hasViews.internalFindViewById(R.id.voucherText));
        this.voucherCheckIcon = ((ImageView) hasViews.internalFindViewById(R.id.voucherCheckIcon));
        this.payableText = ((TextView) hasViews.internalFindViewById(R.id.payableText));
        // These two views are needed only for their click listeners, so they are kept in locals
        // rather than fields.
        View view_proxyPayLayout = hasViews.internalFindViewById(R.id.proxyPayLayout);
        View view_nextButton = hasViews.internalFindViewById(R.id.nextButton);
        if (serviceFeeLayout!= null) {
            serviceFeeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayRegisterOrderActivity_.this.toggleServiceFee();
                }

            });
        }
        if (selfPayLayout!= null) {
            selfPayLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayRegisterOrderActivity_.this.selectSelfPay();
                }

            });
        }
        if (view_proxyPayLayout!= null) {
            view_proxyPayLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayRegisterOrderActivity_.this.selectProxyPay();
                }

            });
        }
        if (view_nextButton!= null) {
            view_nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayRegisterOrderActivity_.this.submitOrder();
                }

            });
        }
        // Runs last, so every bound field and listener is in place before setupViews uses them.
        setupViews();
    }

    /**
     * All three setContentView variants notify onViewChanged. Setting a new layout therefore
     * rebinds every field, attaches the listeners again and reruns setupViews.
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

    @Override
    public void setIntent(Intent newIntent)
    {
        // Re-reading the extras keeps the fields in step with the new intent. Fields whose keys
        // the new intent lacks keep their old values, and nothing here updates the views.
        super.setIntent(newIntent);
        refreshPrice();
    }

    /**
     * Builds the launch intent. Each method stores one extra under the key refreshPrice reads and
     * returns the builder for chaining, as in intent(ctx).orderId(id).price(price).
     */
    public static class PayRegisterOrderIntentBuilder
        extends ActivityIntentBuilder<PayRegisterOrderIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public PayRegisterOrderIntentBuilder(Context context) {
            super(context, PayRegisterOrderActivity_.class);
        }

        public PayRegisterOrderIntentBuilder returnForResult(boolean returnForResult) {
            return super.extra("returnForResult", returnForResult);
        }

        public PayRegisterOrderIntentBuilder remainingSeconds(long remainingSeconds) {
            return super.extra("remainingSeconds", remainingSeconds);
        }

        public PayRegisterOrderIntentBuilder orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public PayRegisterOrderIntentBuilder orderTitle(String orderTitle) {
            return super.extra("orderTitle", orderTitle);
        }

        public PayRegisterOrderIntentBuilder deptId(int deptId) {
            return super.extra("deptId", deptId);
        }

        public PayRegisterOrderIntentBuilder departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }

        public PayRegisterOrderIntentBuilder address(String address) {
            return super.extra("address", address);
        }

        public PayRegisterOrderIntentBuilder price(double price) {
            return super.extra("price", price);
        }

        public PayRegisterOrderIntentBuilder doctor(Doctor doctor) {
            // The cast to Serializable stores the value through the Serializable extra overload,
            // which matches getSerializable on the reading side.
            return super.extra("doctor", ((java.io.Serializable) doctor));
        }

        public PayRegisterOrderIntentBuilder visitTime(AccessVisitTimeData visitTime) {
            return super.extra("visitTime", ((java.io.Serializable) visitTime));
        }

        public PayRegisterOrderIntentBuilder isProxyOrder(boolean isProxyOrder) {
            return super.extra("isProxyOrder", isProxyOrder);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: support fragment, framework fragment, Activity
            // context, then any other Context. A fragment start sends the result to that fragment,
            // and an Activity context sends it to that activity. Below JELLY_BEAN the framework
            // fragment path drops lastOptions.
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

/*
 * Binds the order payment screen to its base class. init_ fills labels from resources, obtains the
 * pay, order, account, session, notice and device singletons and copies intent extras into fields.
 * onCreate swaps in this activity's notifier around init_ and super.onCreate, restores the old one
 * and then sets the layout. The setContentView override fires onViewChanged, which binds views,
 * attaches handlers for the payment methods, card, coupon and balance, and then calls init().
 * Results from the card and coupon pickers are routed back by request code, and IntentBuilder_
 * writes the extras and launches the screen from a fragment, an activity or a plain context.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.DeviceService_;
import com.torlelio.customermobile.service.logic.OrderNoticeService_;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.task.background.AccountTask_;
import com.torlelio.customermobile.task.background.AliPayTask_;
import com.torlelio.customermobile.task.background.OrderTask_;
import com.torlelio.customermobile.task.background.WxPayTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.wallet.MembershipCardListActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.CheckOrderStatusAfterPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.GetAccountInfoEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.event.StartConsulSessionEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.ChatMessage;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.service.logic.OrderNoticeService;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.AccountTask;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.WxPayTask;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class CreateOrderActivity_
    extends CreateOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier. Every setContentView overload notifies it directly, so view binding
     * always follows the layout just set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Passing a fragment makes startForResult launch through that fragment, so the result comes
     * back to it; passing a context launches through the context.
     */
    public static CreateOrderActivity_.IntentBuilder_ intent(Context context) {
        return new CreateOrderActivity_.IntentBuilder_(context);
    }
    public static CreateOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CreateOrderActivity_.IntentBuilder_(fragment);
    }
    public static CreateOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CreateOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes this activity's notifier current while init_ runs, so the
        // registerOnViewChangedListener call inside init_ lands here. The old notifier returned by
        // the swap is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate, so base-class setup already sees the managers,
        // tasks and extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches onViewChanged, because
        // the override notifies this instance's own notifier, not the current static one.
        setContentView(R.layout.activity_create_visit_order);
    }

    /**
     * Each task and service comes from getInstance_ with this activity as context. injectExtras_
     * runs last, and fields whose keys it does not find keep their declared defaults.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.TEXT_AGE_UNIT = getResources().getString(R.string.text_age_unit);
        this.TEXT_MALE = getResources().getString(R.string.text_gender_male);
        this.TEXT_FEMALE = getResources().getString(R.string.text_gender_female);
        this.userManager = LoginUserManager_.getInstance_(this);
        this.wxPayTask = WxPayTask_.getInstance_(this);
        this.orderNoticeService = OrderNoticeService_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.aliPayTask = AliPayTask_.getInstance_(this);
        this.logicSessionService = SessionService_.getInstance_(this);
        this.accountTask = AccountTask_.getInstance_(this);
        this.deviceService = DeviceService_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each overload calls the base first so the views exist before onViewChanged looks them up.
     * Calling setContentView again rebinds every view field and runs init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * findViewById returns null for an id missing from the current layout. The cast to T is
     * unchecked, so a view of the wrong type fails only at the explicit cast in onViewChanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Every field is assigned before any listener is attached, so each handler can use any bound
     * view. init() runs last with all views and handlers in place.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutPay = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPay));
        this.layoutCoupon = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCoupon));
        this.layoutMembershipCard = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutMembershipCard));
        this.layoutAccountBalance = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAccountBalance));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvCountDown = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        this.layoutPayViaWeixin = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaWeixin));
        this.layoutPayViaAlipay = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaAlipay));
        this.tvNeedPay = ((TextView) hasViews.internalFindViewById(R.id.tvNeedPay));
        this.tvOrderNum = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        this.tvCoupon = ((TextView) hasViews.internalFindViewById(R.id.tvCoupon));
        this.tvMembershipCardName = ((TextView) hasViews.internalFindViewById(R.id.tvMembershipCardName));
        this.tvMembershipCardPrice = ((TextView) hasViews.internalFindViewById(R.id.tvMembershipCardPrice));
        this.tvAccountBalance = ((TextView) hasViews.internalFindViewById(R.id.tvAccountBalance));
        this.imgCardCheck = ((ImageView) hasViews.internalFindViewById(R.id.imgCardCheck));
        this.imgCouponCheck = ((ImageView) hasViews.internalFindViewById(R.id.imgCouponCheck));
        // Listeners go on the bound fields themselves. The null check skips any view the layout
        // lacks, and that view's handler is then never attached.
        if (layoutAccountBalance!= null) {
            layoutAccountBalance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOrderActivity_.this.onAccountBalanceClick();
                }

            });
        }
        if (layoutMembershipCard!= null) {
            layoutMembershipCard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOrderActivity_.this.onMembershipCardClick();
                }

            });
        }
        if (layoutCoupon!= null) {
            layoutCoupon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOrderActivity_.this.onCouponClick();
                }

            });
        }
        // The check images have their own handlers, separate from the clicks on the
        // membership-card and coupon rows. Tapping a check image calls onMemberCardCheck or
        // onCouponCheck rather than the row handler.
        if (imgCardCheck!= null) {
            imgCardCheck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOrderActivity_.this.onMemberCardCheck();
                }

            });
        }
        if (imgCouponCheck!= null) {
            imgCouponCheck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOrderActivity_.this.onCouponCheck();
                }

            });
        }
        // layoutPayViaWeixin and layoutPayViaAlipay each call their own handler, while layoutPay
        // calls onPayClick.
        if (layoutPayViaWeixin!= null) {
            layoutPayViaWeixin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOrderActivity_.this.onWeixinPayClick();
                }

            });
        }
        if (layoutPayViaAlipay!= null) {
            layoutPayViaAlipay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOrderActivity_.this.onAlipayClick();
                }

            });
        }
        if (layoutPay!= null) {
            layoutPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOrderActivity_.this.onPayClick();
                }

            });
        }
        // Runs only after all views are bound and all handlers attached.
        init();
    }

    /**
     * After the base handler runs, request code 10010 goes to onSelectCardForPayResult and 10011
     * to onSelectCouponForPayResult, each with the result code and data. Other codes get no
     * further handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10010 :
                CreateOrderActivity_.this.onSelectCardForPayResult(resultCode, data);
                break;
            case  10011 :
                CreateOrderActivity_.this.onSelectCouponForPayResult(resultCode, data);
                break;
        }
    }

    /**
     * Copies an extra only when its key is present, so a missing key leaves the field unchanged;
     * with no extras at all nothing changes. Each getter must match the type the setter stored,
     * because Bundle returns the default for a key that holds another type.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The value is cast to Order; any other serialized type stored under this key would
            // throw ClassCastException here.
            if (extras_.containsKey("order")) {
                this.order = ((Order) extras_.getSerializable("order"));
            }
            if (extras_.containsKey("showDuration")) {
                this.showDuration = extras_.getString("showDuration");
            }
            if (extras_.containsKey("day")) {
                this.day = extras_.getString("day");
            }
            if (extras_.containsKey("showTime")) {
                this.showTime = extras_.getString("showTime");
            }
            if (extras_.containsKey("duration")) {
                this.duration = extras_.getString("duration");
            }
            if (extras_.containsKey("durationDay")) {
                this.durationDay = extras_.getInt("durationDay");
            }
            if (extras_.containsKey("doctorName")) {
                this.doctorName = extras_.getString("doctorName");
            }
            if (extras_.containsKey("doctorTitle")) {
                this.doctorTitle = extras_.getString("doctorTitle");
            }
            if (extras_.containsKey("avatar")) {
                this.avatar = extras_.getString("avatar");
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("orderType")) {
                this.orderType = extras_.getInt("orderType");
            }
            if (extras_.containsKey("questionLimit")) {
                this.questionLimit = extras_.getInt("questionLimit");
            }
            if (extras_.containsKey("timeLimit")) {
                this.timeLimit = extras_.getInt("timeLimit");
            }
            if (extras_.containsKey("hospital")) {
                this.hospital = extras_.getString("hospital");
            }
            if (extras_.containsKey("department")) {
                this.department = extras_.getString("department");
            }
            if (extras_.containsKey("showPrice")) {
                this.showPrice = extras_.getString("showPrice");
            }
            // Read with getLong, so a value stored under this key as an int reads back as 0.
            if (extras_.containsKey("countdown")) {
                this.countdown = extras_.getLong("countdown");
            }
            if (extras_.containsKey("caseId")) {
                this.caseId = extras_.getString("caseId");
            }
            if (extras_.containsKey("isProxy")) {
                this.isProxy = extras_.getBoolean("isProxy");
            }
            if (extras_.containsKey("mobile")) {
                this.mobile = extras_.getString("mobile");
            }
            if (extras_.containsKey("addressId")) {
                this.addressId = extras_.getString("addressId");
            }
            if (extras_.containsKey("addressName")) {
                this.addressName = extras_.getString("addressName");
            }
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
            // orderPrice is an int extra. Callers must supply it as an int for getInt to see it.
            if (extras_.containsKey("orderPrice")) {
                this.orderPrice = extras_.getInt("orderPrice");
            }
            if (extras_.containsKey("isFromOrderDetail")) {
                this.isFromOrderDetail = extras_.getBoolean("isFromOrderDetail");
            }
            if (extras_.containsKey("orderStatus")) {
                this.orderStatus = extras_.getInt("orderStatus");
            }
            if (extras_.containsKey("durationId")) {
                this.durationId = extras_.getString("durationId");
            }
            // priceTopExpert is the only double extra. It is read with getDouble and written by
            // the double setter below.
            if (extras_.containsKey("priceTopExpert")) {
                this.priceTopExpert = extras_.getDouble("priceTopExpert");
            }
        }
    }

    /**
     * Re-reading the extras keeps the fields in step with a replacement intent. Fields whose keys
     * the new intent lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for this screen and remembers whether it came from a framework or
     * support fragment, which decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateOrderActivity_.class);
        }

        /**
         * fragment.getActivity() supplies the context for the intent, and the fragment itself is
         * kept so that launching goes through it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CreateOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CreateOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launch target in this order: support fragment, framework fragment, Activity
         * context, then any other context. lastOptions is passed on every path except the support
         * fragment and anything below JELLY_BEAN.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Outside a fragment, an Activity context goes through ActivityCompat, which
                    // hands over the options and returns the result to that activity.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results. This branch
                        // only starts the screen, requestCode goes unused and no onActivityResult
                        // follows.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned PostActivityStarter wraps the same context so callers can chain calls
            // after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * The cast selects the Serializable overload of extra. Order must be Serializable, or this
         * cast throws at the call.
         */
        public CreateOrderActivity_.IntentBuilder_ order(Order order) {
            return super.extra("order", ((java.io.Serializable) order));
        }

        /**
         * Each setter writes one extra under a key equal to its name and returns the builder for
         * chaining. Whoever reads the key must use the getter for the same type.
         */
        public CreateOrderActivity_.IntentBuilder_ showDuration(String showDuration) {
            return super.extra("showDuration", showDuration);
        }

        public CreateOrderActivity_.IntentBuilder_ day(String day) {
            return super.extra("day", day);
        }

        public CreateOrderActivity_.IntentBuilder_ showTime(String showTime) {
            return super.extra("showTime", showTime);
        }

        public CreateOrderActivity_.IntentBuilder_ duration(String duration) {
            return super.extra("duration", duration);
        }

        /**
         * An int extra, so it must be read with getInt; an int read with getLong comes back as 0.
         */
        public CreateOrderActivity_.IntentBuilder_ durationDay(int durationDay) {
            return super.extra("durationDay", durationDay);
        }

        public CreateOrderActivity_.IntentBuilder_ doctorName(String doctorName) {
            return super.extra("doctorName", doctorName);
        }

        public CreateOrderActivity_.IntentBuilder_ doctorTitle(String doctorTitle) {
            return super.extra("doctorTitle", doctorTitle);
        }

        public CreateOrderActivity_.IntentBuilder_ avatar(String avatar) {
            return super.extra("avatar", avatar);
        }

        public CreateOrderActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public CreateOrderActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

        public CreateOrderActivity_.IntentBuilder_ questionLimit(int questionLimit) {
            return super.extra("questionLimit", questionLimit);
        }

        public CreateOrderActivity_.IntentBuilder_ timeLimit(int timeLimit) {
            return super.extra("timeLimit", timeLimit);
        }

        public CreateOrderActivity_.IntentBuilder_ hospital(String hospital) {
            return super.extra("hospital", hospital);
        }

        public CreateOrderActivity_.IntentBuilder_ department(String department) {
            return super.extra("department", department);
        }

        public CreateOrderActivity_.IntentBuilder_ showPrice(String showPrice) {
            return super.extra("showPrice", showPrice);
        }

        /**
         * Stored as a long to match getLong in injectExtras_.
         */
        public CreateOrderActivity_.IntentBuilder_ countdown(long countdown) {
            return super.extra("countdown", countdown);
        }

        public CreateOrderActivity_.IntentBuilder_ caseId(String caseId) {
            return super.extra("caseId", caseId);
        }

        /**
         * Booleans stored here are read with getBoolean; an intent without the key leaves the
         * field at its default.
         */
        public CreateOrderActivity_.IntentBuilder_ isProxy(boolean isProxy) {
            return super.extra("isProxy", isProxy);
        }

        public CreateOrderActivity_.IntentBuilder_ mobile(String mobile) {
            return super.extra("mobile", mobile);
        }

        public CreateOrderActivity_.IntentBuilder_ addressId(String addressId) {
            return super.extra("addressId", addressId);
        }

        public CreateOrderActivity_.IntentBuilder_ addressName(String addressName) {
            return super.extra("addressName", addressName);
        }

        public CreateOrderActivity_.IntentBuilder_ orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        /**
         * Stored as an int, matching getInt for orderPrice in injectExtras_.
         */
        public CreateOrderActivity_.IntentBuilder_ orderPrice(int orderPrice) {
            return super.extra("orderPrice", orderPrice);
        }

        public CreateOrderActivity_.IntentBuilder_ isFromOrderDetail(boolean isFromOrderDetail) {
            return super.extra("isFromOrderDetail", isFromOrderDetail);
        }

        public CreateOrderActivity_.IntentBuilder_ orderStatus(int orderStatus) {
            return super.extra("orderStatus", orderStatus);
        }

        public CreateOrderActivity_.IntentBuilder_ durationId(String durationId) {
            return super.extra("durationId", durationId);
        }

        /**
         * Stored as a double, matching the getDouble read of priceTopExpert.
         */
        public CreateOrderActivity_.IntentBuilder_ priceTopExpert(double priceTopExpert) {
            return super.extra("priceTopExpert", priceTopExpert);
        }

        /**
         * These setters follow the same pattern: one key per method name, with the parameter type
         * fixing the Bundle type stored, whether boolean, int, long or String.
         */
        public CreateOrderActivity_.IntentBuilder_ reschedule(boolean reschedule) {
            return super.extra("reschedule", reschedule);
        }

        public CreateOrderActivity_.IntentBuilder_ orderNo(String orderNo) {
            return super.extra("orderNo", orderNo);
        }

        public CreateOrderActivity_.IntentBuilder_ consultantName(String consultantName) {
            return super.extra("consultantName", consultantName);
        }

        public CreateOrderActivity_.IntentBuilder_ deptName(String deptName) {
            return super.extra("deptName", deptName);
        }

        public CreateOrderActivity_.IntentBuilder_ scheduleText(String scheduleText) {
            return super.extra("scheduleText", scheduleText);
        }

        public CreateOrderActivity_.IntentBuilder_ address(String address) {
            return super.extra("address", address);
        }

        public CreateOrderActivity_.IntentBuilder_ price(int price) {
            return super.extra("price", price);
        }

        public CreateOrderActivity_.IntentBuilder_ priceText(String priceText) {
            return super.extra("priceText", priceText);
        }

        /**
         * remainSeconds and remainPayTime are stored as long extras, so a reader must use getLong
         * for them.
         */
        public CreateOrderActivity_.IntentBuilder_ remainSeconds(long remainSeconds) {
            return super.extra("remainSeconds", remainSeconds);
        }

        public CreateOrderActivity_.IntentBuilder_ depositAmount(int depositAmount) {
            return super.extra("depositAmount", depositAmount);
        }

        public CreateOrderActivity_.IntentBuilder_ isRefundDeposit(int isRefundDeposit) {
            return super.extra("isRefundDeposit", isRefundDeposit);
        }

        public CreateOrderActivity_.IntentBuilder_ sparetimeDes(String sparetimeDes) {
            return super.extra("sparetimeDes", sparetimeDes);
        }

        public CreateOrderActivity_.IntentBuilder_ fromHistory(boolean fromHistory) {
            return super.extra("fromHistory", fromHistory);
        }

        public CreateOrderActivity_.IntentBuilder_ dateText(String dateText) {
            return super.extra("dateText", dateText);
        }

        public CreateOrderActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public CreateOrderActivity_.IntentBuilder_ timeLimitText(String timeLimitText) {
            return super.extra("timeLimitText", timeLimitText);
        }

        public CreateOrderActivity_.IntentBuilder_ refundDeposit(int refundDeposit) {
            return super.extra("refundDeposit", refundDeposit);
        }

        public CreateOrderActivity_.IntentBuilder_ isFromGrab(boolean isFromGrab) {
            return super.extra("isFromGrab", isFromGrab);
        }

        public CreateOrderActivity_.IntentBuilder_ orderProcess(int orderProcess) {
            return super.extra("orderProcess", orderProcess);
        }

        public CreateOrderActivity_.IntentBuilder_ remainPayTime(long remainPayTime) {
            return super.extra("remainPayTime", remainPayTime);
        }

        /**
         * Like every setter here, this returns the builder, so calls chain until startForResult or
         * another start call launches the screen.
         */
        public CreateOrderActivity_.IntentBuilder_ scheduleDate(String scheduleDate) {
            return super.extra("scheduleDate", scheduleDate);
        }

    }

}

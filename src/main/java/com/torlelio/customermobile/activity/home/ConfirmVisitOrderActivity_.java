/*
 * Binds the visit-order confirmation screen to its base class. init_ fills the base fields from
 * string resources, from the getInstance_ singletons and from intent extras. onCreate installs
 * this activity's notifier while init_ and super.onCreate run, then restores the previous one and
 * sets the layout. The setContentView override then fires onViewChanged, which finds the views,
 * wires their touch and click handlers and only then calls init(). IntentBuilder_ is the way in:
 * its setters put extras under the same keys that injectExtras_ reads, and startForResult launches
 * the screen from a fragment, an activity or a plain context.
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
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.CreateOrderFailEvent;
import com.torlelio.customermobile.event.GetPhoneSettingsEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class ConfirmVisitOrderActivity_
    extends ConfirmVisitOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listeners registered during init_ and calls them each time a setContentView
     * overload finishes. It is kept per instance, and every overload notifies it directly through
     * this field.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The overload chosen decides which object startForResult later uses to launch. A caller
     * inside a fragment should pass the fragment so the result comes back to that fragment.
     */
    public static ConfirmVisitOrderActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmVisitOrderActivity_.IntentBuilder_(context);
    }
    public static ConfirmVisitOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConfirmVisitOrderActivity_.IntentBuilder_(fragment);
    }
    public static ConfirmVisitOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ConfirmVisitOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current one and returns the old one.
        // The registerOnViewChangedListener call inside init_ registers with whatever notifier is
        // current, so this swap must happen first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the base class already sees the managers, the label
        // strings and the extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier before any views exist, so listeners registered elsewhere
        // afterwards do not attach to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the override below, which binds
        // the views and then calls init(). Code in init() can therefore rely on both the views and
        // the extras being set.
        setContentView(R.layout.activity_confirm_visit_order);
    }

    /**
     * The gender and age-unit labels are read from resources once here. injectExtras_ runs last,
     * so any field whose key is absent from the intent keeps its declared default.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers this activity on the notifier installed in onCreate, so the later
        // setContentView call reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userManager = LoginUserManager_.getInstance_(this);
        this.TEXT_MALE = getResources().getString(R.string.text_gender_male);
        this.TEXT_FEMALE = getResources().getString(R.string.text_gender_female);
        this.TEXT_AGE_UNIT = getResources().getString(R.string.text_age_unit);
        this.orderTask = OrderTask_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Every overload calls the base first so the views exist before the notifier runs. Setting the
     * content view again rebinds every view and runs init() again.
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
     * findViewById returns null when the id is absent from the current layout. The cast to T is
     * unchecked, so a view of the wrong type fails only at the caller's cast in onViewChanged, as
     * a ClassCastException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Assigns every view field before wiring listeners and calling init(), so handlers and init()
     * can use any of them. A field stays null when its id is missing from the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvCustomerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        this.tvCustomerAge = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerAge));
        this.tvCustomerGender = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerGender));
        this.tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvDuration = ((TextView) hasViews.internalFindViewById(R.id.tvDuration));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvRegisterPrice = ((TextView) hasViews.internalFindViewById(R.id.tvRegisterPrice));
        this.layoutDuration = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDuration));
        this.layoutRegisterPrice = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRegisterPrice));
        this.layoutPhoneEdit = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPhoneEdit));
        this.layoutTimeLimit = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTimeLimit));
        this.layoutQuestionLimit = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutQuestionLimit));
        this.layoutVisitPriceInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitPriceInfo));
        this.tvTimeLimit = ((TextView) hasViews.internalFindViewById(R.id.tvTimeLimit));
        this.tvQuestionLimit = ((TextView) hasViews.internalFindViewById(R.id.tvQuestionLimit));
        this.layoutOrderNoticeTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutOrderNoticeTip));
        this.tvOrderNoticeTip = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNoticeTip));
        this.tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.tv_confirm));
        this.tvCasebookInfo = ((TextView) hasViews.internalFindViewById(R.id.tvCasebookInfo));
        // These two are kept as plain View, so any view type is accepted for these ids.
        this.viewCasebookTip = hasViews.internalFindViewById(R.id.viewCasebookTip);
        this.viewPhoneTip = hasViews.internalFindViewById(R.id.viewPhoneTip);
        this.etMobile = ((ClearEditText) hasViews.internalFindViewById(R.id.et_mobile));
        this.layoutAddress = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAddress));
        this.layoutTime = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTime));
        this.tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        // et_mobile is looked up a second time as a plain View only to attach the touch listener;
        // it is the same view as etMobile.
        View view_et_mobile = hasViews.internalFindViewById(R.id.et_mobile);
        View view_layout_customer_info = hasViews.internalFindViewById(R.id.layout_customer_info);
        View view_layout_casebook = hasViews.internalFindViewById(R.id.layout_casebook);
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        // Each null check lets a layout leave a view out without a crash; the matching handler is
        // then never attached.
        if (view_et_mobile!= null) {
            view_et_mobile.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, android.view.MotionEvent event) {
                    // The handler's boolean goes back to the touch system. Returning true consumes
                    // the touch, so the edit field does not handle it itself; returning false lets
                    // the field process it as usual.
                    return ConfirmVisitOrderActivity_.this.onEditMobileClick();
                }

            });
        }
        if (view_layout_customer_info!= null) {
            view_layout_customer_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmVisitOrderActivity_.this.onCustomerInfoClick();
                }

            });
        }
        if (view_layout_casebook!= null) {
            view_layout_casebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmVisitOrderActivity_.this.onCasebookClick();
                }

            });
        }
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmVisitOrderActivity_.this.onPayClick();
                }

            });
        }
        // Runs only after all views are bound and all listeners attached.
        init();
    }

    /**
     * The base handler runs first. Then request code 10001 goes to updateCustomerInfo and 10005
     * goes to addCasebookResult, each with the result code and data; any other code gets no
     * further handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10001 :
                ConfirmVisitOrderActivity_.this.updateCustomerInfo(resultCode, data);
                break;
            case  10005 :
                ConfirmVisitOrderActivity_.this.addCasebookResult(resultCode, data);
                break;
        }
    }

    /**
     * Copies an extra only when its key is present, so a missing key leaves the field unchanged
     * instead of resetting it; with no extras at all nothing changes. Keys must match the
     * IntentBuilder_ setters, and each getter must match the stored type, because Bundle returns
     * the default for a key holding another type.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderType")) {
                this.orderType = extras_.getInt("orderType");
            }
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("doctorName")) {
                this.doctorName = extras_.getString("doctorName");
            }
            if (extras_.containsKey("avatar")) {
                this.avatar = extras_.getString("avatar");
            }
            if (extras_.containsKey("hospital")) {
                this.hospital = extras_.getString("hospital");
            }
            if (extras_.containsKey("department")) {
                this.department = extras_.getString("department");
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("arrangeId")) {
                this.arrangeId = extras_.getString("arrangeId");
            }
            if (extras_.containsKey("durationId")) {
                this.durationId = extras_.getString("durationId");
            }
            if (extras_.containsKey("day")) {
                this.day = extras_.getString("day");
            }
            if (extras_.containsKey("duration")) {
                this.duration = extras_.getString("duration");
            }
            if (extras_.containsKey("durationDay")) {
                this.durationDay = extras_.getInt("durationDay");
            }
            if (extras_.containsKey("mobile")) {
                this.mobile = extras_.getString("mobile");
            }
            // The object stored under this key is cast to HospitalAddress; any other serialized
            // type under the same key would throw ClassCastException here.
            if (extras_.containsKey("hospitalAddress")) {
                this.hospitalAddress = ((HospitalAddress) extras_.getSerializable("hospitalAddress"));
            }
            if (extras_.containsKey("countdown")) {
                this.countdown = extras_.getLong("countdown");
            }
            if (extras_.containsKey("showDuration")) {
                this.showDuration = extras_.getString("showDuration");
            }
            if (extras_.containsKey("showPrice")) {
                this.showPrice = extras_.getString("showPrice");
            }
            if (extras_.containsKey("showTime")) {
                this.showTime = extras_.getString("showTime");
            }
            if (extras_.containsKey("timeLimit")) {
                this.timeLimit = extras_.getInt("timeLimit");
            }
            if (extras_.containsKey("questionLimit")) {
                this.questionLimit = extras_.getInt("questionLimit");
            }
            if (extras_.containsKey("isFromOrderDetail")) {
                this.isFromOrderDetail = extras_.getBoolean("isFromOrderDetail");
            }
            if (extras_.containsKey("isProxy")) {
                this.isProxy = extras_.getBoolean("isProxy");
            }
            if (extras_.containsKey("isPause")) {
                this.isPause = extras_.getInt("isPause");
            }
            if (extras_.containsKey("doctorTitle")) {
                this.doctorTitle = extras_.getString("doctorTitle");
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
     * Builds the launch intent for this screen and remembers whether it came from a fragment, so
     * that startForResult can deliver the result to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmVisitOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmVisitOrderActivity_.class);
        }

        /**
         * fragment.getActivity() supplies the context for the intent, and the fragment itself is
         * kept for startForResult.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmVisitOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmVisitOrderActivity_.class);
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
                    // Outside a fragment, an Activity context goes through ActivityCompat, so the
                    // result returns to that activity.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results. This branch
                        // only starts the screen, requestCode goes unused and onActivityResult is
                        // never called.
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
         * Each setter stores one extra under the key injectExtras_ reads and returns the builder
         * for chaining. The parameter type fixes which getter must read it back; the int stored
         * here, for example, is read with getInt.
         */
        public ConfirmVisitOrderActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ doctorName(String doctorName) {
            return super.extra("doctorName", doctorName);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ avatar(String avatar) {
            return super.extra("avatar", avatar);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ hospital(String hospital) {
            return super.extra("hospital", hospital);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ department(String department) {
            return super.extra("department", department);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ arrangeId(String arrangeId) {
            return super.extra("arrangeId", arrangeId);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ durationId(String durationId) {
            return super.extra("durationId", durationId);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ day(String day) {
            return super.extra("day", day);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ duration(String duration) {
            return super.extra("duration", duration);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ durationDay(int durationDay) {
            return super.extra("durationDay", durationDay);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ mobile(String mobile) {
            return super.extra("mobile", mobile);
        }

        /**
         * The cast selects the Serializable overload of extra. HospitalAddress must be
         * Serializable, or this cast throws at the call.
         */
        public ConfirmVisitOrderActivity_.IntentBuilder_ hospitalAddress(HospitalAddress hospitalAddress) {
            return super.extra("hospitalAddress", ((java.io.Serializable) hospitalAddress));
        }

        /**
         * Stored as a long to match getLong in injectExtras_.
         */
        public ConfirmVisitOrderActivity_.IntentBuilder_ countdown(long countdown) {
            return super.extra("countdown", countdown);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ showDuration(String showDuration) {
            return super.extra("showDuration", showDuration);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ showPrice(String showPrice) {
            return super.extra("showPrice", showPrice);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ showTime(String showTime) {
            return super.extra("showTime", showTime);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ timeLimit(int timeLimit) {
            return super.extra("timeLimit", timeLimit);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ questionLimit(int questionLimit) {
            return super.extra("questionLimit", questionLimit);
        }

        /**
         * Read back with getBoolean. An intent without this key leaves isFromOrderDetail at its
         * field default.
         */
        public ConfirmVisitOrderActivity_.IntentBuilder_ isFromOrderDetail(boolean isFromOrderDetail) {
            return super.extra("isFromOrderDetail", isFromOrderDetail);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ isProxy(boolean isProxy) {
            return super.extra("isProxy", isProxy);
        }

        /**
         * isPause is an int extra, not a boolean, and is read with getInt.
         */
        public ConfirmVisitOrderActivity_.IntentBuilder_ isPause(int isPause) {
            return super.extra("isPause", isPause);
        }

        public ConfirmVisitOrderActivity_.IntentBuilder_ doctorTitle(String doctorTitle) {
            return super.extra("doctorTitle", doctorTitle);
        }

    }

}

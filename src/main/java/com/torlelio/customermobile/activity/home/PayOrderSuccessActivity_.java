/*
 * Connects PayOrderSuccessActivity to its layout, its session service, its order task and the
 * extras of the launch Intent. onCreate makes this instance's OnViewChangedNotifier current.
 * Before the parent onCreate runs, init_ registers the activity, fetches the SessionService_ and
 * OrderTask_ instances, and copies the extras into fields. Setting the content view then triggers
 * onViewChanged, which binds eighteen views, hooks the confirm button and calls init().
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads, so both sides must keep
 * identical key strings and value types.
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
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.UpdateChatListEvent;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;
import java.util.HashMap;

public final class PayOrderSuccessActivity_
    extends PayOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Belongs to this instance alone, so notifications from this activity's setContentView reach
     * only listeners registered during its own init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static PayOrderSuccessActivity_.IntentBuilder_ intent(Context context) {
        return new PayOrderSuccessActivity_.IntentBuilder_(context);
    }
    public static PayOrderSuccessActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PayOrderSuccessActivity_.IntentBuilder_(fragment);
    }
    public static PayOrderSuccessActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PayOrderSuccessActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Between this swap and the restore below, registerOnViewChangedListener targets this
        // notifier. That is what routes the later setContentView call to onViewChanged here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and services are filled before super.onCreate, so the parent's onCreate can
        // already read orderId, orderType and the other Intent values.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields are set and init() is executed only once this call returns.
        setContentView(R.layout.activity_add_order_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.logicSessionService = SessionService_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Every overload rebinds the view fields and reruns init() after the content is replaced, so
     * init() must tolerate being called more than once.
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

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatch surfaces as ClassCastException at the explicit casts in
        // onViewChanged, and a missing id returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null. Only tvConfirmButton is checked
        // before use in this method, so init() must handle null for the rest.
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvOrderId = ((TextView) hasViews.internalFindViewById(R.id.tvOrderId));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        this.tvDuration = ((TextView) hasViews.internalFindViewById(R.id.tvDuration));
        this.tvOrderTip = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTip));
        this.tvConfirmButton = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmButton));
        this.tvOrderTipInfo = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTipInfo));
        this.tvLimit = ((TextView) hasViews.internalFindViewById(R.id.tvLimit));
        this.tvLimitTip = ((TextView) hasViews.internalFindViewById(R.id.tvLimitTip));
        this.tvPayTip = ((TextView) hasViews.internalFindViewById(R.id.tvPayTip));
        this.layoutTime = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTime));
        this.layoutAddress = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAddress));
        this.layoutDuration = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDuration));
        this.layoutLimit = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutLimit));
        // tvConfirmButton is both a stored field and the click target that forwards to
        // onConfirmButtonClick.
        if (tvConfirmButton!= null) {
            tvConfirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayOrderSuccessActivity_.this.onConfirmButtonClick();
                }

            });
        }
        // init() runs only after all eighteen view fields are bound.
        init();
    }

    /**
     * Copies each extra only when its key is present, so an absent key leaves the field at its
     * previous value, or at its initial value on first launch. If the Intent carries no extras
     * bundle, nothing is assigned. A key stored with a different type than expected gives the
     * Bundle getter's default: null for getString, 0 for getInt and getLong, false for getBoolean.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("orderTitle")) {
                this.orderTitle = extras_.getString("orderTitle");
            }
            if (extras_.containsKey("doctorName")) {
                this.doctorName = extras_.getString("doctorName");
            }
            if (extras_.containsKey("orderDepartment")) {
                this.orderDepartment = extras_.getString("orderDepartment");
            }
            if (extras_.containsKey("orderHospital")) {
                this.orderHospital = extras_.getString("orderHospital");
            }
            if (extras_.containsKey("orderPrice")) {
                this.orderPrice = extras_.getString("orderPrice");
            }
            if (extras_.containsKey("doctorTitle")) {
                this.doctorTitle = extras_.getString("doctorTitle");
            }
            if (extras_.containsKey("orderTime")) {
                this.orderTime = extras_.getString("orderTime");
            }
            if (extras_.containsKey("orderDuration")) {
                this.orderDuration = extras_.getString("orderDuration");
            }
            if (extras_.containsKey("avatar")) {
                this.avatar = extras_.getString("avatar");
            }
            if (extras_.containsKey("doctorDepartment")) {
                this.doctorDepartment = extras_.getString("doctorDepartment");
            }
            if (extras_.containsKey("orderAddress")) {
                this.orderAddress = extras_.getString("orderAddress");
            }
            if (extras_.containsKey("consultantId")) {
                // The four numeric values are read with getInt, so they must have been written as
                // int extras. The builder's int setters guarantee that.
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("timeLimit")) {
                this.timeLimit = extras_.getInt("timeLimit");
            }
            if (extras_.containsKey("questionLimit")) {
                this.questionLimit = extras_.getInt("questionLimit");
            }
            if (extras_.containsKey("orderType")) {
                this.orderType = extras_.getInt("orderType");
            }
            if (extras_.containsKey("isPayViaMemberCard")) {
                this.isPayViaMemberCard = extras_.getBoolean("isPayViaMemberCard");
            }
            if (extras_.containsKey("isProxy")) {
                this.isProxy = extras_.getBoolean("isProxy");
            }
            // endSessionTime is the only long extra. Written as an int, it would come back from
            // getLong as 0.
            if (extras_.containsKey("endSessionTime")) {
                this.endSessionTime = extras_.getLong("endSessionTime");
            }
        }
    }

    /**
     * Re-reads the extras whenever the Intent is replaced, for example from onNewIntent, so the
     * fields follow the latest Intent. Views already showing the old values are not refreshed by
     * this call, because init() is not rerun.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch Intent for PayOrderSuccessActivity_ with typed setters for every extra
     * that injectExtras_ consumes.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayOrderSuccessActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayOrderSuccessActivity_.class);
        }

        /**
         * Takes its context from fragment.getActivity(), so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PayOrderSuccessActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayOrderSuccessActivity_.class);
            fragmentSupport_ = fragment;
        }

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
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the launching context so a follow-up step can be chained after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra and returns this builder for chaining. orderId("123") puts
         * the key "orderId", which injectExtras_ then copies into the orderId field; renaming a
         * key on one side only leaves the field unset.
         */
        public PayOrderSuccessActivity_.IntentBuilder_ orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderTitle(String orderTitle) {
            return super.extra("orderTitle", orderTitle);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ doctorName(String doctorName) {
            return super.extra("doctorName", doctorName);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderDepartment(String orderDepartment) {
            return super.extra("orderDepartment", orderDepartment);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderHospital(String orderHospital) {
            return super.extra("orderHospital", orderHospital);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderPrice(String orderPrice) {
            return super.extra("orderPrice", orderPrice);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ doctorTitle(String doctorTitle) {
            return super.extra("doctorTitle", doctorTitle);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderTime(String orderTime) {
            return super.extra("orderTime", orderTime);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderDuration(String orderDuration) {
            return super.extra("orderDuration", orderDuration);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ avatar(String avatar) {
            return super.extra("avatar", avatar);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ doctorDepartment(String doctorDepartment) {
            return super.extra("doctorDepartment", doctorDepartment);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderAddress(String orderAddress) {
            return super.extra("orderAddress", orderAddress);
        }

        /**
         * The int setters store int extras, matching the getInt reads in injectExtras_. Their int
         * parameter type keeps callers from writing a long by mistake.
         */
        public PayOrderSuccessActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ timeLimit(int timeLimit) {
            return super.extra("timeLimit", timeLimit);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ questionLimit(int questionLimit) {
            return super.extra("questionLimit", questionLimit);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

        /**
         * Boolean extras are read back with getBoolean; a flag never set here is skipped by
         * injectExtras_ and keeps its field's prior value.
         */
        public PayOrderSuccessActivity_.IntentBuilder_ isPayViaMemberCard(boolean isPayViaMemberCard) {
            return super.extra("isPayViaMemberCard", isPayViaMemberCard);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ isProxy(boolean isProxy) {
            return super.extra("isProxy", isProxy);
        }

        /**
         * Stored through the long overload, which pairs with getLong in injectExtras_; both sides
         * must stay long.
         */
        public PayOrderSuccessActivity_.IntentBuilder_ endSessionTime(long endSessionTime) {
            return super.extra("endSessionTime", endSessionTime);
        }

    }

}

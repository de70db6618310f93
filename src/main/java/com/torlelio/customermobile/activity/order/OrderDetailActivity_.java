/*
 * Connects OrderDetailActivity to its layout, its managers and the intent that starts it. onCreate
 * first puts a LoginUserManager_, an OrderTask_ and a WalletTask_ in place and copies the
 * "orderId" extra into orderId. It then runs the parent's creation and inflates
 * activity_order_detail. Inflation fires onViewChanged, which binds about thirty views, attaches
 * click handlers that forward to the parent's methods, and finally calls init(). Results from
 * launched screens come back through onActivityResult and are routed by request code.
 * IntentBuilder_.orderId and injectExtras_ share the key "orderId", so the id travels from the
 * caller's builder to this activity's field.
 */
package com.torlelio.customermobile.activity.order;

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
import com.torlelio.customermobile.task.background.WalletTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.Config;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.dialog.RedEnvelopeDialog;
import com.torlelio.customermobile.dialog.ShowRedEnvelopeSuccessDialog;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.CheckIfGetCouponFromOrderEvent;
import com.torlelio.customermobile.event.ConfirmOrderEvent;
import com.torlelio.customermobile.event.GetOrderDetailEvent;
import com.torlelio.customermobile.event.RequestCouponEvent;
import com.torlelio.customermobile.event.ShareWXSuccessEvent;
import com.torlelio.customermobile.event.UpdateOrderDetailEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.OrderCall;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.WalletTask;
import com.torlelio.customermobile.util.DateDisplay;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.SecurityUtils;
import de.greenrobot.event.EventBus;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Date;

public final class OrderDetailActivity_
    extends OrderDetailActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Gets this activity as its only listener in init_; the setContentView overrides fire it, and
     * that is the only path to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static OrderDetailActivity_.IntentBuilder_ intent(Context context) {
        return new OrderDetailActivity_.IntentBuilder_(context);
    }
    public static OrderDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new OrderDetailActivity_.IntentBuilder_(fragment);
    }
    public static OrderDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderDetailActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the registerOnViewChangedListener call in
        // init_ attaches here. The earlier notifier comes back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Managers, tasks and orderId are all in place before super.onCreate, so the parent's
        // creation can already read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged; before this line every view field is unset
        // and init() has not run.
        setContentView(R.layout.activity_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each getInstance_ call receives this activity as its context.
        this.userManager = LoginUserManager_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.walletTask = WalletTask_.getInstance_(this);
        // Called last in init_, after the managers are set; orderId is read from getIntent() at
        // creation time.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any later call to one of these overloads rebinds every view field, reattaches the click
        // handlers and runs init() again.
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
        // Returns null for an id missing from the layout. The cast is unchecked, so a wrong view
        // type shows up as ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is missing from the layout leaves its field null. The null checks below
        // then skip that view's click handler instead of failing.
        this.tvOrderNum = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        this.tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvDuration = ((TextView) hasViews.internalFindViewById(R.id.tvDuration));
        this.layoutDuration = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDuration));
        this.tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        this.layoutAddress = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAddress));
        this.tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        this.layoutConfirmCode = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutConfirmCode));
        this.tvConfirmCode = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmCode));
        this.tvConfirmTip = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmTip));
        this.tvCountDown = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        this.tvDoctorInfo = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorInfo));
        this.layoutRedEnvelope = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutRedEnvelope));
        this.tvConfirmOrder = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmOrder));
        this.tvCancelOrder = ((TextView) hasViews.internalFindViewById(R.id.tvCancelOrder));
        this.layoutComplain = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutComplain));
        this.imgCountDown = ((ImageView) hasViews.internalFindViewById(R.id.imgCountDown));
        this.imgArrowRight = ((ImageView) hasViews.internalFindViewById(R.id.imgArrowRight));
        this.tvRejectReason = ((TextView) hasViews.internalFindViewById(R.id.tvRejectReason));
        this.tvRejectStatus = ((TextView) hasViews.internalFindViewById(R.id.tvRejectStatus));
        this.layoutCalls = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCalls));
        this.layoutCallsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCallsContainer));
        this.tvPriceTip = ((TextView) hasViews.internalFindViewById(R.id.tvPriceTip));
        this.tvTipInsurance = ((TextView) hasViews.internalFindViewById(R.id.tvTipInsurance));
        // These two views are only needed for their click handlers, so they stay in locals and are
        // not kept as fields.
        View view_layoutStatus = hasViews.internalFindViewById(R.id.layoutStatus);
        View view_layout_doctor_info = hasViews.internalFindViewById(R.id.layout_doctor_info);
        if (view_layoutStatus!= null) {
            // The anonymous listener reaches the parent's handler through
            // OrderDetailActivity_.this, because inside it `this` is the listener.
            view_layoutStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onLayoutStatusClick();
                }

            });
        }
        // This null check uses the field bound a few lines above. The confirm, red-envelope and
        // complain handlers below check their fields the same way.
        if (tvCancelOrder!= null) {
            tvCancelOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onCancelOrderClick();
                }

            });
        }
        if (view_layout_doctor_info!= null) {
            view_layout_doctor_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onDoctorInfoClick();
                }

            });
        }
        if (tvConfirmOrder!= null) {
            tvConfirmOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onOrderConfirmClick();
                }

            });
        }
        if (layoutRedEnvelope!= null) {
            layoutRedEnvelope.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onRedEnvelopeViewClick();
                }

            });
        }
        if (layoutComplain!= null) {
            layoutComplain.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onComplainClick();
                }

            });
        }
        // Runs after all views are bound and all handlers attached, so init() can fill in and show
        // any of them.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first. Only the two codes below get extra routing; any
        // other code is handled by super alone.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result launched with request code 10006 reaches onPayResult with resultCode and
            // data unchanged. Example: a screen started via startForResult(10006) that finishes OK
            // calls onPayResult(RESULT_OK, data).
            case  10006 :
                OrderDetailActivity_.this.onPayResult(resultCode, data);
                break;
            // The screen that returns here must be launched with exactly 10007, or its result
            // never reaches onCommentOrder.
            case  10007 :
                OrderDetailActivity_.this.onCommentOrder(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "orderId" key, orderId keeps its earlier value (null on first
        // creation). If the value under the key is not a String, Bundle.getString gives null.
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras here means a new intent set on a running instance replaces orderId.
        // init() is not rerun, so already-displayed data stays until the parent reloads it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds intents for OrderDetailActivity_. At most one fragment field is set, by the
     * constructor used, and it decides where startForResult sends the launch.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Takes its context from getActivity(), which is null when the fragment is detached.
            super(fragment.getActivity(), OrderDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrderDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked first; this path calls the support fragment's two-argument method and passes
            // no lastOptions. Example: built with intent(supportFragment), the result returns to
            // that fragment under requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The three-argument startActivityForResult on platform fragments exists only
                    // from API 16; older devices take the two-argument call without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // From an Activity context, ActivityCompat carries both requestCode and
                    // lastOptions.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain context has no result callback, so requestCode is lost in this
                        // branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the same context that was used to launch.
            return new PostActivityStarter(context);
        }

        public OrderDetailActivity_.IntentBuilder_ orderId(String orderId) {
            // Writes under the key that injectExtras_ reads. Example:
            // intent(ctx).orderId("A1").startForResult(code) leaves orderId equal to "A1" in the
            // new activity. Returning the builder allows further chained calls.
            return super.extra("orderId", orderId);
        }

    }

}

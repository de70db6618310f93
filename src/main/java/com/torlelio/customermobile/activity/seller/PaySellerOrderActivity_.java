/*
 * Builds the payment screen for a seller order: on creation it supplies the three payment helpers,
 * reads the SellerOrder passed in the launching intent, sets the layout, binds the order detail
 * labels and the Weixin and Alipay option layouts, wires their clicks and the confirm button to
 * the activity's handlers, and then calls init(). Results from activities started with request
 * code 10019 are routed to onRequestPaySuccessResult. IntentBuilder_ writes the order under the
 * same key injectExtras_ reads back.
 */
package com.torlelio.customermobile.activity.seller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.SellerOrder;
import com.torlelio.customermobile.task.background.AliPayTask_;
import com.torlelio.customermobile.task.background.WxPayTask_;
import com.torlelio.customermobile.task.background.YZJTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaySellerOrderActivity_
    extends PaySellerOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that this activity listens on after init_; each setContentView
     * overload triggers a rebind through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PaySellerOrderActivity_.IntentBuilder_ intent(Context context) {
        return new PaySellerOrderActivity_.IntentBuilder_(context);
    }

    public static PaySellerOrderActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PaySellerOrderActivity_.IntentBuilder_(fragment);
    }

    public static PaySellerOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PaySellerOrderActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ attach to this instance's notifier; the
        // previous one is restored after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The payment helpers and sellerOrder are already assigned here, so the superclass
        // onCreate can use them, though no view is bound yet.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout runs onViewChanged and then init(); without it the labels stay null
        // and no click handler exists.
        setContentView(R.layout.activity_pay_seller_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        wxPayTask = WxPayTask_.getInstance_(this);
        yzjTask = YZJTask_.getInstance_(this);
        aliPayTask = AliPayTask_.getInstance_(this);
        injectExtras_();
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

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Unlike the confirm button, the two option layouts are kept as fields as well as given
        // click handlers, so the activity can change them later; each is null if the layout lacks
        // its id.
        layoutPayViaWeixin = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_pay_via_weixin));
        layoutPayViaAlipay = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_pay_via_alipay));
        tvOrderNum = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        tvGoodsName = ((TextView) hasViews.internalFindViewById(R.id.tvGoodsName));
        tvSupplierName = ((TextView) hasViews.internalFindViewById(R.id.tvSupplierName));
        tvCategoryName = ((TextView) hasViews.internalFindViewById(R.id.tvCategoryName));
        tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        tvScheduleTime = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        tvNeedPay = ((TextView) hasViews.internalFindViewById(R.id.tvNeedPay));
        View view_button_confirm = hasViews.internalFindViewById(R.id.button_confirm);
        // A handler is attached only when its view exists, so a layout without one of these ids
        // skips that handler without failing.
        if (layoutPayViaWeixin!= null) {
            layoutPayViaWeixin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaySellerOrderActivity_.this.onWeixinPayClick();
                }

            });
        }
        if (layoutPayViaAlipay!= null) {
            layoutPayViaAlipay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaySellerOrderActivity_.this.onAlipayClick();
                }

            });
        }
        if (view_button_confirm!= null) {
            view_button_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaySellerOrderActivity_.this.onConfirmClick();
                }

            });
        }
        // init() runs after all labels are bound and all handlers are attached, and again if the
        // content view is replaced.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The superclass sees every result first; only request code 10019 is forwarded, with
     * resultCode and data passed through unchanged, and every other code reaches only the
     * superclass. A result arrives here only if an activity started from this one used that same
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10019 :
                PaySellerOrderActivity_.this.onRequestPaySuccessResult(resultCode, data);
                break;
        }
    }

    /**
     * The value is cast to SellerOrder, so anything else stored under the key throws
     * ClassCastException during onCreate; with no extras or no key, sellerOrder keeps its current
     * value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("sellerOrder")) {
                sellerOrder = (SellerOrder) extras_.getSerializable("sellerOrder");
            }
        }
    }

    /**
     * Re-reading the extras replaces sellerOrder with the one in the new intent, but the labels
     * are not rebound and init() does not run again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaySellerOrderActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaySellerOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PaySellerOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PaySellerOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Stores the order under the key injectExtras_ checks, which reads it back as a
         * Serializable.
         */
        public PaySellerOrderActivity_.IntentBuilder_ sellerOrder(SellerOrder sellerOrder) {
            return super.extra("sellerOrder", sellerOrder);
        }

        /**
         * Launch order: support fragment, platform fragment, Activity context, then a plain start.
         * On the plain path requestCode is lost, so onActivityResult never receives this launch's
         * result.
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
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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

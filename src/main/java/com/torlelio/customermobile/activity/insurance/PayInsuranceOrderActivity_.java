/*
 * Subclass of PayInsuranceOrderActivity that injects its two services and its orderId extra, binds
 * fifteen view fields and three click handlers, routes activity results, and offers a builder that
 * starts it with an order id. onCreate runs init_ before the parent's onCreate and sets the layout
 * afterwards. The layout change fires onViewChanged, which binds the views, wires the WeChat row,
 * the Alipay row and the pay button, then calls initViews. onActivityResult turns request codes 55
 * and 56 into calls to the parent's WeChat and Alipay return handlers.
 */
package com.torlelio.customermobile.activity.insurance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.InsuranceOrderService_;
import com.torlelio.customermobile.service.logic.OrderService3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayInsuranceOrderActivity_
    extends PayInsuranceOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that the setContentView overrides fire, so views are re-bound from
     * whichever layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PayInsuranceOrderIntentBuilder intent(Context context) {
        return new PayInsuranceOrderIntentBuilder(context);
    }

    /**
     * Both services and orderId are set here, ahead of super.onCreate and ahead of initViews,
     * which parses orderId and calls both services.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        payService = OrderService3_.getInstance_(this);
        orderService = InsuranceOrderService_.getInstance_(this);
        readIntentExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current during init_ so the listener attaches here, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still binds this activity, because the
        // setContentView overrides fire onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_pay_insurance_order);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the layout is set lets onViewChanged find the new views; the View-based
        // variants below do the same.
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
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked: null for unknown ids, and a type mismatch fails only at the caller's cast.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds ids to fields whose names differ (for example, avatarImage is bound to
        // imgInsuranceAvatar). An absent id leaves its field null, and the parent uses these
        // fields without checks.
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.imgInsuranceAvatar));
        insuranceNameText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceName));
        hospitalLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceHospital));
        hospitalTipText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceHospitalTip));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceHospital));
        deptLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceDept));
        deptTipText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceDeptTip));
        deptText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceDept));
        cycleText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceCycle));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvInsurancePrice));
        accompanyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAccompanyInfo));
        accompanyPriceText = ((TextView) hasViews.internalFindViewById(R.id.tvAccompanyPrice));
        // The two pay-method rows are both bound fields and click targets, so the parent's
        // handlers can toggle their selected state.
        weixinLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaWeixin));
        alipayLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaAlipay));
        needPayText = ((TextView) hasViews.internalFindViewById(R.id.tvNeedPay));
        // The pay button is needed only as a click target, so it stays local.
        View view_tvPay = hasViews.internalFindViewById(R.id.tvPay);
        if (weixinLayout != null) {
            weixinLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayInsuranceOrderActivity_.this.selectWeixinPay();
                }

            }
            );
        }
        if (alipayLayout != null) {
            alipayLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayInsuranceOrderActivity_.this.selectAlipayPay();
                }

            }
            );
        }
        if (view_tvPay != null) {
            view_tvPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayInsuranceOrderActivity_.this.submitPayment();
                }

            }
            );
        }
        // Called last, so initViews, which parses orderId, selects WeChat and starts the load,
        // sees every field bound.
        initViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Missing extras or a missing key leave orderId as it was. At first launch that is null,
        // which makes parseInt in initViews throw.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getString("orderId");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 55 and 56 are the codes the parent passes when it opens the WeChat URL and
        // AlipayWebActivity_; other codes get only the super call.
        switch (requestCode) {
            case  55 :
                onWeixinPayReturn(resultCode, data);
                break;
            case  56 :
                onAlipayReturn(resultCode, data);
                break;
        }
    }

    /**
     * Builds the launch intent for PayInsuranceOrderActivity_; the detail screen starts it with
     * intent(context).orderId(id).start().
     */
    public static class PayInsuranceOrderIntentBuilder
        extends ActivityIntentBuilder<PayInsuranceOrderActivity_ .PayInsuranceOrderIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public PayInsuranceOrderIntentBuilder(Context context) {
            super(context, PayInsuranceOrderActivity_.class);
        }

        /**
         * Stores orderId under the key readIntentExtras reads, and returns the builder for
         * chaining.
         */
        public PayInsuranceOrderIntentBuilder orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches through the support fragment first, then the platform fragment, then an
            // Activity context, then a plain context. Only the first three paths deliver a result
            // for requestCode. Options are dropped on the support-fragment path and below
            // JELLY_BEAN.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
            // Wraps the starting context so callers can chain steps after the launch.
            return new PostActivityStarter(context);
        }

    }

}

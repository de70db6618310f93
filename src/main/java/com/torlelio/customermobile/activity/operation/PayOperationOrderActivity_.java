/*
 * Subclass of PayOperationOrderActivity that fills in what its annotations declare: four service
 * beans, four intent extras, the views and the click handlers. Creation runs init_ (services and
 * extras) under this instance's OnViewChangedNotifier, then the parent's onCreate (EventBus
 * registration), then setContentView. setContentView notifies onViewChanged, which binds views,
 * attaches listeners and calls initViews last. The nested builder writes extras under the same
 * keys readExtras reads, so a screen launched with intent(context) and the orderId, price,
 * createTime and customerName setters receives all four values.
 */
package com.torlelio.customermobile.activity.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.AlipayService_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.logic.OperationOrderService_;
import com.torlelio.customermobile.service.logic.WeixinPayService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayOperationOrderActivity_
    extends PayOperationOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PayOperationOrderActivity_.PayOperationOrderActivityBuilder intent(Context context) {
        return new PayOperationOrderActivity_.PayOperationOrderActivityBuilder(context);
    }

    /**
     * Extras are read here, before the parent's onCreate, so orderId, price, createTime and
     * customerName are already set when initViews uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        paymentService = MemberBean_.getInstance_(this);
        orderService = OperationOrderService_.getInstance_(this);
        alipayService = AlipayService_.getInstance_(this);
        weixinService = WeixinPayService_.getInstance_(this);
        readExtras();
    }

    /**
     * getExtras returns null for an intent without extras, which the outer check covers. Each key
     * is read only if present; a missing one leaves the field at its default of 0, or null for
     * customerName.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getInt("orderId");
            }
            if (extras_.containsKey("price")) {
                price = extras_.getInt("price");
            }
            if (extras_.containsKey("createTime")) {
                createTime = extras_.getLong("createTime");
            }
            if (extras_.containsKey("customerName")) {
                customerName = extras_.getString("customerName");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and the parent's onCreate run; the
        // previous one is restored before the layout is set and the views are bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_pay_operation_order);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids differ from field names: countDownText binds tvCountDown, balanceLayout binds
        // layoutAccountBalance, and so on. weixinLayout, alipayLayout and balanceLayout are also
        // the views named by the parent's Click ids.
        countDownText = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        weixinLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaWeixin));
        alipayLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaAlipay));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        needPayText = ((TextView) hasViews.internalFindViewById(R.id.tvNeedPay));
        payLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPay));
        balanceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAccountBalance));
        balanceText = ((TextView) hasViews.internalFindViewById(R.id.tvAccountBalance));
        orderNoText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        View view_TvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        // balanceLayout is both the toggle's click target and the view whose selected state shows
        // the toggle.
        if (balanceLayout!= null) {
            balanceLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayOperationOrderActivity_.this.toggleBalance();
                }


            }
            );
        }
        if (weixinLayout!= null) {
            weixinLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayOperationOrderActivity_.this.selectWeixinPay();
                }


            }
            );
        }
        if (alipayLayout!= null) {
            alipayLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayOperationOrderActivity_.this.selectAlipayPay();
                }


            }
            );
        }
        // Every listener is attached only when its view exists, so a missing view quietly drops
        // that action.
        if (view_TvConfirm!= null) {
            view_TvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayOperationOrderActivity_.this.submitPayment();
                }


            }
            );
        }
        // Called last so every field is bound before initViews starts the countdown and requests
        // data.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so replacing the content rebinds the views and runs
        // initViews again.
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
     * Re-reading extras means that an intent passed to setIntent replaces the four field values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class PayOperationOrderActivityBuilder
        extends ActivityIntentBuilder<PayOperationOrderActivity_.PayOperationOrderActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public PayOperationOrderActivityBuilder(Context context) {
            super(context, PayOperationOrderActivity_.class);
        }

        /**
         * The key strings in these setters must match those in readExtras, or the value is written
         * but never read back.
         */
        public PayOperationOrderActivity_.PayOperationOrderActivityBuilder orderId(int orderId) {
            return super.extra("orderId", orderId);
        }

        public PayOperationOrderActivity_.PayOperationOrderActivityBuilder createTime(long createTime) {
            return super.extra("createTime", createTime);
        }

        public PayOperationOrderActivity_.PayOperationOrderActivityBuilder customerName(String customerName) {
            return super.extra("customerName", customerName);
        }

        public PayOperationOrderActivity_.PayOperationOrderActivityBuilder price(int price) {
            return super.extra("price", price);
        }

        /**
         * Launcher precedence is support fragment, then platform fragment, then context. Options
         * are used only from API 16. A non-Activity context starts without a request code, so no
         * result is returned.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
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

/*
 * Wires up the payment screen defined by PayYzjOrderActivity. init_ gets aliPayTask, yzjTask and
 * wxPayTask and copies the order extras (amountType, createTime, orderId, price, deposit,
 * yzjScope), all before the parent's onCreate runs. Setting the layout fires onViewChanged, which
 * binds the amount, countdown and payment-method views, sends WeChat, Alipay and confirm taps to
 * the parent's handlers, and finally calls init(). The nested IntentBuilder_ writes the same keys
 * that injectExtras_ reads.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.AliPayTask_;
import com.torlelio.customermobile.task.background.WxPayTask_;
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.GetYZJOrderPayStatusEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.WxPayTask;
import com.torlelio.customermobile.task.background.YZJTask;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.Date;

public final class PayYzjOrderActivity_
    extends PayYzjOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Belongs to this instance, and only its notifyViewChanged drives onViewChanged, so binding
     * follows setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Static entry point: chain the extra setters on the returned builder, then start or
     * startForResult.
     */
    public static PayYzjOrderActivity_.IntentBuilder_ intent(Context context) {
        return new PayYzjOrderActivity_.IntentBuilder_(context);
    }
    public static PayYzjOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PayYzjOrderActivity_.IntentBuilder_(fragment);
    }
    public static PayYzjOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PayYzjOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so init_ registers on it. The previous notifier
        // is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The three tasks and all extras are set before super.onCreate, so the parent can use them
        // during its own setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers binding and then init(), after injection and the
        // parent's setup are done.
        setContentView(R.layout.activity_pay_yzj_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each task instance is obtained from its getInstance_ with this activity as the context.
        this.aliPayTask = AliPayTask_.getInstance_(this);
        this.yzjTask = YZJTask_.getInstance_(this);
        this.wxPayTask = WxPayTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so the lookups find the new views.
        // Each later call rebinds the fields and runs init() again.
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
        // The cast is unchecked, so a wrong view type fails at the caller's cast, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the layout has no view with that id.
        this.layoutPayInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayInfo));
        this.layoutPayViaWeixin = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_pay_via_weixin));
        this.layoutPayViaAlipay = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_pay_via_alipay));
        this.tvNeedPay = ((TextView) hasViews.internalFindViewById(R.id.tvNeedPay));
        this.tvDeposit = ((TextView) hasViews.internalFindViewById(R.id.tvDeposit));
        this.tvOrderPrice = ((TextView) hasViews.internalFindViewById(R.id.tvOrderPrice));
        this.tvCountDown = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        // The two payment-method layouts are looked up again here for their listeners. tv_confirm
        // is looked up only for its listener and is never stored.
        View view_layout_pay_via_weixin = hasViews.internalFindViewById(R.id.layout_pay_via_weixin);
        View view_layout_pay_via_alipay = hasViews.internalFindViewById(R.id.layout_pay_via_alipay);
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        // A missing view means its handler is not attached, and nothing crashes.
        if (view_layout_pay_via_weixin!= null) {
            view_layout_pay_via_weixin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A tap on the WeChat option goes to onWeixinPayClick, and a tap on the Alipay
                    // option goes to onAlipayClick. Both are defined in the parent class.
                    PayYzjOrderActivity_.this.onWeixinPayClick();
                }

            });
        }
        if (view_layout_pay_via_alipay!= null) {
            view_layout_pay_via_alipay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayYzjOrderActivity_.this.onAlipayClick();
                }

            });
        }
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The confirm view forwards to onConfirmClick, which is separate from the two
                    // payment-method handlers.
                    PayYzjOrderActivity_.this.onConfirmClick();
                }

            });
        }
        // init() runs after every field and listener is set.
        init();
    }

    private void injectExtras_() {
        // With no extras, the fields keep their defaults: 0 for amountType, price and deposit, 0L
        // for createTime, and null for orderId and yzjScope.
        Bundle extras_ = getIntent().getExtras();
        // A field is assigned only when its key is present. On setIntent, keys missing from the
        // new intent keep their earlier values.
        if (extras_!= null) {
            if (extras_.containsKey("amountType")) {
                this.amountType = extras_.getInt("amountType");
            }
            if (extras_.containsKey("createTime")) {
                // getLong gives 0L when the value is absent or has another type, so createTime
                // must be put as a long, which the builder setter ensures.
                this.createTime = extras_.getLong("createTime");
            }
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getInt("price");
            }
            if (extras_.containsKey("deposit")) {
                this.deposit = extras_.getInt("deposit");
            }
            if (extras_.containsKey("yzjScope")) {
                // If another Serializable type was stored under this key, the cast throws
                // ClassCastException.
                this.yzjScope = ((Const.YzjScope) extras_.getSerializable("yzjScope"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects typed extras for the payment screen and starts it, optionally through a fragment so
     * that fragment receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayYzjOrderActivity_.IntentBuilder_>
    {

        /**
         * At most one is set, by the constructor used, and startForResult checks them in order.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayYzjOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity supplies the context, which is null if the fragment is
            // detached.
            super(fragment.getActivity(), PayYzjOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayYzjOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path drops lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment.startActivityForResult with options exists only from API 16
                    // (JELLY_BEAN).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat checks the API level before applying lastOptions.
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
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

        public PayYzjOrderActivity_.IntentBuilder_ amountType(int amountType) {
            // amountType is stored as an int under the key that injectExtras_ reads with getInt.
            return super.extra("amountType", amountType);
        }

        public PayYzjOrderActivity_.IntentBuilder_ createTime(long createTime) {
            return super.extra("createTime", createTime);
        }

        public PayYzjOrderActivity_.IntentBuilder_ orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public PayYzjOrderActivity_.IntentBuilder_ price(int price) {
            return super.extra("price", price);
        }

        public PayYzjOrderActivity_.IntentBuilder_ deposit(int deposit) {
            return super.extra("deposit", deposit);
        }

        public PayYzjOrderActivity_.IntentBuilder_ yzjScope(Const.YzjScope yzjScope) {
            // The Serializable cast selects the overload that matches the getSerializable read.
            return super.extra("yzjScope", ((java.io.Serializable) yzjScope));
        }

    }

}

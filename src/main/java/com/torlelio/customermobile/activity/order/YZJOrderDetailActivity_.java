/*
 * Wraps YZJOrderDetailActivity with injection, view binding and a typed launcher. init_ runs
 * before the parent's onCreate and supplies the YZJTask instance and the orderId extra. The later
 * setContentView call triggers onViewChanged, which binds the detail text views, wires tvPay to
 * onPayClick and then calls the parent's init(). Activity results with request code 10006 are
 * handed to onRequestPayResult, and IntentBuilder_ passes orderId to the screen it opens.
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
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.yzj.PayYzjOrderActivity_;
import com.torlelio.customermobile.event.GetYzjOrderDetailEvent;
import com.torlelio.customermobile.model.YZJOrderDetail;
import com.torlelio.customermobile.task.background.YZJTask;
import de.greenrobot.event.EventBus;

public final class YZJOrderDetailActivity_
    extends YZJOrderDetailActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static YZJOrderDetailActivity_.IntentBuilder_ intent(Context context) {
        return new YZJOrderDetailActivity_.IntentBuilder_(context);
    }
    public static YZJOrderDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new YZJOrderDetailActivity_.IntentBuilder_(fragment);
    }
    public static YZJOrderDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new YZJOrderDetailActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ and super.onCreate, so this activity's listener
        // attaches only to its own notifier. The previous notifier is restored before the layout
        // is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // yzjTask and orderId must exist before super.onCreate, since the parent's code may
        // already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies this instance's notifier, and that is what starts
        // view binding and init().
        setContentView(R.layout.activity_yzj_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.yzjTask = YZJTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notification follows the parent call, so lookups find the views just inflated. Each new
        // layout repeats the binding and init().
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
        // The cast is not checked. A mismatched view type surfaces as ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvCustomerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        this.tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        this.tvOrderNum = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        this.tvPay = ((TextView) hasViews.internalFindViewById(R.id.tvPay));
        // tvPay is both stored and given a listener. If the layout lacks it, the field stays null
        // and no click handler exists.
        if (tvPay!= null) {
            tvPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJOrderDetailActivity_.this.onPayClick();
                }

            });
        }
        // Called only after every field is assigned, so the parent's init() can fill the detail
        // views.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result. Only code 10006 is also routed to onRequestPayResult.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10006 :
                YZJOrderDetailActivity_.this.onRequestPayResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // orderId is taken only when the extra exists. Otherwise it keeps its current value, which
        // for an uninitialised int field is 0.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getInt("orderId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<YZJOrderDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, YZJOrderDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), YZJOrderDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), YZJOrderDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The result goes to the support fragment if set, else the platform fragment, else an
         * Activity context. A plain Context just starts the activity and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options are only forwarded on API 16 and above, and on the
                    // support-fragment path they are never forwarded.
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
            return new PostActivityStarter(context);
        }

        /**
         * Uses the "orderId" key that injectExtras_ looks for.
         */
        public YZJOrderDetailActivity_.IntentBuilder_ orderId(int orderId) {
            return super.extra("orderId", orderId);
        }

    }

}

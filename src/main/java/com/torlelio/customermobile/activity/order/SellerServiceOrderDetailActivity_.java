/*
 * Adds injection, view binding and a typed launch intent on top of
 * SellerServiceOrderDetailActivity. onCreate injects yzjTask and the orderId extra before the
 * parent's onCreate, then inflates the layout. Inflating fires onViewChanged, which binds the
 * payment layout and order text fields, hooks tv_confirm to onConfirmClick and calls init().
 * Results for request code 10006 go to onRequestPayResult, and IntentBuilder_ writes orderId under
 * the key this class reads.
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

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.seller.PaySellerOrderActivity_;
import com.torlelio.customermobile.event.CancelSellerOrderEvent;
import com.torlelio.customermobile.event.GetSellerOrderDetailEvent;
import com.torlelio.customermobile.model.SellerOrder;
import com.torlelio.customermobile.task.background.YZJTask;
import com.torlelio.customermobile.util.DateDisplay;
import de.greenrobot.event.EventBus;
import java.util.Date;

public final class SellerServiceOrderDetailActivity_
    extends SellerServiceOrderDetailActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listeners registered during init_ and calls them whenever a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The fragment overloads record the fragment, so that startForResult can return the result to
     * it.
     */
    public static SellerServiceOrderDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SellerServiceOrderDetailActivity_.IntentBuilder_(context);
    }
    public static SellerServiceOrderDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SellerServiceOrderDetailActivity_.IntentBuilder_(fragment);
    }
    public static SellerServiceOrderDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SellerServiceOrderDetailActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_ register on it, and the restore
        // afterwards keeps later objects off it. orderId and yzjTask are set before the parent's
        // onCreate, so it can already use them, but it cannot use views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views do not exist until this call, which triggers onViewChanged and so init().
        setContentView(R.layout.activity_seller_service_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.yzjTask = YZJTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding happens after every inflate, so a second setContentView call runs init()
        // again.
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutPayInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayInfo));
        this.tvOrderNum = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        this.tvGoodsName = ((TextView) hasViews.internalFindViewById(R.id.tvGoodsName));
        this.tvSupplierName = ((TextView) hasViews.internalFindViewById(R.id.tvSupplierName));
        this.tvCategoryName = ((TextView) hasViews.internalFindViewById(R.id.tvCategoryName));
        this.tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        this.tvScheduleTime = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        this.tvTotalPrice = ((TextView) hasViews.internalFindViewById(R.id.tvTotalPrice));
        this.tvCouponPrice = ((TextView) hasViews.internalFindViewById(R.id.tvCouponPrice));
        this.tvPayPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPayPrice));
        // tv_confirm is looked up twice: once for the field and once for attaching the click
        // handler, which is skipped if the view is absent.
        this.tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.tv_confirm));
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SellerServiceOrderDetailActivity_.this.onConfirmClick();
                }

            });
        }
        // Runs after all fields and the confirm handler are set.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 10006 is forwarded to onRequestPayResult. Other codes stop at the parent.
        switch (requestCode) {
            case  10006 :
                SellerServiceOrderDetailActivity_.this.onRequestPayResult(resultCode, data);
                break;
        }
    }

    /**
     * Without an orderId extra the field keeps its previous value, so a launch that skips
     * orderId(int) leaves it at whatever it already held.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getInt("orderId");
            }
        }
    }

    /**
     * An intent set later replaces orderId only if it carries that key.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SellerServiceOrderDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is non-null, depending on the constructor used.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SellerServiceOrderDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SellerServiceOrderDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SellerServiceOrderDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an activity context. A
            // non-activity context falls back to startActivity, which returns no result. Options
            // are passed only from API 16 up, where those overloads exist, and never on the
            // support fragment path.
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
            // The starter wraps the builder's context. For the fragment constructors, that context
            // is the fragment's activity.
            return new PostActivityStarter(context);
        }

        /**
         * Stored as an int extra under orderId, matching the getInt in injectExtras_. The builder
         * itself is returned for chaining.
         */
        public SellerServiceOrderDetailActivity_.IntentBuilder_ orderId(int orderId) {
            return super.extra("orderId", orderId);
        }

    }

}

/*
 * Supplies what the annotated detail activity declares. init_ injects five service beans and reads
 * the orderId and consultantId extras. onCreate then runs the parent's EventBus registration and
 * inflates the layout, and the resulting onViewChanged binds fifteen views before calling init. It
 * binds no click or touch listeners, so the parent's behavior comes from init and its event
 * handlers. Its builder writes the two extras under the keys loadExtras reads.
 */
package com.torlelio.customermobile.activity.proxy;

import com.torlelio.customermobile.request.search.OrderActionService_;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.service.api.AssociateKeyService_;
import com.torlelio.customermobile.service.logic.OrderService3_;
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
import com.torlelio.customermobile.service.logic.CityProvider_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProxyOrderDetailActivity_
    extends ProxyOrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for init_, so registerOnViewChangedListener attaches this
        // activity to its own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged and then init, so the detail request goes out only
        // after the views exist.
        setContentView(R.layout.activity_proxy_order_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A later setContentView rebinds the views and calls init again, which repeats the order
        // detail request.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are injected before super.onCreate, so they exist before any event can arrive.
        this.proxyOrderService = OrderService3_.getInstance_(this);
        this.consultantService = AssociateKeyService_.getInstance_(this);
        this.countDownService = CommentService_.getInstance_(this);
        this.orderActionService = OrderActionService_.getInstance_(this);
        this.orderDetailService = CityProvider_.getInstance_(this);
        // Extras are read last in init_, before views are bound and before init sends the request.
        loadExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates orderId and consultantId but does not reload the order on its own.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                // A missing key leaves the field as it was: orderId stays null and consultantId
                // stays 0.
                this.orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched view type fails with ClassCastException at the
        // assignment below.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each layout id maps to one field, for example tvPrice to priceView and layoutProxyTip to
        // tipLayout.
        statusView = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        countDownView = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        orderNoView = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        timeView = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        avatarView = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        departmentView = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        customerNameView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        customerMobileView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        tipLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutProxyTip));
        assessView = ((TextView) hasViews.internalFindViewById(R.id.tvAssess));
        // init runs last, when every view field is set.
        init();
    }

    /**
     * Entry point for callers: add the two ids with the with* methods, then start the screen.
     */
    public static ProxyOrderDetailActivityIntentBuilder intent(Context context) {
        return new ProxyOrderDetailActivityIntentBuilder(context);
    }

    public static class ProxyOrderDetailActivityIntentBuilder
        extends ActivityIntentBuilder<ProxyOrderDetailActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ProxyOrderDetailActivityIntentBuilder(Context context) {
            super(context, ProxyOrderDetailActivity_.class);
        }

        public ProxyOrderDetailActivityIntentBuilder withConsultantId(int consultantId) {
            // The key must be "consultantId" exactly, or loadExtras leaves the field at 0.
            super.extra("consultantId", consultantId);
            return this;
        }

        public ProxyOrderDetailActivityIntentBuilder withOrderId(String orderId) {
            // The key must be "orderId" exactly, or the detail request is sent with a null id.
            super.extra("orderId", orderId);
            return this;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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

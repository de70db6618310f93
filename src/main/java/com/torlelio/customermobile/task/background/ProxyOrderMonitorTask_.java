/*
 * Subclass of ProxyOrderMonitorTask that does the wiring its AndroidAnnotations annotations ask
 * for. When built, it fills the injected beans and the context. Once the views are available, it
 * finds them, hooks up the click handlers and calls start. getInstance_ makes a new instance on
 * each call.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.OrderService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProxyOrderMonitorTask_
        extends ProxyOrderMonitorTask
        implements OnViewChangedListener {

    private Context context_;

    private ProxyOrderMonitorTask_(Context context) {
        context_ = context;
        init_();
    }

    public static ProxyOrderMonitorTask_ getInstance_(Context context) {
        return new ProxyOrderMonitorTask_(context);
    }

    private void init_() {
        // Adds this instance to the notifier currently in place, whose owner later calls
        // onViewChanged with its views.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderTask = OrderTask_.getInstance_(context_);
        orderService = OrderService_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps the context and runs init_ again, which replaces the OrderTask and OrderService with
     * instances for the new context and registers this instance once more.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; the views are assigned as found, and
        // only the click listeners below are guarded by null checks.
        tvOtherDoctor = (TextView) hasViews.internalFindViewById(R.id.tvOtherDoctor);
        imgProxySuccess = (ImageView) hasViews.internalFindViewById(R.id.imgProxySuccess);
        tvPay = (TextView) hasViews.internalFindViewById(R.id.tvPay);
        tvOrderInfo = (TextView) hasViews.internalFindViewById(R.id.tvOrderInfo);
        tvReCreateOrder = (TextView) hasViews.internalFindViewById(R.id.tvReCreateOrder);
        tvCancelOrder = (TextView) hasViews.internalFindViewById(R.id.tvCancelOrder);
        tvOrderStatus = (TextView) hasViews.internalFindViewById(R.id.tvOrderStatus);
        tvCountDown = (TextView) hasViews.internalFindViewById(R.id.tvCountDown);
        layoutCountDown = (LinearLayout) hasViews.internalFindViewById(R.id.layoutCountDown);
        if (tvPay != null) {
            tvPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProxyOrderMonitorTask_.this.onPayClick();
                }
            });
        }
        if (tvCancelOrder != null) {
            tvCancelOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProxyOrderMonitorTask_.this.onCancelOrderClick();
                }
            });
        }
        if (tvOtherDoctor != null) {
            tvOtherDoctor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProxyOrderMonitorTask_.this.onOtherDoctorClick();
                }
            });
        }
        if (tvReCreateOrder != null) {
            tvReCreateOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProxyOrderMonitorTask_.this.onReCreateOrderClick();
                }
            });
        }
        // Runs last so that start sees every view field already set; this is where the countdown
        // begins.
        start();
    }

}

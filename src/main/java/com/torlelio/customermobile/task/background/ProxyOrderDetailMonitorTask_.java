/*
 * Wires up the task: a factory builds it with a Context, injects the order service, the order task
 * and the context, and registers it to hear when a view hierarchy becomes available. When
 * notified, it looks up each widget by id and attaches click listeners that forward to the
 * parent's handlers. Only then does it call start, so start runs after the views are bound.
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

public final class ProxyOrderDetailMonitorTask_
    extends ProxyOrderDetailMonitorTask
    implements OnViewChangedListener
{

    /**
     * Context used for injection, replaced by rebind.
     */
    private Context context_;

    private ProxyOrderDetailMonitorTask_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call; nothing is cached or shared between callers.
     */
    public static ProxyOrderDetailMonitorTask_ getInstance_(Context context) {
        return new ProxyOrderDetailMonitorTask_(context);
    }

    private void init_() {
        // Registers with the notifier so that a later view-change notification reaches
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = OrderService_.getInstance_(context_);
        orderTask = OrderTask_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps the context and reruns init_, which registers again and fetches service and task
     * instances for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        tvProxyTip = ((TextView) hasViews.internalFindViewById(R.id.tvProxyTip));
        layoutProxyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutProxyTip));
        tvReCreateOrder = ((TextView) hasViews.internalFindViewById(R.id.tvReCreateOrder));
        tvCancelOrder = ((TextView) hasViews.internalFindViewById(R.id.tvCancelOrder));
        imgProxyTip = ((ImageView) hasViews.internalFindViewById(R.id.imgProxyTip));
        tvCountDown = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        tvOtherDoctor = ((TextView) hasViews.internalFindViewById(R.id.tvOtherDoctor));
        tvAssess = ((TextView) hasViews.internalFindViewById(R.id.tvAssess));
        tvPay = ((TextView) hasViews.internalFindViewById(R.id.tvPay));
        // Listeners are attached only to widgets actually found in the layout.
        if (tvPay!= null) {
            tvPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProxyOrderDetailMonitorTask_.this.onPayClick();
                }

            }
            );
        }
        if (tvAssess!= null) {
            tvAssess.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProxyOrderDetailMonitorTask_.this.onAssessClick();
                }

            }
            );
        }
        if (tvCancelOrder!= null) {
            tvCancelOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProxyOrderDetailMonitorTask_.this.onCancelOrderClick();
                }

            }
            );
        }
        if (tvOtherDoctor!= null) {
            tvOtherDoctor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProxyOrderDetailMonitorTask_.this.onOtherDoctorClick();
                }

            }
            );
        }
        if (tvReCreateOrder!= null) {
            tvReCreateOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProxyOrderDetailMonitorTask_.this.onReCreateOrderClick();
                }

            }
            );
        }
        // Called last so the initial waiting texts are set on views that were just assigned.
        start();
    }

}

/*
 * Connects PayBeijingAccessOrderActivity to its layout. The constructor fills the activity's eight
 * view fields and attaches debouncing click listeners that call five handlers: the three pay
 * options, back and confirm. unbind nulls those fields, detaches each listener through its private
 * copy and then releases the base class bindings, and a second call throws.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

/**
 * Title        : PayBeijingAccessOrderActivity_ViewBinding<br>
 */

public class PayBeijingAccessOrderActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Cleared in unbind; a null value there means this binding has already been released.
     */
    private PayBeijingAccessOrderActivity target;

    public PayBeijingAccessOrderActivity_ViewBinding(PayBeijingAccessOrderActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or has the wrong type, and the
        // quoted text names the field in that error.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        // Each pay layout is both a field and a click target, so one lookup sets the field, keeps
        // a private copy for unbind and attaches the listener.
        View view = Utils.findRequiredView(source, R.id.layoutPayViaWeixin, "field 'layoutPayViaWeixin' and method 'onWeixinPayClick'");
        target.layoutPayViaWeixin = view;
        viewLayoutPayViaWeixin = view;
        // A pay option click only sets payType and the selection; payment starts from the confirm
        // listener further down.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWeixinPayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutPayViaAlipay, "field 'layoutPayViaAlipay' and method 'onAlipayClick'");
        target.layoutPayViaAlipay = view;
        viewLayoutPayViaAlipay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAlipayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutPayViaOffline, "field 'layoutPayViaOffline' and method 'onPayOfflineClick'");
        target.layoutPayViaOffline = view;
        viewLayoutPayViaOffline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPayOfflineClick();
            }
        });
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
        target.tvCustomerMobile = Utils.findRequiredViewAsType(source, R.id.tvCustomerMobile, "field 'tvCustomerMobile'", TextView.class);
        target.tvCustomerCase = Utils.findRequiredViewAsType(source, R.id.tvCustomerCase, "field 'tvCustomerCase'", TextView.class);
        // Looked up as a plain View, since the activity only changes its visibility.
        target.layoutCustomerCase = Utils.findRequiredView(source, R.id.layoutCustomerCase, "field 'layoutCustomerCase'");
        // Back and confirm have no activity fields; the private copies are their only references
        // here.
        view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        viewBtnNavLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
        viewTvConfirm = view;
        // Debouncing keeps one quick double tap from starting two pay requests, since
        // onConfirmClick sends a request on each call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        PayBeijingAccessOrderActivity target = this.target;
        // A cleared target marks this binding as already unbound, so a second call throws instead
        // of touching null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPrice = null;
        target.layoutPayViaWeixin = null;
        target.layoutPayViaAlipay = null;
        target.layoutPayViaOffline = null;
        target.tvCustomerName = null;
        target.tvCustomerMobile = null;
        target.tvCustomerCase = null;
        target.layoutCustomerCase = null;

        // Listeners are removed through the private copies because the activity's fields were
        // nulled just above.
        viewLayoutPayViaWeixin.setOnClickListener(null);
        viewLayoutPayViaWeixin = null;
        viewLayoutPayViaAlipay.setOnClickListener(null);
        viewLayoutPayViaAlipay = null;
        viewLayoutPayViaOffline.setOnClickListener(null);
        viewLayoutPayViaOffline = null;
        viewBtnNavLeft.setOnClickListener(null);
        viewBtnNavLeft = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;

        // The base class releases its own bindings after this class's views.
        super.unbind();
    }

    /**
     * Private copies of the clicked views, kept so unbind can still reach them after the activity
     * fields are cleared.
     */
    private View viewLayoutPayViaWeixin;
    private View viewLayoutPayViaAlipay;
    private View viewLayoutPayViaOffline;
    private View viewBtnNavLeft;
    private View viewTvConfirm;
}

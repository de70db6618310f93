/*
 * Wires an order-detail screen's views to its activity. The constructor first lets the base
 * binding run. It then looks up each required view by id and stores it in the activity's fields.
 * It also attaches debounced click listeners that call the activity's handler methods, and keeps
 * each clicked view here so unbind can detach its listener. unbind may run once only: it nulls the
 * activity's fields, removes the listeners and then lets the base binding clear its own.
 */
package com.torlelio.customermobile.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class OrderDetailBeijingAccessActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private com.torlelio.customermobile.ui.personal.OrderDetailBeijingAccessActivity target;

    /**
     * Click targets are held only so unbind can remove their listeners.
     */
    private View viewTvAction;

    private View viewBtnNavLeft;

    private View viewImgContactCall;

    private View viewTvCancel;

    public OrderDetailBeijingAccessActivity_ViewBinding(final com.torlelio.customermobile.ui.personal.OrderDetailBeijingAccessActivity target, View source) {
        // The base class binds its own views on the same activity and root before this class binds
        // any.
        super(target, source);

        this.target = target;

        // The quoted description goes into the exception thrown when the id is missing from source
        // or the view has another type, so the message names the field that failed.
        target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
        target.layoutPayType = Utils.findRequiredView(source, R.id.layoutPayType, "field 'layoutPayType'");
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
        target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
        View view;
        // tvAction is both a field and a click target, so the view is found once, cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tvAction, "field 'tvAction' and method 'onActionClick'");
        target.tvAction = Utils.castView(view, R.id.tvAction, "field 'tvAction'", TextView.class);
        viewTvAction = view;
        // ButterKnife's debouncing listener ignores a further click that arrives before its
        // re-enable post runs, so a quick double tap calls onActionClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick();
            }
        });
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
        target.tvCustomerMobile = Utils.findRequiredViewAsType(source, R.id.tvCustomerMobile, "field 'tvCustomerMobile'", TextView.class);
        target.tvCustomerCase = Utils.findRequiredViewAsType(source, R.id.tvCustomerCase, "field 'tvCustomerCase'", TextView.class);
        target.layoutCustomerCase = Utils.findRequiredView(source, R.id.layoutCustomerCase, "field 'layoutCustomerCase'");
        // Click-only binding: the nav button gets no activity field and is kept here just for
        // unbind.
        view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        viewBtnNavLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgContactCall, "method 'onContactCallClick'");
        viewImgContactCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContactCallClick();
            }
        });
        // Clicks on the tvCancel view go to onStatusClick.
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onStatusClick'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStatusClick();
            }
        });
    }

    @Override
    public void unbind() {
        com.torlelio.customermobile.ui.personal.OrderDetailBeijingAccessActivity target = this.target;
        // The first call set target to null, so any later call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgStatus = null;
        target.tvStatus = null;
        target.tvCountDown = null;
        target.tvCreateTime = null;
        target.tvPrice = null;
        target.tvOrderNo = null;
        target.layoutPayType = null;
        target.tvPayType = null;
        target.layoutBottom = null;
        target.tvAction = null;
        target.tvCustomerName = null;
        target.tvCustomerMobile = null;
        target.tvCustomerCase = null;
        target.layoutCustomerCase = null;

        // Removing each listener drops the view's hold on the anonymous listener and, through it,
        // on the activity.
        viewTvAction.setOnClickListener(null);
        viewTvAction = null;
        viewBtnNavLeft.setOnClickListener(null);
        viewBtnNavLeft = null;
        viewImgContactCall.setOnClickListener(null);
        viewImgContactCall = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;

        // Base bindings are cleared last, the reverse of the constructor, which bound them first.
        super.unbind();
    }
}

/*
 * Connects BuyCallMemberActivity to its layout. The constructor looks up each required view,
 * stores the two payment layouts into the activity's fields, and attaches debouncing click
 * listeners that call the activity's handlers. unbind reverses this and may run only once; a
 * second call throws IllegalStateException.
 */
package com.torlelio.customermobile.ui.call;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class BuyCallMemberActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BuyCallMemberActivity target;

  private View viewPayViaWeixin;

  private View viewPayViaAlipay;

  private View viewAction;

  private View viewNavLeft;

  public BuyCallMemberActivity_ViewBinding(final BuyCallMemberActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the exception message
    // carries this description naming the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.layoutPayViaWeixin, "field 'layoutPayViaWeixin' and method 'onWeixinClick'");
    target.layoutPayViaWeixin = view;
    viewPayViaWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeixinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPayViaAlipay, "field 'layoutPayViaAlipay' and method 'onAlipayClick'");
    target.layoutPayViaAlipay = view;
    viewPayViaAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlipayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAction, "method 'onActionClick'");
    viewAction = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click has
    // been handled, so a fast double tap on the action button creates one order, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    final BuyCallMemberActivity target = this.target;
    // target is cleared first so the guard above catches a repeated unbind.
    this.target = null;

    target.layoutPayViaWeixin = null;
    target.layoutPayViaAlipay = null;

    // Removing the listeners drops the references the anonymous listener classes hold to the
    // activity.
    viewPayViaWeixin.setOnClickListener(null);
    viewPayViaWeixin = null;
    viewPayViaAlipay.setOnClickListener(null);
    viewPayViaAlipay = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

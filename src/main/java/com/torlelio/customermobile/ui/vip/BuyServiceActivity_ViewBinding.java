/*
 * Connects BuyServiceActivity's views to the layout. The two payment-method layouts are bound both
 * as fields and as click targets. The three labels are fields only, and the back button and buy
 * button are click targets only. Each clickable view is kept in a private field so unbind can
 * detach its listener after the activity fields are nulled.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class BuyServiceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BuyServiceActivity target;

  private View viewWeixin;

  private View viewAlipay;

  private View viewNavLeft;

  private View viewActionBuy;

  public BuyServiceActivity_ViewBinding(BuyServiceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the listener. The same view is therefore stored on the
    // activity and in viewWeixin, and the binding keeps its own reference because unbind nulls the
    // activity's copy first.
    view = Utils.findRequiredView(source, R.id.layoutPayViaWeixin, "field 'layoutPayViaWeixin' and method 'onWeixinPayClick'");
    target.layoutPayViaWeixin = view;
    viewWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeixinPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPayViaAlipay, "field 'layoutPayViaAlipay' and method 'onAlipayClick'");
    target.layoutPayViaAlipay = view;
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlipayClick();
      }
    });
    // These need the TextView type, so the typed lookup checks the class. The layout views above
    // stay plain View.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.tvNeedPay, "field 'tvNeedPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionBuy, "method 'onActionBuyClick'");
    viewActionBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBuyClick();
      }
    });
  }

  @Override
  public void unbind() {
    BuyServiceActivity target = this.target;
    // Nulling target first makes any later unbind throw instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPayViaWeixin = null;
    target.layoutPayViaAlipay = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvNeedPay = null;

    // Listeners are cleared through the binding's own references, because the activity fields were
    // already nulled above.
    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewActionBuy.setOnClickListener(null);
    viewActionBuy = null;

    super.unbind();
  }
}

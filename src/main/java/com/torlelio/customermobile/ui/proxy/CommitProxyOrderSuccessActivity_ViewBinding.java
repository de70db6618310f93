/*
 * Connects the proxy-order success screen to its views with ButterKnife: the constructor fills
 * tvTip and attaches debouncing click listeners that forward to onNavRightClick, onAddOrderClick
 * and onMyOrderClick, and unbind reverses this. The parent binding is set up first and released
 * last.
 */
package com.torlelio.customermobile.ui.proxy;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class CommitProxyOrderSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only so unbind can clear the activity's fields; it is null after unbind.
   */
  private CommitProxyOrderSuccessActivity target;

  private View viewNavRight;

  private View viewAddOrder;

  private View viewMyOrder;

  public CommitProxyOrderSuccessActivity_ViewBinding(final CommitProxyOrderSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    // The string only labels the error thrown when the layout lacks this id.
    viewNavRight = Utils.findRequiredView(source, R.id.btnNavRight, "method 'onNavRightClick'");
    viewNavRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNavRightClick();
      }
    });
    viewAddOrder = Utils.findRequiredView(source, R.id.tvAddOrder, "method 'onAddOrderClick'");
    viewAddOrder.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddOrderClick();
      }
    });
    viewMyOrder = Utils.findRequiredView(source, R.id.tvMyOrder, "method 'onMyOrderClick'");
    viewMyOrder.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyOrderClick();
      }
    });
  }

  @Override
  public void unbind() {
    CommitProxyOrderSuccessActivity target = this.target;
    // A second unbind fails fast here instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;

    // Each listener captures the activity, so it is detached before the view reference is dropped.
    viewNavRight.setOnClickListener(null);
    viewNavRight = null;
    viewAddOrder.setOnClickListener(null);
    viewAddOrder = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;

    super.unbind();
  }
}

/*
 * Binds BuyCallMemberSuccessActivity to its layout. tvInfo is looked up and checked to be a
 * TextView, and the back button, confirm button and banner get debouncing listeners that call the
 * matching handlers. unbind clears the field and the listeners, and throws if called twice.
 */
package com.torlelio.customermobile.ui.call;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class BuyCallMemberSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BuyCallMemberSuccessActivity target;

  private View viewNavLeft;

  private View viewConfirm;

  private View viewBanner;

  public BuyCallMemberSuccessActivity_ViewBinding(final BuyCallMemberSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if tvInfo is missing or is not a TextView, so a layout change
    // fails here at binding rather than as a null field when loadData sets the text.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgActivityBanner, "method 'onBannerClick'");
    viewBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannerClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The null check makes a second unbind throw, and clearing target right after keeps that rule
    // for every later call.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    final BuyCallMemberSuccessActivity target = this.target;
    this.target = null;

    target.tvInfo = null;

    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBanner.setOnClickListener(null);
    viewBanner = null;

    super.unbind();
  }
}

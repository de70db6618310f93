/*
 * Binds the order-success screen's views into fields of its activity and sends taps on the back
 * button and the confirm button to the activity's handlers. The constructor finds each view by id
 * in the source view and keeps the two clickable views in its own fields. unbind later clears the
 * activity's fields and detaches both listeners, and it may run only once.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class PayQuickRegisterOrderSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled first thing in unbind, so a null here is how a second unbind
   * call is detected.
   */
  private PayQuickRegisterOrderSuccessActivity target;

  private View viewNavLeft;

  private View viewActionConfirm;

  public PayQuickRegisterOrderSuccessActivity_ViewBinding(final PayQuickRegisterOrderSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.layoutAccompanyService = Utils.findRequiredView(source, R.id.layoutAccompanyService, "field 'layoutAccompanyService'");
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tvHospital, "field 'tvHospital'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    // Butter Knife's debouncing listener collapses rapid repeat taps, so onNavLeftClick is not run
    // several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionConfirm, "method 'onConfirmClick'");
    viewActionConfirm = view;
    // Same debouncing as the back button, here for onConfirmClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    PayQuickRegisterOrderSuccessActivity target = this.target;
    // A repeated unbind fails loudly here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAccompanyService = null;
    target.tvHospital = null;
    target.tvDept = null;
    target.tvTime = null;
    target.tvTips = null;

    // The anonymous listeners hold the activity, so detaching them here stops the retained views
    // from keeping it reachable.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewActionConfirm.setOnClickListener(null);
    viewActionConfirm = null;

    // The superclass releases its own bindings after this class's bindings are gone.
    super.unbind();
  }
}

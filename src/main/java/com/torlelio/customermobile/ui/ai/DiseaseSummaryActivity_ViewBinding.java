/*
 * Binds DiseaseSummaryActivity's title and summary text views, and sends back-button clicks to
 * onNavLeftClick through a debounced listener. unbind reverses this once and throws if it is
 * called again.
 */
package com.torlelio.customermobile.ui.ai;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class DiseaseSummaryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DiseaseSummaryActivity target;

  /**
   * The back button has no field on the activity, so unbind needs this reference to detach the
   * listener.
   */
  private View viewNavLeft;

  public DiseaseSummaryActivity_ViewBinding(final DiseaseSummaryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.tvDiseaseSummary = Utils.findRequiredViewAsType(source, R.id.tvDiseaseSummary, "field 'tvDiseaseSummary'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    DiseaseSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check.
    this.target = null;

    target.tvNavTitle = null;
    target.tvDiseaseSummary = null;

    // Detaching the listener drops its captured reference to the activity.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

/*
 * Binds ApplySuccessActivity's two tip views and routes its back, order and home buttons to the
 * activity's handlers. The constructor performs every lookup, and each missing id throws. The
 * three button views are kept in private fields so unbind() can remove their listeners after
 * clearing the activity's fields. unbind() may run once; a second call throws.
 */
package com.torlelio.customermobile.ui.visit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class ApplySuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind(), which is how a repeated unbind() is detected.
   */
  private ApplySuccessActivity activity;

  /**
   * These views have no field in the activity, so only this binding holds them, for listener
   * removal.
   */
  private View btnNavLeftView;

  private View tvActionOrderView;

  private View tvActionHomeView;

  public ApplySuccessActivity_ViewBinding(final ApplySuccessActivity activity, View source) {
    super(activity,source);
    this.activity = activity;
    // Both tip views are bound as plain View because loadData() only toggles their visibility.
    activity.tvPrivateTips = Utils.findRequiredView(source, R.id.tvPrivateTips, "field 'tvPrivateTips'");
    activity.layoutPublicTips = Utils.findRequiredView(source, R.id.layoutPublicTips, "field 'layoutPublicTips'");
    View view;
    // The local view is reused for each button, which is bound for its click only.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    // Debounced, so a double tap on back calls onNavLeftClick once rather than popping twice.
    btnNavLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionOrder, "method 'onOrderClick'");
    tvActionOrderView = view;
    tvActionOrderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionHome, "method 'onHomeClick'");
    tvActionHomeView = view;
    tvActionHomeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onHomeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ApplySuccessActivity activity = this.activity;
    // Guard against clearing twice. this.activity is nulled right after, so the next call fails
    // here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.tvPrivateTips = null;
    activity.layoutPublicTips = null;
    // Detaching each listener drops its reference to the activity before the field is released.
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    tvActionOrderView.setOnClickListener(null);
    tvActionOrderView = null;
    tvActionHomeView.setOnClickListener(null);
    tvActionHomeView = null;
    // Base-class bindings are cleared after this class's own.
    super.unbind();
  }
}

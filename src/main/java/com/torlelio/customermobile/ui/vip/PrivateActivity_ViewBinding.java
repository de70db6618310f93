/*
 * Binds PrivateActivity's pull-to-refresh frame and list, and routes back-button clicks to
 * onNavLeftClick. unbind clears those fields, detaches the listener and may be called only once.
 */
package com.torlelio.customermobile.ui.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PrivateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrivateActivity target;

  /**
   * The back button has no activity field, so this stored view is the only way unbind can reach
   * it.
   */
  private View viewNavLeft;

  public PrivateActivity_ViewBinding(final PrivateActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Both lookups throw IllegalStateException if the id is missing or the view is of another
    // class, so PrivateActivity can use these fields without null checks once bound.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrivateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

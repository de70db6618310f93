/*
 * Binds VisitMainActivity's PtrFrameLayout and RecyclerView fields and wires btnNavLeft to
 * onNavLeftClick via a debounced listener. The views are required, so a missing id fails when the
 * binding is constructed.
 */
package com.torlelio.customermobile.ui.visit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VisitMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VisitMainActivity target;

  private View navLeftView;

  public VisitMainActivity_ViewBinding(final VisitMainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    navLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitMainActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call. The views and click
    // listener are then cleared before the base binding unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    navLeftView.setOnClickListener(null);
    navLeftView = null;

    super.unbind();
  }
}

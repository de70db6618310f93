/*
 * Binds CallCaseActivity's no-content layout, refresh container and list to its fields, and wires
 * the back button to onNavLeftClick. unbind nulls those three fields, which is what lets
 * showCallCases detect through layoutNoContent that the views are gone. A second unbind throws.
 */
package com.torlelio.customermobile.ui.call;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CallCaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CallCaseActivity target;

  private View viewNavLeft;

  public CallCaseActivity_ViewBinding(final CallCaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.layoutNoContent = Utils.findRequiredView(source, R.id.layoutNoContent, "field 'layoutNoContent'");
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back button has no field in the activity, so only this class keeps it, in order to
    // remove its listener in unbind.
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
    final CallCaseActivity target = this.target;
    this.target = null;

    target.layoutNoContent = null;
    target.ptrFrameLayout = null;
    target.recyclerView = null;

    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

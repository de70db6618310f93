/*
 * Binds VisitHospitalByDeptActivity's three view fields and its back-button click, and undoes both
 * in unbind. Each lookup is required, so a layout lacking any of these ids fails at bind time.
 * Only the back button gets a listener, so it is the one view kept in a field.
 */
package com.torlelio.customermobile.ui.visit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VisitHospitalByDeptActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VisitHospitalByDeptActivity target;

  private View navLeftView;

  public VisitHospitalByDeptActivity_ViewBinding(VisitHospitalByDeptActivity target, View source) {
    super(target, source);
    this.target = target;
    target.ptrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTipInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTipInfo, "field 'tvTipInfo'", TextView.class);
    // The back button is not a field on the activity, only the click source for onNavLeftClick.
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    navLeftView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitHospitalByDeptActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.recyclerView = null;
    target.tvTipInfo = null;

    // The listener is detached before the view is dropped, so no later click reaches the activity.
    navLeftView.setOnClickListener(null);
    navLeftView = null;

    super.unbind();
  }
}

/*
 * Connects the activity's refresh layout, list and back button to the inflated layout, and
 * detaches them in unbind. Header and footer views are not bound here; the activity inflates and
 * wires them itself in initViews. A second unbind throws because target is cleared first.
 */
package com.torlelio.customermobile.ui.visit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds the list views and back button and releases them in unbind().
 */
public class DoctorMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DoctorMainActivity target;

  /**
   * The back button has no activity field; it is kept only so unbind can remove its click
   * listener.
   */
  private View viewNavLeft;

  public DoctorMainActivity_ViewBinding(final DoctorMainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ptrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    DoctorMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    // Removing the listener releases the handler that references the activity.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

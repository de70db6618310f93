/*
 * Wires VisitDiseaseActivity to its layout. The constructor looks up ptrFrameLayout and the back
 * button, failing if either is missing, and routes back-button clicks to onNavLeftClick. unbind
 * reverses both steps before the base class clears its own bindings.
 */
package com.torlelio.customermobile.ui.visit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VisitDiseaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VisitDiseaseActivity target;

  private View navLeftView;

  public VisitDiseaseActivity_ViewBinding(final VisitDiseaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    navLeftView = view;
    // The debouncing listener drops a repeat tap that arrives right after the first, so one press
    // pops the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitDiseaseActivity target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;

    navLeftView.setOnClickListener(null);
    navLeftView = null;

    super.unbind();
  }
}

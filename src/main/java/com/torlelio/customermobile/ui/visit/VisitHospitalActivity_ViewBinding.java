/*
 * Binds VisitHospitalActivity's annotated fields and click handlers to views found in source, and
 * releases them in unbind. Each lookup is required, so a layout lacking one of these ids fails at
 * bind time. Each click passes through a debouncing listener to the activity's handler. The four
 * clickable views are kept in fields so that unbind can detach their listeners.
 */
package com.torlelio.customermobile.ui.visit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VisitHospitalActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind. A null value marks the bindings as already
   * released.
   */
  private VisitHospitalActivity target;

  private View filterFamousView;
  private View filterDistanceView;
  private View navLeftView;
  private View searchView;

  public VisitHospitalActivity_ViewBinding(VisitHospitalActivity target, View source) {
    super(target, source);
    this.target = target;
    target.ptrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The same view serves as the layoutFilterFamous field and as the click source for
    // onFilterFamousClick.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutFilterFamous, "field 'layoutFilterFamous' and method 'onFilterFamousClick'");
    target.layoutFilterFamous = view;
    filterFamousView = view;
    // The debouncing listener drops a click that follows closely on one just handled, so a fast
    // double tap issues a single request.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterFamousClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutFilterDistance, "field 'layoutFilterDistance' and method 'onFilterDistanceClick'");
    target.layoutFilterDistance = view;
    filterDistanceView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterDistanceClick();
      }
    });
    // The back button is only a click source, not a field on the activity.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    navLeftView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutSearch, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitHospitalActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.recyclerView = null;
    target.layoutFilterFamous = null;
    target.layoutFilterDistance = null;

    // Listeners are removed before the references are dropped, so no click reaches the activity
    // after unbinding.
    filterFamousView.setOnClickListener(null);
    filterFamousView = null;
    filterDistanceView.setOnClickListener(null);
    filterDistanceView = null;
    navLeftView.setOnClickListener(null);
    navLeftView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    // The superclass releases its own bindings last.
    super.unbind();
  }
}

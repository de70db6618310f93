/*
 * Connects the activity's bound views and click handlers to the inflated layout, then detaches
 * them in unbind. The constructor looks up each required view by id and stores it in the
 * activity's field. For clickable views it also keeps a private field here, so unbind can remove
 * the listener. Click handlers forward to the activity's annotated methods through ButterKnife's
 * debouncing listener, which drops repeated clicks that arrive in quick succession.
 */
package com.torlelio.customermobile.ui.visit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Wires the bound views and click handlers to the activity and removes them again in unbind().
 */
public class DoctorListByDiseaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DoctorListByDiseaseActivity target;

  private View viewFilterFamous;

  private View viewFilterDefault;

  /**
   * The back button has no field on the activity; it is held here only so unbind can clear its
   * listener.
   */
  private View viewNavLeft;

  public DoctorListByDiseaseActivity_ViewBinding(final DoctorListByDiseaseActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so layout mismatches show up at bind time.
    target.ptrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutFilterFamous, "field 'layoutFilterFamous' and method 'onFilterFamousClick'");
    target.layoutFilterFamous = view;
    viewFilterFamous = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterFamousClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutFilterDefault, "field 'layoutFilterDefault' and method 'onFilterDefaultClick'");
    target.layoutFilterDefault = view;
    viewFilterDefault = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterDefaultClick();
      }
    });
    target.tvTipInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTipInfo, "field 'tvTipInfo'", TextView.class);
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
    DoctorListByDiseaseActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.recyclerView = null;
    target.layoutFilterFamous = null;
    target.layoutFilterDefault = null;
    target.tvTipInfo = null;

    // Removing the listeners drops the anonymous handlers that reference the activity, so these
    // views no longer keep it reachable.
    viewFilterFamous.setOnClickListener(null);
    viewFilterFamous = null;
    viewFilterDefault.setOnClickListener(null);
    viewFilterDefault = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

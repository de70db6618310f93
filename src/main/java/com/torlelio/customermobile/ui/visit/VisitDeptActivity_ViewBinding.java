/*
 * Connects the refresh layout, back button and search entry to the inflated layout, and detaches
 * them in unbind. The two list views are set up by the activity itself. Click handlers forward
 * through ButterKnife's debouncing listener to the activity's annotated methods.
 */
package com.torlelio.customermobile.ui.visit;

import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds the refresh layout, back button and search entry, and releases them in unbind().
 */
public class VisitDeptActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VisitDeptActivity target;

  private View viewNavLeft;

  /**
   * Like viewNavLeft, held only so unbind can remove the click listener; the activity keeps no
   * field for it.
   */
  private View viewSearch;

  public VisitDeptActivity_ViewBinding(final VisitDeptActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ptrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNavLeftClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutSearch, "method 'onSearchClick'");
    viewSearch = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitDeptActivity target = this.target;
    // Clearing target before releasing anything makes a repeated unbind throw at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;

    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    super.unbind();
  }
}

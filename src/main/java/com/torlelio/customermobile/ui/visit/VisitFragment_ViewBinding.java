/*
 * Binds VisitFragment's recyclerView, mPtrFrameLayout and tvCity to required views and sends
 * debounced layoutCity clicks to onCityViewClick. unbind clears those fields and the listener,
 * then runs the base unbind, and throws if called a second time.
 */
package com.torlelio.customermobile.ui.visit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VisitFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VisitFragment target;

  private View layoutCityView;

  public VisitFragment_ViewBinding(final VisitFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the layout lacks the id or the view has another type.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mPtrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mPtrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.tvCity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    layoutCityView = butterknife.internal.Utils.findRequiredView(source, R.id.layoutCity, "method 'onCityViewClick'");
    layoutCityView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCityViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mPtrFrameLayout = null;
    target.tvCity = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    layoutCityView.setOnClickListener(null);
    layoutCityView = null;

    super.unbind();
  }
}

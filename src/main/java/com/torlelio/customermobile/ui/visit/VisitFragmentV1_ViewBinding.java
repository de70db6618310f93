/*
 * Binds VisitFragmentV1's recyclerView, mPtrFrameLayout and tvCity to views in the inflated layout
 * and sends layoutCity and layoutSearch clicks to onCityViewClick and onSearchClick. The
 * constructor binds after the base class does its own; unbind clears the fields and listeners
 * before the base unbind and works only once.
 */
package com.torlelio.customermobile.ui.visit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VisitFragmentV1_ViewBinding extends BaseFragment_ViewBinding {
  private VisitFragmentV1 target;

  private View layoutCityView;

  private View layoutSearchView;

  public VisitFragmentV1_ViewBinding(final VisitFragmentV1 target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws when the id is absent or the view has another type, so the layout
    // must hold all of these views.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mPtrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mPtrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.tvCity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    layoutCityView = butterknife.internal.Utils.findRequiredView(source, R.id.layoutCity, "method 'onCityViewClick'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap opens city
    // selection once.
    layoutCityView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCityViewClick();
      }
    });
    layoutSearchView = butterknife.internal.Utils.findRequiredView(source, R.id.layoutSearch, "method 'onSearchClick'");
    layoutSearchView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitFragmentV1 target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mPtrFrameLayout = null;
    target.tvCity = null;

    layoutCityView.setOnClickListener(null);
    layoutCityView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;

    super.unbind();
  }
}

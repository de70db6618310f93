/*
 * Connects HospitalActivity to its layout. The constructor finds the pull frame and the list by
 * id, stores them in the activity's fields, and routes clicks on btnNavLeft to onNavLeftClick.
 * unbind reverses all of this and can run only once per instance.
 */
package com.torlelio.customermobile.ui.grab;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HospitalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HospitalActivity target;

  private View clickView;

  public HospitalActivity_ViewBinding(HospitalActivity target, View view) {
    super(target, view);
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(view, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back button gets no activity field of its own; clickView is kept only so unbind can
    // detach its listener.
    clickView = Utils.findRequiredView(view, R.id.btnNavLeft, "method 'onNavLeftClick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    HospitalActivity target = this.target;
    // A second unbind finds target already null and fails, rather than working on a binding that
    // has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    clickView.setOnClickListener(null);
    clickView = null;

    super.unbind();
  }
}

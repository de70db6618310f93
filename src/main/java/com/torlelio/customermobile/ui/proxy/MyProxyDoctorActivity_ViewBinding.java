/*
 * Binds MyProxyDoctorActivity's list, pull-to-refresh frame and empty view, and routes clicks on
 * btnNavLeft, btnNavRight and tvAdd to onNavLeftClick, onNavRightClick and onAddClick through
 * debouncing listeners; unbind undoes both and then releases the parent binding.
 */
package com.torlelio.customermobile.ui.proxy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyProxyDoctorActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and the first unbind.
   */
  private MyProxyDoctorActivity target;

  private View viewNavLeft;

  private View viewNavRight;

  private View viewAdd;

  public MyProxyDoctorActivity_ViewBinding(final MyProxyDoctorActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    // layoutEmpty is bound as a plain View because the activity only toggles its visibility.
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layoutEmpty, "field 'layoutEmpty'");
    viewNavLeft = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNavLeftClick();
      }
    });
    // btnNavRight and tvAdd call different methods, but both open AddProxyDoctorActivity with the
    // same request code.
    viewNavRight = Utils.findRequiredView(source, R.id.btnNavRight, "method 'onNavRightClick'");
    viewNavRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNavRightClick();
      }
    });
    viewAdd = Utils.findRequiredView(source, R.id.tvAdd, "method 'onAddClick'");
    viewAdd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyProxyDoctorActivity target = this.target;
    // A second unbind throws here instead of reaching the cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrFrameLayout = null;
    target.layoutEmpty = null;

    // Detaching each listener first drops its captured reference to the activity before the view
    // field is nulled.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewNavRight.setOnClickListener(null);
    viewNavRight = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;

    super.unbind();
  }
}

/*
 * Binds DiseaseDoctorActivity's list and pull-to-refresh views by id, and routes back-button
 * clicks to onNavLeftClick through a debounced listener. unbind clears these again and may run
 * only once; a second call throws.
 */
package com.torlelio.customermobile.ui.ai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DiseaseDoctorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DiseaseDoctorActivity target;

  /**
   * The back button is bound only to a method, so unbind uses this reference to remove its
   * listener.
   */
  private View viewNavLeft;

  public DiseaseDoctorActivity_ViewBinding(final DiseaseDoctorActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    View view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    DiseaseDoctorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above.
    this.target = null;

    target.recyclerView = null;
    target.ptrFrameLayout = null;

    // Removing the listener drops its captured reference to the activity.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

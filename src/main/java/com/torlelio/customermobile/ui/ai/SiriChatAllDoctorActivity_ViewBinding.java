/*
 * Wires the views and back-button click of the doctor-list activity after its layout is inflated,
 * and detaches them again on unbind. The constructor stores the activity, fills its recyclerView
 * and ptrFrameLayout fields, and routes clicks on btnNavLeft to onNavLeftClick. unbind reverses
 * each step and can run only once.
 */
package com.torlelio.customermobile.ui.ai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SiriChatAllDoctorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SiriChatAllDoctorActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View viewNavLeft;

  public SiriChatAllDoctorActivity_ViewBinding(SiriChatAllDoctorActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    viewNavLeft = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    SiriChatAllDoctorActivity target = this.target;
    // A second unbind call fails here because the first one cleared target, so no field is nulled
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrFrameLayout = null;

    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

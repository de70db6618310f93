/*
 * Binds the hospital-list activity's recyclerView and ptrFrameLayout fields from the inflated
 * source view, and sends btnNavLeft clicks to onNavLeftClick. unbind clears each field and the
 * listener, then calls the base unbind. The target field also serves as a one-shot flag.
 */
package com.torlelio.customermobile.ui.ai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SiriChatAllHospitalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SiriChatAllHospitalActivity target;

  /**
   * Held only so that unbind can detach its click listener.
   */
  private View viewNavLeft;

  public SiriChatAllHospitalActivity_ViewBinding(SiriChatAllHospitalActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    viewNavLeft = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    // The debouncing listener ignores quick repeat taps, so one burst of taps calls onNavLeftClick
    // just once.
    viewNavLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    SiriChatAllHospitalActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrFrameLayout = null;

    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

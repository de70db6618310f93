/*
 * Binds DiseaseHospitalActivity's list and pull-to-refresh views by id. No click listeners are
 * set, so unbind only nulls those two fields and then releases the base bindings. unbind may run
 * once; a second call throws.
 */
package com.torlelio.customermobile.ui.ai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DiseaseHospitalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DiseaseHospitalActivity target;

  public DiseaseHospitalActivity_ViewBinding(DiseaseHospitalActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
  }

  @Override
  public void unbind() {
    DiseaseHospitalActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrFrameLayout = null;

    super.unbind();
  }
}

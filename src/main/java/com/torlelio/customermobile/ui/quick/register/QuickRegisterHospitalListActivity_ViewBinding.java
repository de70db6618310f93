/*
 * Binds nine fields of the hospital list activity and routes taps on three views to its handlers:
 * the city tab, the panel's backdrop and the back button. The city tab and the backdrop are each
 * assigned to an activity field and also kept here for their listeners. unbind clears all nine
 * fields, detaches the three listeners and throws if it is called again.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class QuickRegisterHospitalListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and the first unbind.
   */
  private QuickRegisterHospitalListActivity target;

  private View viewNavLeft;

  private View viewFilterCity;

  private View viewFilterDialog;

  public QuickRegisterHospitalListActivity_ViewBinding(final QuickRegisterHospitalListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.layoutCity = Utils.findRequiredView(source, R.id.layoutCity, "field 'layoutCity'");
    View view;
    // One lookup serves both the layoutFilterCity field and the onFilterCityClick handler.
    view = Utils.findRequiredView(source, R.id.layoutFilterCity, "field 'layoutFilterCity' and method 'onFilterCityClick'");
    target.layoutFilterCity = view;
    viewFilterCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterCityClick();
      }
    });
    target.layoutFilter = Utils.findRequiredView(source, R.id.layoutFilter, "field 'layoutFilter'");
    // The backdrop is bound the same way; a tap on it reaches onFilterDialogClick, which closes
    // the panel.
    view = Utils.findRequiredView(source, R.id.layoutFilterDialog, "field 'layoutFilterDialog' and method 'onFilterDialogClick'");
    target.layoutFilterDialog = view;
    viewFilterDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterDialogClick();
      }
    });
    target.tvFilterCity = Utils.findRequiredViewAsType(source, R.id.tvFilterCity, "field 'tvFilterCity'", TextView.class);
    target.layoutEmptyTip = Utils.findRequiredView(source, R.id.layoutEmptyTip, "field 'layoutEmptyTip'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    QuickRegisterHospitalListActivity target = this.target;
    // A second unbind throws here before any field is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrFrameLayout = null;
    target.layoutCity = null;
    target.layoutFilterCity = null;
    target.layoutFilter = null;
    target.layoutFilterDialog = null;
    target.tvFilterCity = null;
    target.layoutEmptyTip = null;
    target.etSearch = null;

    // Each of the three listeners is detached before the reference to its view is dropped.
    viewFilterCity.setOnClickListener(null);
    viewFilterCity = null;
    viewFilterDialog.setOnClickListener(null);
    viewFilterDialog = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

/*
 * Attaches debouncing click listeners from GreenActivity's back button and two layouts to its
 * handlers. No fields are assigned because the activity declares none as bound. unbind detaches
 * the three listeners and can run only once.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class GreenActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GreenActivity target;

  private View btnNavLeftView;
  private View layoutOperationView;
  private View layoutHospitalView;

  public GreenActivity_ViewBinding(final GreenActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when an id is absent from the layout, naming the handler method in
    // the error.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    // Each listener captures the final target parameter, so the activity stays reachable until the
    // listener is removed in unbind.
    view = Utils.findRequiredView(source, R.id.layoutOperation, "method 'onOperationClick'");
    layoutOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutHospital, "method 'onHospitalClick'");
    layoutHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHospitalClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is nulled directly because no activity fields need clearing; calling unbind a
    // second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    layoutOperationView.setOnClickListener(null);
    layoutOperationView = null;
    layoutHospitalView.setOnClickListener(null);
    layoutHospitalView = null;

    // Parent bindings are released after this level's listeners.
    super.unbind();
  }
}

/*
 * Connects the success layout to its activity. The constructor assigns the four text views by id
 * and attaches debouncing click listeners on the back and confirm buttons, which forward to
 * onNavLeftClick and onConfirmClick. The button views are kept only so unbind can detach their
 * listeners. unbind nulls the fields, clears the listeners, then calls the base unbind, and a
 * second call throws.
 */
package com.torlelio.customermobile.ui.register;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class ApplyForConsultantRegistrationSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ApplyForConsultantRegistrationSuccessActivity target;

  private View viewNavLeft;

  private View viewActionConfirm;

  public ApplyForConsultantRegistrationSuccessActivity_ViewBinding(
      final ApplyForConsultantRegistrationSuccessActivity target, View source) {
    // The base bindings are set up first and released last in unbind.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the layout lacks the id or it has another
    // type.
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
    target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tvHospitalName, "field 'tvHospitalName'", TextView.class);
    target.tvDeptName = Utils.findRequiredViewAsType(source, R.id.tvDeptName, "field 'tvDeptName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    // The debouncer stops double taps from calling onNavLeftClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionConfirm, "method 'onConfirmClick'");
    viewActionConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyForConsultantRegistrationSuccessActivity target = this.target;
    // target doubles as the bound flag, so repeated unbinding is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDoctorName = null;
    target.tvHospitalName = null;
    target.tvDeptName = null;
    target.tvDate = null;

    // Detaching the listeners drops their references to the activity.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewActionConfirm.setOnClickListener(null);
    viewActionConfirm = null;

    super.unbind();
  }
}

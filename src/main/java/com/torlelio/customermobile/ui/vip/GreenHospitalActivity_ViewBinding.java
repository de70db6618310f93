/*
 * Binds GreenHospitalActivity's images, text fields and code link. It attaches debouncing
 * listeners from the code link, back button and confirm button to the activity's handlers. unbind
 * clears those fields and listeners and then the base bindings, and it fails if run twice.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class GreenHospitalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GreenHospitalActivity target;

  /**
   * Only views that carry listeners are stored, so unbind can detach them.
   */
  private View tvValidCodeInfoView;
  private View btnNavLeftView;
  private View tvConfirmView;

  public GreenHospitalActivity_ViewBinding(final GreenHospitalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view's class differs, so a mismatched layout
    // fails at bind time rather than on first use.
    target.img_0 = Utils.findRequiredViewAsType(source, R.id.img_0, "field 'img_0'", ImageView.class);
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.etValidCode, "field 'etValidCode'", EditText.class);
    // The code link is found once, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tvValidCodeInfo, "field 'tvValidCodeInfo' and method 'onValidCodeInfoClick'");
    target.tvValidCodeInfo = Utils.castView(view, R.id.tvValidCodeInfo, "field 'tvValidCodeInfo'", TextView.class);
    tvValidCodeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onValidCodeInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets this.target be nulled first, so a repeated call hits the
    // check and throws. The fields are still cleared through the copy.
    GreenHospitalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.img_0 = null;
    target.img_1 = null;
    target.etName = null;
    target.etMobile = null;
    target.etValidCode = null;
    target.tvValidCodeInfo = null;

    // Detaching the listeners drops their hold on the activity through the captured target.
    tvValidCodeInfoView.setOnClickListener(null);
    tvValidCodeInfoView = null;
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    super.unbind();
  }
}

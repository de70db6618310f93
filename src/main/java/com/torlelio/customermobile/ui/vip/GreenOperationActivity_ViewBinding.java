/*
 * Connects GreenOperationActivity's fields and click handlers to the views of its inflated layout.
 * The constructor runs the base binding first. It then looks up each required id in source,
 * assigns the typed views to the activity's package-visible fields, and attaches debounced
 * listeners that forward to the handlers. The three clicked views are kept so that unbind can
 * detach their listeners. unbind clears everything and then calls the base unbind.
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

public class GreenOperationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private GreenOperationActivity target;

  private View viewValidCodeInfo;

  private View viewNavLeft;

  private View viewConfirm;

  public GreenOperationActivity_ViewBinding(final GreenOperationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.img_0 = Utils.findRequiredViewAsType(source, R.id.img_0, "field 'img_0'", ImageView.class);
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.etValidCode, "field 'etValidCode'", EditText.class);
    View view;
    // The code label is both a field and a click target. It is found once as a plain View, cast
    // for the field, and reused for the listener. A missing or wrongly typed view throws with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.tvValidCodeInfo, "field 'tvValidCodeInfo' and method 'onValidCodeInfoClick'");
    target.tvValidCodeInfo = Utils.castView(view, R.id.tvValidCodeInfo, "field 'tvValidCodeInfo'", TextView.class);
    viewValidCodeInfo = view;
    // The debouncing listener drops taps that arrive while an earlier one is still being handled,
    // so a quick double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidCodeInfoClick();
      }
    });
    // btnNavLeft and tvConfirm have no field in the activity; their views are kept here only so
    // unbind can detach the listeners.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    GreenOperationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails at the check above instead of working
    // on already-cleared fields.
    this.target = null;

    target.img_0 = null;
    target.img_1 = null;
    target.etName = null;
    target.etMobile = null;
    target.etValidCode = null;
    target.tvValidCodeInfo = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    viewValidCodeInfo.setOnClickListener(null);
    viewValidCodeInfo = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    super.unbind();
  }
}

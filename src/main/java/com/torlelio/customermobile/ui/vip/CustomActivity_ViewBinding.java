/*
 * Wires CustomActivity's views and click handlers for Butter Knife. The constructor looks up each
 * bound view in the source tree and stores it on the activity. It also attaches debouncing click
 * listeners that call the activity's handlers. unbind undoes all of this, clearing the activity's
 * fields and the listeners, and may run only once.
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

public class CustomActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them after the activity's fields
   * are cleared.
   */
  private View tvValidCodeInfoView;
  private View btnNavLeftView;
  private View tvConfirmView;

  public CustomActivity_ViewBinding(final CustomActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change surfaces at bind time. The quoted text only names the field in that
    // error.
    target.img_0 = Utils.findRequiredViewAsType(source, R.id.img_0, "field 'img_0'", ImageView.class);
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    target.img_2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img_2'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.etValidCode, "field 'etValidCode'", EditText.class);
    // tvValidCodeInfo is both a field and a click target, so it is found once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.tvValidCodeInfo, "field 'tvValidCodeInfo' and method 'onValidCodeInfoClick'");
    target.tvValidCodeInfo = Utils.castView(view, R.id.tvValidCodeInfo, "field 'tvValidCodeInfo'", TextView.class);
    tvValidCodeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onValidCodeInfoClick();
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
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
    CustomActivity target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.img_0 = null;
    target.img_1 = null;
    target.img_2 = null;
    target.etName = null;
    target.etMobile = null;
    target.etValidCode = null;
    target.tvValidCodeInfo = null;
    target.etContent = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, which they
    // hold through the final target parameter.
    tvValidCodeInfoView.setOnClickListener(null);
    tvValidCodeInfoView = null;
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    // The base class is unbound last, after this level's fields and listeners.
    super.unbind();
  }
}

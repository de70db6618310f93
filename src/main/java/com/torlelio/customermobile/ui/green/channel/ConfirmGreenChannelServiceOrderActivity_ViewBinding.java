/*
 * Wires ConfirmGreenChannelServiceOrderActivity to its layout. The constructor finds the input
 * fields, the code button container and label, and the back and confirm buttons in the source
 * view. It stores the views the activity keeps as fields and attaches debouncing click listeners
 * that call the activity's handlers. It also reads three strings from the source view's resources
 * into the activity. unbind clears the activity's view fields and detaches every listener, and it
 * fails if called a second time.
 */
package com.torlelio.customermobile.ui.green.channel;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class ConfirmGreenChannelServiceOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConfirmGreenChannelServiceOrderActivity target;

  /**
   * Listener views are held separately from the activity's fields so that unbind can still detach
   * them after those fields are nulled.
   */
  private View layoutValidCodeClickView;

  private View btnNavLeftClickView;

  private View tvConfirmClickView;

  public ConfirmGreenChannelServiceOrderActivity_ViewBinding(
      ConfirmGreenChannelServiceOrderActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.etCustomerName, "field 'etCustomerName'", EditText.class);
    target.etCustomerMobile = Utils.findRequiredViewAsType(source, R.id.etCustomerMobile, "field 'etCustomerMobile'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.etValidCode, "field 'etValidCode'", EditText.class);
    // layoutValidCode is both a field and a click target, so a single lookup serves both the field
    // assignment and the listener.
    view = Utils.findRequiredView(source, R.id.layoutValidCode, "field 'layoutValidCode' and method 'onValidCodeClick'");
    target.layoutValidCode = view;
    layoutValidCodeClickView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the main thread has
    // handled the first one, which limits duplicate code requests from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onValidCodeClick();
      }
    });
    target.tvValidCode = Utils.findRequiredViewAsType(source, R.id.tvValidCode, "field 'tvValidCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNevLeftClick'");
    btnNavLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNevLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
    tvConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });

    // The strings are resolved through the source view's context, so they follow that context's
    // current configuration.
    Resources res = source.getContext().getResources();
    target.ERROR_TIP_MOBILE_INVALID = res.getString(R.string.error_mobile_invalid);
    target.TEXT_RE_FETCH = res.getString(R.string.text_re_fetch);
    target.BTN_STY_GET_VALID_CODE = res.getString(R.string.btn_get_valid_code);
  }

  @Override
  public void unbind() {
    ConfirmGreenChannelServiceOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCustomerName = null;
    target.etCustomerMobile = null;
    target.etValidCode = null;
    target.layoutValidCode = null;
    target.tvValidCode = null;

    layoutValidCodeClickView.setOnClickListener(null);
    layoutValidCodeClickView = null;
    btnNavLeftClickView.setOnClickListener(null);
    btnNavLeftClickView = null;
    tvConfirmClickView.setOnClickListener(null);
    tvConfirmClickView = null;

    super.unbind();
  }
}

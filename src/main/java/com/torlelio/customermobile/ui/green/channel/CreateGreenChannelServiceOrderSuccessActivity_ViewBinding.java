/*
 * Attaches debouncing click listeners to the success screen's back and confirm buttons, which call
 * onNavLeftClick and onConfirmClick. No view fields are assigned to the activity. unbind detaches
 * both listeners and fails if called a second time.
 */
package com.torlelio.customermobile.ui.green.channel;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class CreateGreenChannelServiceOrderSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateGreenChannelServiceOrderSuccessActivity target;

  /**
   * Kept only so that unbind can remove the listener.
   */
  private View btnNavLeftClickView;

  private View tvConfirmClickView;

  public CreateGreenChannelServiceOrderSuccessActivity_ViewBinding(
      CreateGreenChannelServiceOrderSuccessActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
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
  }

  @Override
  public void unbind() {
    // unbind checks the field directly rather than a local copy, because there are no activity
    // fields left to clear once it is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnNavLeftClickView.setOnClickListener(null);
    btnNavLeftClickView = null;
    tvConfirmClickView.setOnClickListener(null);
    tvConfirmClickView = null;

    super.unbind();
  }
}

/*
 * Binds the department list of the department-picker screen into its field and routes back-button
 * taps to onNavLeftClick. unbind clears the field and detaches the listener, and it throws if
 * called a second time.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class SelectDeptForQuickRegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Nulled at the start of unbind, which is how a repeated call is detected.
   */
  private SelectDeptForQuickRegisterActivity target;

  private View viewNavLeft;

  public SelectDeptForQuickRegisterActivity_ViewBinding(final SelectDeptForQuickRegisterActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.partsListView = Utils.findRequiredViewAsType(source, R.id.parts_list_view, "field 'partsListView'", ListView.class);
    View view;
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
    SelectDeptForQuickRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partsListView = null;

    // Detaching the listener drops its reference to the activity.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

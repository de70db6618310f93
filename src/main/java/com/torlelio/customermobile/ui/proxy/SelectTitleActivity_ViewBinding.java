/*
 * Wires the activity's recyclerView field and routes btnNavLeft clicks to onNavLeftClick when
 * constructed. The clicked view is kept so unbind can detach its listener before handing off to
 * the base binding.
 */
package com.torlelio.customermobile.ui.proxy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class SelectTitleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectTitleActivity target;

  private View viewNavLeft;

  public SelectTitleActivity_ViewBinding(final SelectTitleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    SelectTitleActivity target = this.target;
    // Nulling target first makes a second unbind fail fast with this exception instead of touching
    // views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener holds target, so removing it keeps later clicks from reaching an unbound
    // activity.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

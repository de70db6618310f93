/*
 * Connects CallHistoryActivity's list, pull-to-refresh container, empty-state view and back-button
 * click to an inflated layout, and disconnects them on unbind. The constructor resolves each view
 * by id and keeps the back button so its listener can be removed later. Unbind clears the target
 * reference first, so a second call throws, and it releases the base binding last.
 */
package com.torlelio.customermobile.ui.call;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CallHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; a null value marks the bindings as already
   * cleared.
   */
  private CallHistoryActivity target;

  private View btnNavLeftView;

  public CallHistoryActivity_ViewBinding(final CallHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The typed lookup throws if the id is missing or the view has another class, naming the field
    // from the quoted description.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layoutEmpty, "field 'layoutEmpty'");
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    CallHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrFrameLayout = null;
    target.layoutEmpty = null;

    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;

    super.unbind();
  }
}

/*
 * Binds InviteActivity's two images, its overlay and its three click handlers to the layout, and
 * releases them on unbind. The overlay is both a field and a click target, so it is stored twice.
 * Unbind nulls the target first, which makes a second call throw, then clears fields and listeners
 * before the base binding.
 */
package com.torlelio.customermobile.ui.call;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class InviteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InviteActivity target;

  /**
   * Kept separately from target.layoutImage, which unbind nulls before it detaches this listener.
   */
  private View layoutImageView;

  private View btnNavLeftView;

  private View imgActionView;

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
    target.imgInvite = Utils.findRequiredViewAsType(source, R.id.imgInvite, "field 'imgInvite'", ImageView.class);
    // One lookup serves both the field and the close handler, and the description names both so a
    // missing id reports either use.
    view = Utils.findRequiredView(source, R.id.layoutImage, "field 'layoutImage' and method 'onCloseClick'");
    target.layoutImage = view;
    layoutImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAction, "method 'onActionClick'");
    imgActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgInfo = null;
    target.imgInvite = null;
    target.layoutImage = null;

    // Uses the binding's own copy, because target.layoutImage was set to null just above.
    layoutImageView.setOnClickListener(null);
    layoutImageView = null;
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    imgActionView.setOnClickListener(null);
    imgActionView = null;

    super.unbind();
  }
}

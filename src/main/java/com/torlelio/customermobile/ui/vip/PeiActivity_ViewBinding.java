/*
 * Binds PeiActivity's two image fields and wires three click targets: img_0 to onBuyClick, the
 * back button to onNavLeftClick and imgKefu to onKefuClick. The clickable views are kept here so
 * unbind can detach their listeners. unbind clears the activity fields first and throws if called
 * twice.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class PeiActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind; the check at the top of unbind relies on this.
   */
  private PeiActivity target;

  private View viewImg0;

  private View viewNavLeft;

  private View viewImgKefu;

  public PeiActivity_ViewBinding(final PeiActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Looked up once and then cast, so a non-ImageView with this id fails at bind time with
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.img_0, "field 'img_0' and method 'onBuyClick'");
    target.img_0 = Utils.castView(view, R.id.img_0, "field 'img_0'", ImageView.class);
    viewImg0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBuyClick();
      }
    });
    // img_1 is display-only and gets no listener.
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNavLeftClick();
      }
    });
    // imgKefu has no field on the activity, so viewImgKefu is the only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.imgKefu, "method 'onKefuClick'");
    viewImgKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onKefuClick();
      }
    });
  }

  @Override
  public void unbind() {
    PeiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_0 = null;
    target.img_1 = null;

    // Listeners are removed through the views stored in this object, after the activity's fields
    // are already null.
    viewImg0.setOnClickListener(null);
    viewImg0 = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewImgKefu.setOnClickListener(null);
    viewImgKefu = null;

    super.unbind();
  }
}

/*
 * Binds ChildActivity's four images and three click handlers. img_3 is both a field and the buy
 * button, and the other images are fields only. unbind nulls the image fields, detaches the three
 * listeners and then calls the base unbind, so no view or listener keeps the activity reachable
 * through this binding.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class ChildActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChildActivity target;

  private View viewBuy;

  private View viewNavLeft;

  private View viewKefu;

  public ChildActivity_ViewBinding(ChildActivity target, View source) {
    super(target, source);

    this.target = target;

    // The shared local is reused for each view that also needs a listener, while field-only images
    // use the typed lookup directly.
    View view;
    target.img_0 = Utils.findRequiredViewAsType(source, R.id.img_0, "field 'img_0'", ImageView.class);
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    target.img_2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img_2'", ImageView.class);
    // A single lookup backs both the img_3 field, through castView's ImageView check, and the buy
    // listener. The view is also kept in viewBuy because unbind nulls the activity field first.
    view = Utils.findRequiredView(source, R.id.img_3, "field 'img_3' and method 'onBuyClick'");
    target.img_3 = Utils.castView(view, R.id.img_3, "field 'img_3'", ImageView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgKefu, "method 'onKefuClick'");
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKefuClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail fast instead of repeating the
    // teardown.
    this.target = null;

    target.img_0 = null;
    target.img_1 = null;
    target.img_2 = null;
    target.img_3 = null;

    // Listeners are removed through the binding's own references, since the activity's img_3 was
    // already nulled above.
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;

    super.unbind();
  }
}

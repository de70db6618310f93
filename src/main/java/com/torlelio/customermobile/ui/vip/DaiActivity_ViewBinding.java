/*
 * Binds DaiActivity's two images and its three click targets for Butter Knife, and releases them
 * in unbind. The first image is both a field and a click target, so it is found once and then
 * cast. The back button and the service icon are bound as click targets only.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class DaiActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DaiActivity target;

  private View img0View;
  private View btnNavLeftView;
  private View kefuView;

  public DaiActivity_ViewBinding(final DaiActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_0, "field 'img_0' and method 'onBuyClick'");
    target.img_0 = Utils.castView(view, R.id.img_0, "field 'img_0'", ImageView.class);
    img0View = view;
    // The debouncing listeners reach the activity's handlers through the final target captured
    // here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClick();
      }
    });
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgKefu, "method 'onKefuClick'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKefuClick();
      }
    });
  }

  @Override
  public void unbind() {
    DaiActivity target = this.target;
    // Throws on a second unbind. The local copy keeps the activity reachable while its fields are
    // nulled after this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.img_0 = null;
    target.img_1 = null;

    // Listeners are detached so the views stop referring to the activity.
    img0View.setOnClickListener(null);
    img0View = null;
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;

    super.unbind();
  }
}

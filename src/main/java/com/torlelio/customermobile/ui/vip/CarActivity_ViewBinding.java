/*
 * Binds CarActivity's two images and three click handlers. img_0 is both a field and the buy
 * button, while img_1 is a field only. The back button and the service icon are click targets
 * only. unbind nulls the fields, detaches every listener and then delegates to the base binding.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class CarActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CarActivity target;

  private View viewBuy;

  private View viewNavLeft;

  private View viewKefu;

  public CarActivity_ViewBinding(CarActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // img_0 is looked up once as a plain View for the listener. castView then checks that the same
    // view is an ImageView before storing it on the activity.
    view = Utils.findRequiredView(source, R.id.img_0, "field 'img_0' and method 'onBuyClick'");
    target.img_0 = Utils.castView(view, R.id.img_0, "field 'img_0'", ImageView.class);
    // The binding keeps its own reference because unbind nulls target.img_0 before detaching the
    // listener.
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClick();
      }
    });
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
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
    CarActivity target = this.target;
    // A repeated unbind throws, because target was already nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_0 = null;
    target.img_1 = null;

    // Each listener holds the captured activity. Detaching them releases it even while the views
    // themselves stay alive.
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;

    super.unbind();
  }
}

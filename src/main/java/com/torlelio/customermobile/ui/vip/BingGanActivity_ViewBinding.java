/*
 * Finds five required ImageViews and two clickable views in the inflated source view. The images
 * go onto the target activity's fields, and taps on the back button and the customer-service icon
 * go to its handler methods. unbind undoes all of this and then lets the base binding clear its
 * own state.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class BingGanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BingGanActivity target;

  private View viewNavLeft;

  private View viewKefu;

  public BingGanActivity_ViewBinding(BingGanActivity target, View source) {
    super(target, source);

    this.target = target;

    target.img_0 = Utils.findRequiredViewAsType(source, R.id.img_0, "field 'img_0'", ImageView.class);
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    target.img_2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img_2'", ImageView.class);
    target.img_3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img_3'", ImageView.class);
    target.img_4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img_4'", ImageView.class);
    viewNavLeft = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    // The anonymous listener captures the constructor's target parameter, so the view keeps the
    // activity reachable until unbind detaches it. DebouncingOnClickListener collapses rapid
    // repeat taps into one call.
    viewNavLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    viewKefu = Utils.findRequiredView(source, R.id.imgKefu, "method 'onKefuClick'");
    viewKefu.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKefuClick();
      }
    });
  }

  @Override
  public void unbind() {
    BingGanActivity target = this.target;
    // A second unbind throws, because the first one nulled this field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_0 = null;
    target.img_1 = null;
    target.img_2 = null;
    target.img_3 = null;
    target.img_4 = null;

    // Detaching the listeners is needed as well as clearing the fields, since each listener holds
    // its own captured reference to the activity.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;

    super.unbind();
  }
}

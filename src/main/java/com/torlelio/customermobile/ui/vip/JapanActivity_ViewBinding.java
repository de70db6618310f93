/*
 * Connects JapanActivity's six image fields and two click handlers to the views in its layout.
 * Views are looked up by id with the required-view helpers, which throw if an id is absent or of
 * the wrong type. Clicks are forwarded through debounced listeners. unbind reverses this: it nulls
 * the activity's fields, detaches both listeners and then runs the base unbind, and it fails if
 * called twice.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class JapanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private JapanActivity target;

  private View viewAction;

  private View viewNavLeft;

  public JapanActivity_ViewBinding(final JapanActivity target, View source) {
    super(target, source);

    this.target = target;

    target.img_0 = Utils.findRequiredViewAsType(source, R.id.img_0, "field 'img_0'", ImageView.class);
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    target.img_2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img_2'", ImageView.class);
    target.img_3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img_3'", ImageView.class);
    target.img_4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img_4'", ImageView.class);
    View view;
    // img_5 doubles as the click target for onActionClick. It is fetched as a View, cast for the
    // field, and the same instance receives the listener and is kept in viewAction.
    view = Utils.findRequiredView(source, R.id.img_5, "field 'img_5' and method 'onActionClick'");
    target.img_5 = Utils.castView(view, R.id.img_5, "field 'img_5'", ImageView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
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
    JapanActivity target = this.target;
    // this.target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_0 = null;
    target.img_1 = null;
    target.img_2 = null;
    target.img_3 = null;
    target.img_4 = null;
    target.img_5 = null;

    viewAction.setOnClickListener(null);
    viewAction = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    super.unbind();
  }
}

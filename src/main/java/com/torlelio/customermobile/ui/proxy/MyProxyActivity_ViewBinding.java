/*
 * Binds MyProxyActivity to its layout with ButterKnife: the constructor assigns nine view fields
 * of the activity and attaches eight debouncing click listeners, each calling one of the
 * activity's click methods. unbind detaches the listeners, nulls every reference and then releases
 * the parent binding. The activity's fields stay null until this constructor runs, and unbind may
 * run only once.
 */
package com.torlelio.customermobile.ui.proxy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class MyProxyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared at the start of unbind and used there as the already-unbound marker.
   */
  private MyProxyActivity target;

  private View viewNavLeft;

  private View viewUnSettle;

  private View viewSettling;

  private View viewSettled;

  private View viewAddProxyDoctor;

  private View viewProxyOrder;

  private View viewMyDoctor;

  private View viewMyOrder;

  /**
   * Every lookup is a required one, so a layout missing any of these ids makes construction throw.
   */
  public MyProxyActivity_ViewBinding(final MyProxyActivity target, View source) {
    super(target, source);

    this.target = target;

    // layoutHeader and viewStatusBar are bound as plain View; the typed lookups below also check
    // that the found view is of the given class.
    target.layoutHeader = Utils.findRequiredView(source, R.id.layoutHeader, "field 'layoutHeader'");
    target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.tvUnSettle = Utils.findRequiredViewAsType(source, R.id.tvUnSettle, "field 'tvUnSettle'", TextView.class);
    target.tvSettling = Utils.findRequiredViewAsType(source, R.id.tvSettling, "field 'tvSettling'", TextView.class);
    target.tvSettled = Utils.findRequiredViewAsType(source, R.id.tvSettled, "field 'tvSettled'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvProxyNo = Utils.findRequiredViewAsType(source, R.id.tvProxyNo, "field 'tvProxyNo'", TextView.class);
    viewNavLeft = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNavLeftClick();
      }
    });
    // Clicks go to the views with ids layoutUnSettle, layoutSettling and layoutSettled, which are
    // different ids from the counter TextViews bound above.
    viewUnSettle = Utils.findRequiredView(source, R.id.layoutUnSettle, "method 'onUnSettleClick'");
    viewUnSettle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUnSettleClick();
      }
    });
    viewSettling = Utils.findRequiredView(source, R.id.layoutSettling, "method 'onSettlingClick'");
    viewSettling.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettlingClick();
      }
    });
    viewSettled = Utils.findRequiredView(source, R.id.layoutSettled, "method 'onSettledClick'");
    viewSettled.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettledClick();
      }
    });
    viewAddProxyDoctor = Utils.findRequiredView(source, R.id.layoutAddProxyDoctor, "method 'onAddProxyDoctorClick'");
    viewAddProxyDoctor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddProxyDoctorClick();
      }
    });
    viewProxyOrder = Utils.findRequiredView(source, R.id.layoutProxyOrder, "method 'onProxyOrderClick'");
    viewProxyOrder.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProxyOrderClick();
      }
    });
    viewMyDoctor = Utils.findRequiredView(source, R.id.layoutMyDoctor, "method 'onMyDoctorClick'");
    viewMyDoctor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyDoctorClick();
      }
    });
    // The layoutMyOrder view calls onMyInfoClick, which opens the order list at tab 0.
    viewMyOrder = Utils.findRequiredView(source, R.id.layoutMyOrder, "method 'onMyInfoClick'");
    viewMyOrder.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyProxyActivity target = this.target;
    // Throws on a second unbind rather than dereferencing the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHeader = null;
    target.viewStatusBar = null;
    target.tvNavTitle = null;
    target.tvUnSettle = null;
    target.tvSettling = null;
    target.tvSettled = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvProxyNo = null;

    // Every anonymous listener holds the activity, so each one is detached before its view field
    // is cleared; otherwise a view that outlives the activity would keep it reachable.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewUnSettle.setOnClickListener(null);
    viewUnSettle = null;
    viewSettling.setOnClickListener(null);
    viewSettling = null;
    viewSettled.setOnClickListener(null);
    viewSettled = null;
    viewAddProxyDoctor.setOnClickListener(null);
    viewAddProxyDoctor = null;
    viewProxyOrder.setOnClickListener(null);
    viewProxyOrder = null;
    viewMyDoctor.setOnClickListener(null);
    viewMyDoctor = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;

    // The parent binding is released last, mirroring the constructor, which sets it up first.
    super.unbind();
  }
}

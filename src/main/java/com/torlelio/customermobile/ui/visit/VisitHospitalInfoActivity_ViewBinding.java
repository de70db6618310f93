/*
 * Binds VisitHospitalInfoActivity's seven view fields and its two click handlers, back and
 * location, and undoes them in unbind. Each lookup is required, so a layout without one of these
 * ids fails at bind time. Each click passes through a debouncing listener to the activity's
 * handler. The department lists are not bound here, because the activity finds or builds them
 * itself in initViews.
 */
package com.torlelio.customermobile.ui.visit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VisitHospitalInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared first in unbind. A null target means unbind has already run.
   */
  private VisitHospitalInfoActivity target;

  private View navLeftView;
  private View locationView;

  public VisitHospitalInfoActivity_ViewBinding(VisitHospitalInfoActivity target, View source) {
    super(target, source);
    this.target = target;
    target.ptrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ratingBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvScore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvMedicare = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvMedicare, "field 'tvMedicare'", TextView.class);
    target.tvTag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.imgHospital = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgHospital, "field 'imgHospital'", ImageView.class);
    View view;
    // Clickable views are kept in fields so that unbind can remove their listeners.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    navLeftView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutLocation, "method 'onLocationClick'");
    locationView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitHospitalInfoActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.tvName = null;
    target.ratingBar = null;
    target.tvScore = null;
    target.tvMedicare = null;
    target.tvTag = null;
    target.imgHospital = null;

    // Listeners are removed before the references, so neither view calls into the released
    // activity.
    navLeftView.setOnClickListener(null);
    navLeftView = null;
    locationView.setOnClickListener(null);
    locationView = null;

    super.unbind();
  }
}

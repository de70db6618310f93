/*
 * Wires the public visit application screen to its ApplyPublicVisitActivity. The constructor looks
 * up every view by id in source, stores it in the activity's fields, and attaches a click listener
 * that calls the matching handler on the activity. Each view that gets a listener is also kept in
 * a private field here. That lets unbind() detach the listeners after it has nulled the activity's
 * fields. Construction must come before unbind(), and a second unbind() throws.
 */
package com.torlelio.customermobile.ui.visit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class ApplyPublicVisitActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind(). unbind() uses it as its "already cleared"
   * marker.
   */
  private ApplyPublicVisitActivity activity;

  /**
   * Each private View field below keeps a clickable view so unbind() can remove its listener. The
   * activity's own field for that view may already be null at that point, and some clickable views
   * have no activity field at all.
   */
  private View layoutSexFemaleView;

  private View layoutSexMaleView;

  private View tvAge0View;

  private View tvAge1View;

  private View tvAge2View;

  private View tvAge3View;

  private View layoutServiceCarView;

  private View layoutServicePeiView;

  private View layoutServiceDaiView;

  private View tvTimeRage0View;

  private View tvTimeRage1View;

  private View tvTimeRage2View;

  private View btnNavLeftView;

  private View tvConfirmView;

  public ApplyPublicVisitActivity_ViewBinding(final ApplyPublicVisitActivity activity, View source) {
    // The base binding runs first, so base-class fields are set before this class fills its own.
    super(activity,source);
    this.activity = activity;
    // findRequiredViewAsType throws if source has no view with this id or the view is not an
    // EditText. The quoted text names the field in that exception's message.
    activity.etContactMobile = Utils.findRequiredViewAsType(source, R.id.etContactMobile, "field 'etContactMobile'", EditText.class);
    activity.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.etCustomerPhone, "field 'etCustomerPhone'", EditText.class);
    View layoutSexFemale;
    // Plain findRequiredView because the activity field is typed View. The description names both
    // the field and the handler, so a missing id reports which binding failed.
    layoutSexFemale = Utils.findRequiredView(source, R.id.layoutSexFemale, "field 'layoutSexFemale' and method 'onFemaleClick'");
    activity.layoutSexFemale = layoutSexFemale;
    layoutSexFemaleView = layoutSexFemale;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread after a handled click. A quick double tap therefore calls onFemaleClick once.
    layoutSexFemaleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onFemaleClick();
      }
    });
    View layoutSexMale;
    layoutSexMale = Utils.findRequiredView(source, R.id.layoutSexMale, "field 'layoutSexMale' and method 'onMaleClick'");
    activity.layoutSexMale = layoutSexMale;
    layoutSexMaleView = layoutSexMale;
    layoutSexMaleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onMaleClick();
      }
    });
    View tvAge0;
    tvAge0 = Utils.findRequiredView(source, R.id.tvAge_0, "field 'tvAge_0' and method 'onAgeClick_0'");
    // The lookup and the cast are separate because the listener only needs a View while the field
    // needs a TextView. castView throws if the view has another type.
    activity.tvAge_0 = Utils.castView(tvAge0, R.id.tvAge_0, "field 'tvAge_0'", TextView.class);
    tvAge0View = tvAge0;
    tvAge0View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onAgeClick_0();
      }
    });
    View tvAge1;
    tvAge1 = Utils.findRequiredView(source, R.id.tvAge_1, "field 'tvAge_1' and method 'onAgeClick_1'");
    activity.tvAge_1 = Utils.castView(tvAge1, R.id.tvAge_1, "field 'tvAge_1'", TextView.class);
    tvAge1View = tvAge1;
    tvAge1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onAgeClick_1();
      }
    });
    View tvAge2;
    tvAge2 = Utils.findRequiredView(source, R.id.tvAge_2, "field 'tvAge_2' and method 'onAgeClick_2'");
    activity.tvAge_2 = Utils.castView(tvAge2, R.id.tvAge_2, "field 'tvAge_2'", TextView.class);
    tvAge2View = tvAge2;
    tvAge2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onAgeClick_2();
      }
    });
    View tvAge3;
    tvAge3 = Utils.findRequiredView(source, R.id.tvAge_3, "field 'tvAge_3' and method 'onAgeClick_3'");
    activity.tvAge_3 = Utils.castView(tvAge3, R.id.tvAge_3, "field 'tvAge_3'", TextView.class);
    tvAge3View = tvAge3;
    tvAge3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onAgeClick_3();
      }
    });
    // Text inputs such as etCase get no listener, so unbind() only nulls their activity field.
    activity.etCase = Utils.findRequiredViewAsType(source, R.id.etCase, "field 'etCase'", EditText.class);
    View layoutServiceCar;
    layoutServiceCar = Utils.findRequiredView(source, R.id.layoutServiceCar, "field 'layoutServiceCar' and method 'onServiceCarClick'");
    activity.layoutServiceCar = layoutServiceCar;
    layoutServiceCarView = layoutServiceCar;
    layoutServiceCarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onServiceCarClick();
      }
    });
    View layoutServicePei;
    layoutServicePei = Utils.findRequiredView(source, R.id.layoutServicePei, "field 'layoutServicePei' and method 'onServicePeiClick'");
    activity.layoutServicePei = layoutServicePei;
    layoutServicePeiView = layoutServicePei;
    layoutServicePeiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onServicePeiClick();
      }
    });
    View layoutServiceDai;
    layoutServiceDai = Utils.findRequiredView(source, R.id.layoutServiceDai, "field 'layoutServiceDai' and method 'onServiceDaiClick'");
    activity.layoutServiceDai = layoutServiceDai;
    layoutServiceDaiView = layoutServiceDai;
    layoutServiceDaiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onServiceDaiClick();
      }
    });
    activity.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // No click handler is bound here, so no private field is kept and unbind() only clears the
    // activity field.
    activity.layoutTimeRange = Utils.findRequiredView(source, R.id.layoutTimeRange, "field 'layoutTimeRange'");
    View tvTimeRage0;
    tvTimeRage0 = Utils.findRequiredView(source, R.id.tvTimeRage_0, "field 'tvTimeRage_0' and method 'onTimeRageClick_0'");
    activity.tvTimeRage_0 = Utils.castView(tvTimeRage0, R.id.tvTimeRage_0, "field 'tvTimeRage_0'", TextView.class);
    tvTimeRage0View = tvTimeRage0;
    tvTimeRage0View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onTimeRageClick_0();
      }
    });
    View tvTimeRage1;
    tvTimeRage1 = Utils.findRequiredView(source, R.id.tvTimeRage_1, "field 'tvTimeRage_1' and method 'onTimeRageClick_1'");
    activity.tvTimeRage_1 = Utils.castView(tvTimeRage1, R.id.tvTimeRage_1, "field 'tvTimeRage_1'", TextView.class);
    tvTimeRage1View = tvTimeRage1;
    tvTimeRage1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onTimeRageClick_1();
      }
    });
    View tvTimeRage2;
    tvTimeRage2 = Utils.findRequiredView(source, R.id.tvTimeRage_2, "field 'tvTimeRage_2' and method 'onTimeRageClick_2'");
    activity.tvTimeRage_2 = Utils.castView(tvTimeRage2, R.id.tvTimeRage_2, "field 'tvTimeRage_2'", TextView.class);
    tvTimeRage2View = tvTimeRage2;
    tvTimeRage2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onTimeRageClick_2();
      }
    });
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    activity.tvTitleTip = Utils.findRequiredViewAsType(source, R.id.tvTitleTip, "field 'tvTitleTip'", TextView.class);
    View view;
    // btnNavLeft is bound for its click only: the activity has no field for it, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    btnNavLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onNavLeftClick();
      }
    });
    // The local view is reused for each listener-only binding, and the private field keeps the
    // reference unbind() needs.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
    tvConfirmView = view;
    tvConfirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyPublicVisitActivity activity = this.activity;
    // A second unbind(), or one after a failed clear, throws here before any field is touched.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call hits the guard above.
    this.activity = null;
    activity.etContactMobile = null;
    activity.etCustomerPhone = null;
    activity.layoutSexFemale = null;
    activity.layoutSexMale = null;
    activity.tvAge_0 = null;
    activity.tvAge_1 = null;
    activity.tvAge_2 = null;
    activity.tvAge_3 = null;
    activity.etCase = null;
    activity.layoutServiceCar = null;
    activity.layoutServicePei = null;
    activity.layoutServiceDai = null;
    activity.tvPrice = null;
    activity.layoutTimeRange = null;
    activity.tvTimeRage_0 = null;
    activity.tvTimeRage_1 = null;
    activity.tvTimeRage_2 = null;
    activity.tvTitle = null;
    activity.tvTitleTip = null;
    // Removing each listener drops the anonymous listener that holds the activity. Nulling the
    // field then releases the view from this binding.
    layoutSexFemaleView.setOnClickListener(null);
    layoutSexFemaleView = null;
    layoutSexMaleView.setOnClickListener(null);
    layoutSexMaleView = null;
    tvAge0View.setOnClickListener(null);
    tvAge0View = null;
    tvAge1View.setOnClickListener(null);
    tvAge1View = null;
    tvAge2View.setOnClickListener(null);
    tvAge2View = null;
    tvAge3View.setOnClickListener(null);
    tvAge3View = null;
    layoutServiceCarView.setOnClickListener(null);
    layoutServiceCarView = null;
    layoutServicePeiView.setOnClickListener(null);
    layoutServicePeiView = null;
    layoutServiceDaiView.setOnClickListener(null);
    layoutServiceDaiView = null;
    tvTimeRage0View.setOnClickListener(null);
    tvTimeRage0View = null;
    tvTimeRage1View.setOnClickListener(null);
    tvTimeRage1View = null;
    tvTimeRage2View.setOnClickListener(null);
    tvTimeRage2View = null;
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    // The base binding is cleared last, after all of this class's fields.
    super.unbind();
  }
}

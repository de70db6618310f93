/*
 * Wires the annotated fields and click handlers of ApplyPrivateVisitActivity to the views in a
 * given layout root, and undoes that wiring in unbind. The constructor looks up each id and stores
 * the view in the activity's field. For clickable ids it also attaches a debouncing listener that
 * calls the matching handler. unbind clears those fields and listeners, then lets the base binding
 * clear its own. A binding can be unbound once, and a second call throws.
 */
package com.torlelio.customermobile.ui.visit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class ApplyPrivateVisitActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only so unbind can reach the activity, and it doubles as the marker that shows whether
   * unbinding has already happened.
   */
  private ApplyPrivateVisitActivity target;

  /**
   * Views that carry a listener are kept separately. unbind nulls the activity's fields but still
   * needs these views to detach the listeners, and btnNavLeft and tvConfirm have no activity field
   * at all.
   */
  private View layoutSexFemaleView;

  private View layoutSexMaleView;

  private View tvAge0View;

  private View tvAge1View;

  private View tvAge2View;

  private View tvAge3View;

  private View btnNavLeftView;

  private View tvConfirmView;

  public ApplyPrivateVisitActivity_ViewBinding(ApplyPrivateVisitActivity target, View source) {
    // The base binding runs first, so whatever it binds exists before this class adds its own
    // bindings.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from source or the view has the wrong type, and the
    // quoted text names the field in the error message.
    target.etContactMobile = Utils.findRequiredViewAsType(source, R.id.etContactMobile, "field 'etContactMobile'", EditText.class);
    target.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.etCustomerPhone, "field 'etCustomerPhone'", EditText.class);
    View view;
    // layoutSexFemale is a plain View field and needs no cast. The age labels below are cast
    // separately because the same lookup also feeds a click listener.
    view = Utils.findRequiredView(source, R.id.layoutSexFemale, "field 'layoutSexFemale' and method 'onFemaleClick'");
    target.layoutSexFemale = view;
    layoutSexFemaleView = view;
    // DebouncingOnClickListener lets one click through and ignores further ones until the main
    // thread has handled it, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemaleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSexMale, "field 'layoutSexMale' and method 'onMaleClick'");
    target.layoutSexMale = view;
    layoutSexMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAge_0, "field 'tvAge_0' and method 'onAgeClick_0'");
    target.tvAge_0 = Utils.castView(view, R.id.tvAge_0, "field 'tvAge_0'", TextView.class);
    tvAge0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgeClick_0();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAge_1, "field 'tvAge_1' and method 'onAgeClick_1'");
    target.tvAge_1 = Utils.castView(view, R.id.tvAge_1, "field 'tvAge_1'", TextView.class);
    tvAge1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgeClick_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAge_2, "field 'tvAge_2' and method 'onAgeClick_2'");
    target.tvAge_2 = Utils.castView(view, R.id.tvAge_2, "field 'tvAge_2'", TextView.class);
    tvAge2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgeClick_2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAge_3, "field 'tvAge_3' and method 'onAgeClick_3'");
    target.tvAge_3 = Utils.castView(view, R.id.tvAge_3, "field 'tvAge_3'", TextView.class);
    tvAge3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgeClick_3();
      }
    });
    target.etCase = Utils.findRequiredViewAsType(source, R.id.etCase, "field 'etCase'", EditText.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // btnNavLeft and tvConfirm get only listeners, because the activity holds no field for either
    // of them.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyPrivateVisitActivity target = this.target;
    // target doubles as the bound flag, so a second unbind fails at once instead of touching the
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContactMobile = null;
    target.etCustomerPhone = null;
    target.layoutSexFemale = null;
    target.layoutSexMale = null;
    target.tvAge_0 = null;
    target.tvAge_1 = null;
    target.tvAge_2 = null;
    target.tvAge_3 = null;
    target.etCase = null;
    target.tvPrice = null;
    target.tvTitle = null;

    // Listeners are detached before the view references are dropped, so the views stop holding
    // anonymous listeners that point back to the activity.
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
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    // The base binding is cleared last, mirroring the constructor, where it was bound first.
    super.unbind();
  }
}

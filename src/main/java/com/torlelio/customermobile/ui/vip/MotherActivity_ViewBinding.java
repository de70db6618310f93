/*
 * Binds the views of the MotherActivity layout to that activity's fields, routes five click
 * targets to its handler methods, and undoes both in unbind. The constructor runs once with the
 * activity and its root view. The superclass binds its own views first, then each view here is
 * looked up by id. A missing view, or one of the wrong class, stops binding with an exception
 * naming the field or method. The five clickable views are also kept in this object, because
 * unbind detaches their listeners after the activity's fields are already cleared. unbind may be
 * called only once; a second call throws.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class MotherActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value is what marks the binding as
   * released.
   */
  private MotherActivity target;

  /**
   * Views kept so unbind can remove their listeners; img_0_4 and img_1_1 are also assigned to the
   * activity, while the back button and both tab layouts exist only in these fields.
   */
  private View viewImg04;

  private View viewImg11;

  private View viewNavLeft;

  private View viewLayoutTab0;

  private View viewLayoutTab1;

  public MotherActivity_ViewBinding(final MotherActivity target, View source) {
    // Base activity views are bound before this class binds its own; unbind reverses the order by
    // calling the superclass last.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws IllegalStateException with the quoted description if the id is absent
    // from source, so a layout that drops one of these ids fails at bind time rather than with a
    // later NullPointerException.
    target.img_0 = Utils.findRequiredViewAsType(source, R.id.img_0, "field 'img_0'", ImageView.class);
    target.layoutContent_0 = Utils.findRequiredView(source, R.id.layoutContent_0, "field 'layoutContent_0'");
    target.layoutContent_1 = Utils.findRequiredView(source, R.id.layoutContent_1, "field 'layoutContent_1'");
    target.img_0_0 = Utils.findRequiredViewAsType(source, R.id.img_0_0, "field 'img_0_0'", ImageView.class);
    target.img_0_1 = Utils.findRequiredViewAsType(source, R.id.img_0_1, "field 'img_0_1'", ImageView.class);
    target.img_0_2 = Utils.findRequiredViewAsType(source, R.id.img_0_2, "field 'img_0_2'", ImageView.class);
    target.img_0_3 = Utils.findRequiredViewAsType(source, R.id.img_0_3, "field 'img_0_3'", ImageView.class);
    // A view that is both a field and a click target is looked up once as a plain View, then cast
    // to ImageView; the description names both, so an error points at the field and the handler.
    view = Utils.findRequiredView(source, R.id.img_0_4, "field 'img_0_4' and method 'onBuyCardClick'");
    target.img_0_4 = Utils.castView(view, R.id.img_0_4, "field 'img_0_4'", ImageView.class);
    viewImg04 = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the main thread has finished handling the current one, so a double tap calls onBuyCardClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBuyCardClick();
      }
    });
    target.tvTab_0 = Utils.findRequiredViewAsType(source, R.id.tvTab_0, "field 'tvTab_0'", TextView.class);
    target.viewTabBottom_0 = Utils.findRequiredView(source, R.id.viewTabBottom_0, "field 'viewTabBottom_0'");
    target.tvTab_1 = Utils.findRequiredViewAsType(source, R.id.tvTab_1, "field 'tvTab_1'", TextView.class);
    target.viewTabBottom_1 = Utils.findRequiredView(source, R.id.viewTabBottom_1, "field 'viewTabBottom_1'");
    target.img_1_0 = Utils.findRequiredViewAsType(source, R.id.img_1_0, "field 'img_1_0'", ImageView.class);
    // Same field-plus-handler pattern as img_0_4, here routing taps to onCommitClick.
    view = Utils.findRequiredView(source, R.id.img_1_1, "field 'img_1_1' and method 'onCommitClick'");
    target.img_1_1 = Utils.castView(view, R.id.img_1_1, "field 'img_1_1'", ImageView.class);
    viewImg11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCommitClick();
      }
    });
    // The three inputs and the info label are fields only; no listeners are attached to them here.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.etValidCode, "field 'etValidCode'", EditText.class);
    target.tvValidCodeInfo = Utils.findRequiredViewAsType(source, R.id.tvValidCodeInfo, "field 'tvValidCodeInfo'", TextView.class);
    // The back button and the two tab layouts are bound for clicks only and are never stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTab_0, "method 'onTabClick_0'");
    viewLayoutTab0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabClick_0();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTab_1, "method 'onTabClick_1'");
    viewLayoutTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabClick_1();
      }
    });
  }

  @Override
  public void unbind() {
    MotherActivity target = this.target;
    // The field is read, then cleared, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field set in the constructor, so the activity keeps no references to
    // the released views.
    target.img_0 = null;
    target.layoutContent_0 = null;
    target.layoutContent_1 = null;
    target.img_0_0 = null;
    target.img_0_1 = null;
    target.img_0_2 = null;
    target.img_0_3 = null;
    target.img_0_4 = null;
    target.tvTab_0 = null;
    target.viewTabBottom_0 = null;
    target.tvTab_1 = null;
    target.viewTabBottom_1 = null;
    target.img_1_0 = null;
    target.img_1_1 = null;
    target.etName = null;
    target.etMobile = null;
    target.etValidCode = null;
    target.tvValidCodeInfo = null;

    // Removing each listener matters because the anonymous listeners capture the activity through
    // target.
    viewImg04.setOnClickListener(null);
    viewImg04 = null;
    viewImg11.setOnClickListener(null);
    viewImg11 = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewLayoutTab0.setOnClickListener(null);
    viewLayoutTab0 = null;
    viewLayoutTab1.setOnClickListener(null);
    viewLayoutTab1 = null;

    // Superclass cleanup runs last, mirroring the constructor, which bound the base views first.
    super.unbind();
  }
}

/*
 * Attaches RecipientInfoActivity's two text inputs and its back and submit clicks to the layout,
 * and detaches them on unbind. The clickable views are kept in fields so unbind can remove their
 * listeners after nulling the inputs. The target is cleared first, so unbinding twice throws.
 */
package com.torlelio.customermobile.ui.call;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class RecipientInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecipientInfoActivity target;

  private View btnNavLeftView;

  private View tvActionView;

  public RecipientInfoActivity_ViewBinding(final RecipientInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Both inputs must exist as EditText; otherwise the lookup throws with the quoted field name.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAction, "method 'onActionClick'");
    tvActionView = view;
    // Debouncing keeps a fast double tap from submitting the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    RecipientInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etMobile = null;

    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    tvActionView.setOnClickListener(null);
    tvActionView = null;

    // The base binding is released after this class's own fields and listeners are cleared.
    super.unbind();
  }
}

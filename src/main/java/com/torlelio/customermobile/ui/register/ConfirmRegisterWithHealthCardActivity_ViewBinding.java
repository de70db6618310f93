/*
 * Connects the activity's bound fields and click methods to the inflated layout. The constructor
 * looks up each id in source, stores the view on target and attaches a debounced listener that
 * calls the matching method, and unbind undoes all of it. A missing id fails at construction,
 * because every lookup is a required one.
 */
package com.torlelio.customermobile.ui.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

public class ConfirmRegisterWithHealthCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private ConfirmRegisterWithHealthCardActivity target;

  /**
   * The four click views are kept so unbind can detach their listeners; btnNavLeft and tvActionBuy
   * have no field on the activity, so these are the only references to them.
   */
  private View customerInfoView;

  private View editCustomerView;

  private View navLeftView;

  private View actionBuyView;

  public ConfirmRegisterWithHealthCardActivity_ViewBinding(
      final ConfirmRegisterWithHealthCardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tvHospital, "field 'tvHospital'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutCustomerInfo, "field 'layoutCustomerInfo' and method 'onCustomerInfoClick'");
    target.layoutCustomerInfo = view;
    customerInfoView = view;
    // DebouncingOnClickListener merges quick repeated taps, so a double tap does not call the
    // method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEditCustomer, "field 'tvEditCustomer' and method 'onEditCustomerClick'");
    // tvEditCustomer is both a field and a click target, so the view is found untyped for the
    // listener and cast for the TextView field; layoutCustomerInfo needs no cast because its field
    // is a plain View.
    target.tvEditCustomer = Utils.castView(view, R.id.tvEditCustomer, "field 'tvEditCustomer'", TextView.class);
    editCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCustomerClick();
      }
    });
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerMobile = Utils.findRequiredViewAsType(source, R.id.tvCustomerMobile, "field 'tvCustomerMobile'", TextView.class);
    target.tvCustomerCardNo = Utils.findRequiredViewAsType(source, R.id.tvCustomerCardNo, "field 'tvCustomerCardNo'", TextView.class);
    target.edCase = Utils.findRequiredViewAsType(source, R.id.edCase, "field 'edCase'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvAccompanyServicePriceNone = Utils.findRequiredViewAsType(source, R.id.tvAccompanyServicePriceNone, "field 'tvAccompanyServicePriceNone'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.autoLineFeedLayout = Utils.findRequiredViewAsType(source, R.id.auto_line_layout, "field 'autoLineFeedLayout'", AutoLineFeedLayout.class);
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    navLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionBuy, "method 'onActionByClick'");
    actionBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionByClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmRegisterWithHealthCardActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so the binding already reads as unbound while they are
    // nulled.
    this.target = null;

    // Nulling each field drops the activity's references to views of the destroyed layout.
    target.tvTime = null;
    target.tvHospital = null;
    target.tvAddress = null;
    target.layoutCustomerInfo = null;
    target.tvEditCustomer = null;
    target.tvCustomerName = null;
    target.tvCustomerMobile = null;
    target.tvCustomerCardNo = null;
    target.edCase = null;
    target.scrollView = null;
    target.tvAccompanyServicePriceNone = null;
    target.tvTips = null;
    target.autoLineFeedLayout = null;

    // Removing the listeners stops the views from holding anonymous classes that reference target.
    customerInfoView.setOnClickListener(null);
    customerInfoView = null;
    editCustomerView.setOnClickListener(null);
    editCustomerView = null;
    navLeftView.setOnClickListener(null);
    navLeftView = null;
    actionBuyView.setOnClickListener(null);
    actionBuyView = null;

    // The base bindings are released last, after this class's own.
    super.unbind();
  }
}

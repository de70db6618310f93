/*
 * Looks up each view of the confirm-order layout by id, stores it in the matching activity field
 * and routes clicks on seven views to the activity's handlers through DebouncingOnClickListener. A
 * view that both fills a field and takes a click is fetched once and used for both. The clicked
 * views are also held here so unbind can remove their listeners after nulling every field; a
 * second unbind throws, and the base binding is unbound last.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class ConfirmQuickRegisterOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind, which uses null as its already-cleared marker.
   */
  private ConfirmQuickRegisterOrderActivity target;

  private View viewAccompanyService;

  private View viewCustomerInfo;

  private View viewNavLeft;

  private View viewEditCustomer;

  private View viewActionBuy;

  private View viewDepartment;

  private View viewDate;

  public ConfirmQuickRegisterOrderActivity_ViewBinding(final ConfirmQuickRegisterOrderActivity target,
      View source) {
    // The base binding binds its own views before this class binds the rest.
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click; the description names both in the error
    // raised if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.layoutCustomerInfo, "field 'layoutCustomerInfo' and method 'onCustomerInfoClick'");
    target.layoutCustomerInfo = view;
    viewCustomerInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEditCustomer, "field 'tvEditCustomer' and method 'onEditCustomerClick'");
    // castView checks that the shared view is a TextView before storing it in the field.
    target.tvEditCustomer = Utils.castView(view, R.id.tvEditCustomer, "field 'tvEditCustomer'", TextView.class);
    viewEditCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCustomerClick();
      }
    });
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerMobile = Utils.findRequiredViewAsType(source, R.id.tvCustomerMobile, "field 'tvCustomerMobile'", TextView.class);
    target.tvCustomerCardNo = Utils.findRequiredViewAsType(source, R.id.tvCustomerCardNo, "field 'tvCustomerCardNo'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tvDepartment, "field 'tvDepartment'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.edCase = Utils.findRequiredViewAsType(source, R.id.edCase, "field 'edCase'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvAccompanyServicePriceNone = Utils.findRequiredViewAsType(source, R.id.tvAccompanyServicePriceNone, "field 'tvAccompanyServicePriceNone'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvAccompanyService = Utils.findRequiredViewAsType(source, R.id.tvAccompanyService, "field 'tvAccompanyService'", TextView.class);
    // Both fields are declared as plain View in the activity, so no type cast is needed.
    target.layoutAccompanyServiceNone = Utils.findRequiredView(source, R.id.layoutAccompanyServiceNone, "field 'layoutAccompanyServiceNone'");
    target.tvAccompanyServicePrice = Utils.findRequiredView(source, R.id.tvAccompanyServicePrice, "field 'tvAccompanyServicePrice'");
    target.tvAccompanyServiceInfo = Utils.findRequiredViewAsType(source, R.id.tvAccompanyServiceInfo, "field 'tvAccompanyServiceInfo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // btnNavLeft is bound only for its click; the activity reaches this view with findViewById
    // instead.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDepartment, "method 'onSelectDeptClick'");
    viewDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDeptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDate, "method 'onSelectDateClick'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutAccompanyService, "method 'onAccompanyServiceClick'");
    viewAccompanyService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccompanyServiceClick();
      }
    });
    // The description uses the handler name as the activity spells it.
    view = Utils.findRequiredView(source, R.id.tvActionBuy, "method 'onActionByClick'");
    viewActionBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionByClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps target usable for the clearing below after this.target is set to null.
    ConfirmQuickRegisterOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCustomerInfo = null;
    target.tvEditCustomer = null;
    target.tvCustomerName = null;
    target.tvCustomerMobile = null;
    target.tvCustomerCardNo = null;
    target.tvDepartment = null;
    target.tvDate = null;
    target.edCase = null;
    target.scrollView = null;
    target.tvAccompanyServicePriceNone = null;
    target.tvTips = null;
    target.tvAccompanyService = null;
    target.layoutAccompanyServiceNone = null;
    target.tvAccompanyServicePrice = null;
    target.tvAccompanyServiceInfo = null;
    target.tvPrice = null;

    // Each listener holds target, so every saved click view is detached as well as forgotten.
    viewCustomerInfo.setOnClickListener(null);
    viewCustomerInfo = null;
    viewEditCustomer.setOnClickListener(null);
    viewEditCustomer = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewDepartment.setOnClickListener(null);
    viewDepartment = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewAccompanyService.setOnClickListener(null);
    viewAccompanyService = null;
    viewActionBuy.setOnClickListener(null);
    viewActionBuy = null;

    // Base bindings are released last, after this subclass's own.
    super.unbind();
  }
}

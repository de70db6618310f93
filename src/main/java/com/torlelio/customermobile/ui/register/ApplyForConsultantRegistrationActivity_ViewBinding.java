/*
 * Connects the layout to the application activity. The constructor looks up each required view by
 * id, casts it to the field's type and stores it in the activity. It also hooks click listeners
 * that forward to the activity's handler methods. References to the five clickable views are kept
 * so unbind can detach their listeners. unbind clears every field it set, detaches the listeners
 * and then lets the base class clear its own bindings; a second call throws because target is
 * already null.
 */
package com.torlelio.customermobile.ui.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

public class ApplyForConsultantRegistrationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private ApplyForConsultantRegistrationActivity target;

  private View viewLayoutCustomerInfo;

  private View viewEditCustomer;

  private View viewNavLeft;

  private View viewLayoutTop;

  private View viewActionBuy;

  public ApplyForConsultantRegistrationActivity_ViewBinding(
      final ApplyForConsultantRegistrationActivity target, View source) {
    // The base class binds its own views before this class binds the ones declared here.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type, so the layout must contain each of these ids.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tvHospital, "field 'tvHospital'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tvDepartment, "field 'tvDepartment'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tvOrderCount, "field 'tvOrderCount'", TextView.class);
    target.tvSpeciality = Utils.findRequiredViewAsType(source, R.id.tvSpeciality, "field 'tvSpeciality'", TextView.class);
    // This view is kept as a plain View, so no cast is made; it both fills a field and carries a
    // click handler.
    view = Utils.findRequiredView(source, R.id.layoutCustomerInfo, "field 'layoutCustomerInfo' and method 'onCustomerInfoClick'");
    target.layoutCustomerInfo = view;
    viewLayoutCustomerInfo = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so one tap cannot open two contact screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomerInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEditCustomer, "field 'tvEditCustomer' and method 'onEditCustomerClick'");
    // The view is looked up once and then cast, since the same instance serves as the field and as
    // the click target.
    target.tvEditCustomer = Utils.castView(view, R.id.tvEditCustomer, "field 'tvEditCustomer'", TextView.class);
    viewEditCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditCustomerClick();
      }
    });
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerMobile = Utils.findRequiredViewAsType(source, R.id.tvCustomerMobile, "field 'tvCustomerMobile'", TextView.class);
    target.tvCustomerCardNo = Utils.findRequiredViewAsType(source, R.id.tvCustomerCardNo, "field 'tvCustomerCardNo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.edCase = Utils.findRequiredViewAsType(source, R.id.edCase, "field 'edCase'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.autoLineFeedLayout = Utils.findRequiredViewAsType(source, R.id.auto_line_layout, "field 'autoLineFeedLayout'", AutoLineFeedLayout.class);
    target.tvDateTip = Utils.findRequiredViewAsType(source, R.id.tvDateTip, "field 'tvDateTip'", TextView.class);
    // The back button, the top layout and the buy button have no fields; they are only looked up
    // to attach their handlers.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTop, "method 'onDoctorInfoClick'");
    viewLayoutTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoctorInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionBuy, "method 'onActionByClick'");
    viewActionBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionByClick();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyForConsultantRegistrationActivity target = this.target;
    // A second unbind fails fast instead of dereferencing the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.imgAvatar = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvHospital = null;
    target.tvDepartment = null;
    target.ratingBar = null;
    target.tvScore = null;
    target.tvOrderCount = null;
    target.tvSpeciality = null;
    target.layoutCustomerInfo = null;
    target.tvEditCustomer = null;
    target.tvCustomerName = null;
    target.tvCustomerMobile = null;
    target.tvCustomerCardNo = null;
    target.tvDate = null;
    target.edCase = null;
    target.scrollView = null;
    target.autoLineFeedLayout = null;
    target.tvDateTip = null;

    // Listeners are cleared so the views stop holding callbacks into the activity.
    viewLayoutCustomerInfo.setOnClickListener(null);
    viewLayoutCustomerInfo = null;
    viewEditCustomer.setOnClickListener(null);
    viewEditCustomer = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewLayoutTop.setOnClickListener(null);
    viewLayoutTop = null;
    viewActionBuy.setOnClickListener(null);
    viewActionBuy = null;

    // The base bindings are released last, reversing the order of the constructor.
    super.unbind();
  }
}

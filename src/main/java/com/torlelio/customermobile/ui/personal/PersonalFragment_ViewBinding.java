/*
 * Butter Knife binding for PersonalFragment: the constructor looks up each required view by id and
 * stores it on the fragment. It attaches debounced click listeners that forward to the fragment's
 * handler methods, and it loads three string resources onto the fragment. The views that carry
 * listeners are also held here so that unbind can detach them. unbind reverses the constructor: it
 * nulls the fragment's view fields, removes every listener and then lets the base binding clear
 * its own bindings, and it may run only once per binding.
 */
package com.torlelio.customermobile.ui.personal;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;

public class PersonalFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind checks it for null to detect a second call.
   */
  private PersonalFragment target;

  /**
   * Each of these views gets a click listener in the constructor and is kept only so unbind can
   * remove that listener. Only proxyView is also stored on the fragment.
   */
  private View proxyView;
  private View loginView;
  private View registerView;
  private View userTopView;
  private View myOrderView;
  private View vipOrderView;
  private View callHistoryView;
  private View callCaseView;
  private View orderMoreView;
  private View orderTab0View;
  private View orderTab1View;
  private View orderTab2View;
  private View orderTab3View;
  private View casebookView;
  private View doctorView;
  private View contactsView;
  private View scanView;
  private View accountBalanceView;
  private View withdrawView;
  private View couponView;
  private View healthCardView;
  private View settingsView;
  private View customerServiceView;

  /**
   * The parent constructor runs first, so the base binding's views are bound before this class's
   * own views.
   */
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails with an exception that quotes the given description if the id is
    // missing from the layout, instead of leaving a null field to fail later.
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.layoutUnlogin = Utils.findRequiredView(source, R.id.layoutUnlogin, "field 'layoutUnlogin'");
    target.layoutContentView = Utils.findRequiredView(source, R.id.layoutContentView, "field 'layoutContentView'");
    target.rechargeDesc = Utils.findRequiredViewAsType(source, R.id.rechargeDesc, "field 'rechargeDesc'", TextView.class);
    target.layoutOrderNum_0 = Utils.findRequiredView(source, R.id.layoutOrderNum_0, "field 'layoutOrderNum_0'");
    target.layoutOrderNum_1 = Utils.findRequiredView(source, R.id.layoutOrderNum_1, "field 'layoutOrderNum_1'");
    target.layoutOrderNum_2 = Utils.findRequiredView(source, R.id.layoutOrderNum_2, "field 'layoutOrderNum_2'");
    target.layoutOrderNum_3 = Utils.findRequiredView(source, R.id.layoutOrderNum_3, "field 'layoutOrderNum_3'");
    target.tvOrderNum_0 = Utils.findRequiredViewAsType(source, R.id.tvOrderNum_0, "field 'tvOrderNum_0'", TextView.class);
    target.tvOrderNum_1 = Utils.findRequiredViewAsType(source, R.id.tvOrderNum_1, "field 'tvOrderNum_1'", TextView.class);
    target.tvOrderNum_2 = Utils.findRequiredViewAsType(source, R.id.tvOrderNum_2, "field 'tvOrderNum_2'", TextView.class);
    target.tvOrderNum_3 = Utils.findRequiredViewAsType(source, R.id.tvOrderNum_3, "field 'tvOrderNum_3'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    // One local is reused for every clickable view; each is copied into its own field before the
    // local is reassigned.
    View view;
    // This view serves both as the fragment's layoutMyProxy field and as the onMyProxyClick
    // target, which is why its description names both.
    view = Utils.findRequiredView(source, R.id.layoutMyProxy, "field 'layoutMyProxy' and method 'onMyProxyClick'");
    target.layoutMyProxy = view;
    proxyView = view;
    // The debouncing listener drops rapid repeat taps, so one double tap opens a screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyProxyClick();
      }
    });
    // The login, register and other purely clickable views are held only here and are never
    // written onto the fragment.
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onLoginViewClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onRegisterViewClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutUserTop, "method 'onUserTopClick'");
    userTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserTopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyOrder, "method 'onOrderClick'");
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutVipOrder, "method 'onVipOrderClick'");
    vipOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVipOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyCallHistory, "method 'onCallHistoryClick'");
    callHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyCallCase, "method 'onCallCaseClick'");
    callCaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallCaseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOrderMore, "method 'onOrderMoreClick'");
    orderMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderMoreClick();
      }
    });
    // The four order tabs are bound in index order, each to the handler that opens the order list
    // at that index.
    view = Utils.findRequiredView(source, R.id.layoutOrder_0, "method 'onLayoutOrderClick_0'");
    orderTab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutOrderClick_0();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOrder_1, "method 'onLayoutOrderClick_1'");
    orderTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutOrderClick_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOrder_2, "method 'onLayoutOrderClick_2'");
    orderTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutOrderClick_2();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOrder_3, "method 'onLayoutOrderClick_3'");
    orderTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutOrderClick_3();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyCasebook, "method 'onCasebookClick'");
    casebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCasebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyDoctor, "method 'onDoctorClick'");
    doctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoctorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyContacts, "method 'onMyContactsClick'");
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyContactsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutScan, "method 'onScanClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyAccountBalance, "method 'onAccountBalanceClick'");
    accountBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountBalanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyWithdraw, "method 'onWithdrawClick'");
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithdrawClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyCoupon, "method 'onMyCouponClick'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCouponClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyHealthCard, "method 'onMyHealthCardClick'");
    healthCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyHealthCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSettings, "method 'onSettingsClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCustomerService, "method 'onCustomerServiceClick'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerServiceClick();
      }
    });
    // The strings are read from the source view's context. The fragment's TEXT_MALE, TEXT_FEMALE
    // and TEXT_AGE_UNIT are set here, which is why refreshUserInfo can use them.
    Resources resources = source.getContext().getResources();
    target.TEXT_FEMALE = resources.getString(R.string.text_gender_female);
    target.TEXT_MALE = resources.getString(R.string.text_gender_male);
    target.TEXT_AGE_UNIT = resources.getString(R.string.text_age_unit);
  }

  /**
   * Clears every reference taken in the constructor so the fragment does not keep its destroyed
   * views.
   */
  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeat call fails at the check
    // above rather than partway through.
    this.target = null;

    // Nulls the fragment's view fields. The three string fields keep their values.
    target.tvNavTitle = null;
    target.layoutUnlogin = null;
    target.layoutContentView = null;
    target.rechargeDesc = null;
    target.layoutOrderNum_0 = null;
    target.layoutOrderNum_1 = null;
    target.layoutOrderNum_2 = null;
    target.layoutOrderNum_3 = null;
    target.tvOrderNum_0 = null;
    target.tvOrderNum_1 = null;
    target.tvOrderNum_2 = null;
    target.tvOrderNum_3 = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvGender = null;
    target.tvAge = null;
    target.layoutMyProxy = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds a
    // listener that points back to the fragment.
    proxyView.setOnClickListener(null);
    proxyView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    userTopView.setOnClickListener(null);
    userTopView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    vipOrderView.setOnClickListener(null);
    vipOrderView = null;
    callHistoryView.setOnClickListener(null);
    callHistoryView = null;
    callCaseView.setOnClickListener(null);
    callCaseView = null;
    orderMoreView.setOnClickListener(null);
    orderMoreView = null;
    orderTab0View.setOnClickListener(null);
    orderTab0View = null;
    orderTab1View.setOnClickListener(null);
    orderTab1View = null;
    orderTab2View.setOnClickListener(null);
    orderTab2View = null;
    orderTab3View.setOnClickListener(null);
    orderTab3View = null;
    casebookView.setOnClickListener(null);
    casebookView = null;
    doctorView.setOnClickListener(null);
    doctorView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    accountBalanceView.setOnClickListener(null);
    accountBalanceView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    healthCardView.setOnClickListener(null);
    healthCardView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;

    // The base binding is cleared last, after this class's own references.
    super.unbind();
  }
}

/*
 * Fills the @Extra, @Bean and @ViewById fields of CreateHospitalServiceOrderActivity and forwards
 * clicks and activity results to its methods. onCreate attaches six beans and reads the extras
 * before super.onCreate, then sets the layout. Setting the layout notifies onViewChanged, which
 * binds the views, attaches click listeners and finally calls setupViews. Request code 10 is the
 * only result routed to the parent. The nested builder puts extras into the start intent under the
 * keys loadExtras reads.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.AlipayService_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.logic.WeixinPayService_;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateHospitalServiceOrderActivity_
  extends CreateHospitalServiceOrderActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Receives the listener registered during injection; every setContentView overload notifies it
   * so binding follows the layout.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Starting point for opening the order screen with orderId, service, hospitalName and price as
   * extras.
   */
  public static CreateHospitalServiceOrderIntentBuilder intent(Context context) {
    return new CreateHospitalServiceOrderIntentBuilder(context);
  }

  private void init_(Bundle savedInstanceState)
  {
    injectDependencies();
    loadExtras();
  }

  private void injectDependencies()
  {
    // Registration happens while onCreate has this notifier installed, so this activity becomes
    // its listener; the beans are ready before super.onCreate and the parent's setupViews use
    // them.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    paymentInfoLoader = MemberBean_.getInstance_(this);
    hospitalOrderService = HospitalListBean3_.getInstance_(this);
    currentUserService = LoginChecker_.getInstance_(this);
    paymentHelper = OrderService3_.getInstance_(this);
    aliPayService = AlipayService_.getInstance_(this);
    weixinPayService = WeixinPayService_.getInstance_(this);
  }

  private void loadExtras()
  {
    // Each value is copied only when its key exists, so absent keys leave orderId and price at 0,
    // service and hospitalName null, and isFromOrderDetail false.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("orderId")) {
        orderId = extras_.getInt("orderId");
      }
      if (extras_.containsKey("price")) {
        price = extras_.getInt("price");
      }
      if (extras_.containsKey("service")) {
        service = ((HospitalService)extras_.getSerializable("service"));
      }
      if (extras_.containsKey("hospitalName")) {
        hospitalName = extras_.getString("hospitalName");
      }if (extras_.containsKey("isFromOrderDetail"))
        isFromOrderDetail = extras_.getBoolean("isFromOrderDetail");
    }
  }

  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the membership card picker's code 10 is forwarded; other codes stop after the
    // superclass call.
    switch (requestCode) {
    case 10:
      onMembershipCardResult(resultCode, data);
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier swap lasts through injection and super.onCreate, where the parent registers
    // with EventBus. The layout is set afterwards, so the event subscription exists before
    // setupViews asks for the balance.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_create_hospital_service_order);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Triggers onViewChanged, which binds fields and then runs setupViews.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void onViewChanged(HasViews hasViews)
  {
    // Lookups return null for ids missing from the layout, and the listener wiring below skips any
    // missing view.
    this.tvName = ((TextView)hasViews.internalFindViewById(R.id.tvName));
    this.tvPrice = ((TextView)hasViews.internalFindViewById(R.id.tvPrice));
    this.tvHospital = ((TextView)hasViews.internalFindViewById(R.id.tvHospital));
    this.layoutPayViaWeixin = ((LinearLayout)hasViews.internalFindViewById(R.id.layoutPayViaWeixin));
    this.layoutPayViaAlipay = ((LinearLayout)hasViews.internalFindViewById(R.id.layoutPayViaAlipay));
    this.layoutMembershipCard = ((LinearLayout)hasViews.internalFindViewById(R.id.layoutMembershipCard));
    this.tvMembershipCardTip = ((TextView)hasViews.internalFindViewById(R.id.tvMembershipCardTip));
    this.layoutAccountBalance = ((LinearLayout)hasViews.internalFindViewById(R.id.layoutAccountBalance));
    this.tvAccountBalance = ((TextView)hasViews.internalFindViewById(R.id.tvAccountBalance));
    this.layoutCoupon = ((LinearLayout)hasViews.internalFindViewById(R.id.layoutCoupon));
    this.tvCoupon = ((TextView)hasViews.internalFindViewById(R.id.tvCoupon));
    this.tvNeedPay = ((TextView)hasViews.internalFindViewById(R.id.tvNeedPay));
    this.layoutPay = ((LinearLayout)hasViews.internalFindViewById(R.id.layoutPay));
    this.tvMembershipCardName = ((TextView)hasViews.internalFindViewById(R.id.tvMembershipCardName));
    this.tvMembershipCardPrice = ((TextView)hasViews.internalFindViewById(R.id.tvMembershipCardPrice));
    View view_tvPay = hasViews.internalFindViewById(R.id.tvPay);
    // Each listener calls the parent's method for the same view, matching its @Click id.
    if (this.layoutAccountBalance != null) {
      this.layoutAccountBalance.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          CreateHospitalServiceOrderActivity_.this.toggleAccountBalance();
        }
      });
    }
    if (this.layoutMembershipCard != null) {
      this.layoutMembershipCard.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          CreateHospitalServiceOrderActivity_.this.chooseMembershipCard();
        }
      });
    }
    if (this.layoutPayViaWeixin != null) {
      this.layoutPayViaWeixin.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          CreateHospitalServiceOrderActivity_.this.selectWeixinPay();
        }
      });
    }
    if (this.layoutPayViaAlipay != null) {
      this.layoutPayViaAlipay.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          CreateHospitalServiceOrderActivity_.this.selectAlipayPay();
        }
      });
    }
    if (view_tvPay != null) {
      view_tvPay.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          CreateHospitalServiceOrderActivity_.this.submitOrder();
        }
      });
    }
    // setupViews runs last so every field it and refreshPaymentViews touch is already bound and
    // every listener is attached.
    setupViews();
  }

  public void setIntent(Intent newIntent)
  {
    // Only the fields change here; views already on screen are not updated by this call.
    super.setIntent(newIntent);
    loadExtras();
  }

  public static class CreateHospitalServiceOrderIntentBuilder extends ActivityIntentBuilder<CreateHospitalServiceOrderIntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public CreateHospitalServiceOrderIntentBuilder(Context context)
    {
      super(context, CreateHospitalServiceOrderActivity_.class);
    }

    /**
     * The extra keys here must match the ones loadExtras checks, or the values arrive as defaults.
     */
    public CreateHospitalServiceOrderIntentBuilder orderId(int orderId) {
      return ((CreateHospitalServiceOrderIntentBuilder)super.extra("orderId", orderId));
    }

    public CreateHospitalServiceOrderIntentBuilder service(HospitalService service)
    {
      return ((CreateHospitalServiceOrderIntentBuilder)super.extra("service", service));
    }

    public CreateHospitalServiceOrderIntentBuilder hospitalName(String hospitalName) {
      return ((CreateHospitalServiceOrderIntentBuilder)super.extra("hospitalName", hospitalName));
    }

    public CreateHospitalServiceOrderIntentBuilder price(int price) {
      return ((CreateHospitalServiceOrderIntentBuilder)super.extra("price", price));
    }

    /**
     * Tries a support fragment, then a framework fragment, then an Activity context to receive the
     * result for requestCode; any other Context is started with startActivity and gets no result.
     * On API 16 and above, the stored options are passed when the call takes them.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if (this.fragment_ != null) {
        if (Build.VERSION.SDK_INT >= 16)
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        else
          this.fragment_.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else if (Build.VERSION.SDK_INT >= 16)
        this.context.startActivity(this.intent, this.lastOptions);
      else {
        this.context.startActivity(this.intent);
      }

      return new PostActivityStarter(this.context);
    }
  }
}

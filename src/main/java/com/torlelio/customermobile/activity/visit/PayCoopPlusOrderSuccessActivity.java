/*
 * Shows an order confirmation screen. setupViews fills the doctor, price, hospital, time and
 * address views from launch extras, picks the tip text by isOfflinePayment, turns parts of the tip
 * and confirm-code texts into colored spans, and then asks orderService to load the order detail.
 * The activity registers with the default EventBus in onCreate, so any OrderDetailEvent posted
 * while it is registered reaches onEventMainThread, which writes that order's confirm code. The
 * confirm button and the back key both log a Flurry event and return to MainActivity at tab index
 * 3.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.OrderDetailEvent;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.local.OrderService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 加号购买成功界面
 *
 */
@EActivity(R.layout.activity_pay_coop_plus_order_success)
public class PayCoopPlusOrderSuccessActivity extends BaseActivity{
    /**
     * Set in setupViews before any span is built; the click and draw callbacks use it for
     * resources and to start the browser.
     */
    private Context activityContext;
    @ViewById
    TextView doctorNameView;
    @ViewById
    TextView priceView;

    @ViewById
    TextView hospitalView;
    @ViewById
    TextView timeView;
    @ViewById
    LinearLayout addressLayout;
    @ViewById
    TextView addressView;
    @ViewById
    TextView orderTipView;
    @ViewById
    TextView orderTipInfoView;
    @ViewById
    TextView confirmButton;

    @ViewById
    LinearLayout serviceInfoLayout;
    @ViewById
    TextView confirmCodeInfoView;
    @ViewById
    TextView confirmCodeView;



    /**
     * Launch values copied from the intent by the subclass's readExtras; a missing key leaves the
     * Java default of null, 0 or false.
     */
    @Extra
    String orderTitle;
    @Extra
    String orderPrice;
    @Extra
    String orderId;
    @Extra
    String orderHospital;
    @Extra
    String orderDepartment;
    @Extra
    String orderTime;
    @Extra
    String orderAddress;
    @Extra
    String orderDuration;
    @Extra
    int orderType;
    @Extra
    int timeLimit;
    @Extra
    int questionLimit;
    @Extra
    int consultantId;
    @Extra
    String doctorName;
    @Extra
    String avatar;
    @Extra
    String doctorTitle;
    @Extra
    String doctorDepartment;
    @Extra
    long endSessionTime;
    @Extra
    boolean isProxy;
    @Extra
    boolean isPayViaMemberCard;
    @Extra
    String sparetimeDes;
    @Extra
    boolean isDepositPay;
    @Extra
    boolean isOfflinePayment;

    /**
     * Filled by the subclass's init_ before onCreate, so setupViews can call loadOrderDetail on
     * it.
     */
    @Bean
    OrderService3 orderService;
    @Bean
    OrderService sessionService;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        // Requires btnNavLeft to exist as an ImageButton in the layout, or this line throws before
        // any text is set.
        ImageButton firstImageButton = (ImageButton) findViewById(R.id.btnNavLeft);
        firstImageButton.setVisibility(View.VISIBLE);
        initTitle(R.string.title_add_order_success);
        activityContext = this;
        doctorNameView.setText(doctorName);
        priceView.setText(orderPrice);
        hospitalView.setText(orderHospital);
        timeView.setText(orderTime + " " + sparetimeDes);
        addressView.setText(orderAddress);
        orderTipInfoView.setText(R.string.tip_select_visit_info);
        // The plain text is set first so the view has content even if the span setup below throws;
        // in the online case it is then replaced by a spanned copy of the same string.
        if (isOfflinePayment){
            orderTipView.setText(R.string.tip_pay_coop_order_success_offline);
        }else{
            orderTipView.setText(R.string.tip_pay_coop_order_success_online);
        }

        try {
            if (!isOfflinePayment) {
                String sourceText = getResources().getString(R.string.tip_pay_coop_order_success_online);
                SpannableString sp = new SpannableString(sourceText);
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebBrowserActivity_.intent(activityContext).title(activityContext.getString(R.string.title_agreement)).url("http://resource.example/service_protocol_co.html").start();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activityContext.getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }
                }, sourceText.length() - 24, sourceText.length() - 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A transparent highlight hides the tap flash, and LinkMovementMethod is what
                // makes the ClickableSpan respond to touches.
                orderTipView.setHighlightColor(Color.TRANSPARENT);
                orderTipView.setText(sp);
                orderTipView.setMovementMethod(LinkMovementMethod.getInstance());

                // When the price text contains 免费, the tip goes back to the plain offline string
                // and replaces the linked text set just above, and the confirm-code line gets a
                // fixed message.
                if (orderPrice.contains("免费")){
                    confirmCodeInfoView.setText("请到医院后出示预约就诊凭证");
                    orderTipView.setText(R.string.tip_pay_coop_order_success_offline);
                }else {
                    String sourceText2 = getString(R.string.text_pay_order_success_confirm_order_online);
                    SpannableString sp2 = new SpannableString(sourceText2);
                    sp2.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(activityContext.getResources().getColor(R.color.price_red));
                            ds.setUnderlineText(false);
                        }
                    }, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    confirmCodeInfoView.setHighlightColor(Color.TRANSPARENT);
                    confirmCodeInfoView.setText(sp2);
                    confirmCodeInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                }


            }else{
                String sourceText2 = getString(R.string.text_pay_order_success_confirm_order_offline);
                SpannableString sp2 = new SpannableString(sourceText2);
                sp2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activityContext.getResources().getColor(R.color.price_red));
                        ds.setUnderlineText(false);
                    }
                }, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                confirmCodeInfoView.setHighlightColor(Color.TRANSPARENT);
                confirmCodeInfoView.setText(sp2);
                confirmCodeInfoView.setMovementMethod(LinkMovementMethod.getInstance());

            }
        }catch (Exception e){

        }
        // Nothing is read back from this call; the confirm code view is filled only by
        // onEventMainThread.
        orderService.loadOrderDetail(orderId);
    }

    @Click(R.id.tvConfirmButton)
    public void returnToMainTab() {
        HashMap<String, String> flurryMap = new HashMap<>();
        flurryMap.put("action", "ConfirmButtonClick");
        FlurryAgent.logEvent("PaySuccessPageClickEvent", flurryMap);
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        // Tab index 3 is passed to MainActivity. With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity
        // already in the task is brought forward and the activities above it, this one included,
        // are closed.
        i.putExtra("tabPosition", 3);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        HashMap<String, String> flurryMap = new HashMap<>();
        flurryMap.put("action", "BackPressed");
        FlurryAgent.logEvent("PaySuccessPageClickEvent", flurryMap);
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        i.putExtra("tabPosition", 3);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens during onCreate, before the subclass calls setContentView and so
        // before setupViews requests the order detail.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy stops events from reaching a destroyed activity and its
        // views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this method on the main thread because of its name, so the TextView can be
     * updated directly.
     */
    public void onEventMainThread(OrderDetailEvent orderDetailEvent){
        confirmCodeView.setText(orderDetailEvent.getOrder().getConfirmCode());

    }
}

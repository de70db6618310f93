/*
 * Shows the receipt after an insurance order is paid. initPage asks InsuranceOrderService to load
 * the order named by the orderId extra. The answer comes back as an OrderLoadedEvent, handled on
 * the main thread, which fills the title, policy, hospital, department, cycle, companion-service
 * and price views. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so the load has to start after registration or the event is missed. The tipContent
 * extra is shown at the bottom, with the hotline number and the protocol title turned into
 * tappable links, and both the back key and the confirm button leave by returning to MainActivity.
 */
package com.torlelio.customermobile.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.OrderLoadedEvent;
import com.torlelio.customermobile.service.logic.InsuranceOrderService;
import com.torlelio.customermobile.model.InsuranceOrder;
import com.torlelio.customermobile.util.PhoneUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_insurance_order_success)
public class PayInsuranceOrderSuccessActivity extends BaseActivity {

    @ViewById
    TextView titleText;
    @ViewById
    LinearLayout policyCodeLayout;
    @ViewById
    TextView policyNoText;
    @ViewById
    TextView productNameText;
    @ViewById
    LinearLayout hospitalLayout;
    @ViewById
    TextView hospitalTipText;
    @ViewById
    TextView hospitalNameText;
    @ViewById
    LinearLayout deptLayout;
    @ViewById
    TextView deptTipText;
    @ViewById
    TextView deptNameText;
    @ViewById
    LinearLayout doctorLayout;
    @ViewById
    TextView doctorNameText;
    @ViewById
    TextView cycleText;
    @ViewById
    TextView accompanyText;
    @ViewById
    TextView priceText;
    @ViewById
    TextView tipContentText;

    @Extra
    String orderId;
    @Extra
    String tipContent;

    @Bean
    InsuranceOrderService insuranceOrderService;

    /**
     * Last order received from OrderLoadedEvent; only that handler writes or reads it.
     */
    private InsuranceOrder order;

    @AfterViews
    protected void initPage() {
        initTitle("支付成功");
        enableBackButton();
        // Only starts the load; the views are filled later in onEventMainThread(OrderLoadedEvent),
        // not here.
        insuranceOrderService.loadOrder(orderId);
    }

    @Click(R.id.tvConfirmButton)
    protected void onConfirmClicked() {
        // Reuses the back-key path so both exits land on the same MainActivity tab.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity on tab position 3 instead of calling super, so this screen is not
        // simply popped; FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
        // MainActivity in the task, this one included.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("tabPosition", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass calls this before setting the layout, and setting the layout is what
        // triggers initPage and the load, so the subscriber exists before any OrderLoadedEvent can
        // be posted.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(OrderLoadedEvent event) {
        order = event.getOrder();

        // Produces a title such as 您已成功购买了“ProductA + 陪诊服务”; the suffix is added only when
        // accompanyService equals 1.
        StringBuffer tip = new StringBuffer();
        tip.append("您已成功购买了“").append(order.getProductName());
        if (order.getAccompanyService() == 1) {
            tip.append(" + 陪诊服务");
        }
        tip.append("”");
        titleText.setText(tip.toString());

        // An empty or null policy number hides the whole row, while the text view below is filled
        // either way.
        if (TextUtils.isEmpty(order.getPolicyNo())) {
            policyCodeLayout.setVisibility(View.GONE);
        }
        policyNoText.setText(order.getPolicyNo());

        productNameText.setText(order.getProductName());
        // Hospital and department rows follow the same rule: hidden when the name is empty, with
        // the requirement label plus a colon set as the tip.
        if (TextUtils.isEmpty(order.getHospitalName())) {
            hospitalLayout.setVisibility(View.GONE);
        }
        hospitalTipText.setText(order.getHospitalRequirement() + ":");
        hospitalNameText.setText(order.getHospitalName());
        if (TextUtils.isEmpty(order.getDeptName())) {
            deptLayout.setVisibility(View.GONE);
        }
        deptTipText.setText(order.getDeptRequirement() + ":");
        deptNameText.setText(order.getDeptName());
        // The doctor row is always hidden on this screen, whatever the order holds.
        doctorLayout.setVisibility(View.GONE);
        cycleText.setText(order.getCycle());
        // accompanyService 1 shows 已购买; any other value shows 未购买.
        accompanyText.setText(order.getAccompanyService() == 1 ? "已购买" : "未购买");
        // The price is formatted through the text_price string resource.
        priceText.setText(getString(R.string.text_price, order.getPrice()));
        // Make the hotline number and the protocol title in the tip clickable
        if (tipContent.contains("4000-123-456") || tipContent.contains("《挂号服务费用补偿保险》")) {
            // Each index is only used under its own contains check, so a -1 for a missing phrase
            // never reaches setSpan. Example: for the tip "call 4000-123-456", phoneStart is 5 and
            // the span covers 5 to 17, because the phrase is 12 characters long.
            int phoneStart = tipContent.indexOf("4000-123-456");
            int protocolStart = tipContent.indexOf("《挂号服务费用补偿保险》");
            try {
                SpannableString ss = new SpannableString(tipContent);
                if (tipContent.contains("4000-123-456")) {
                    // Dials the number without dashes; the span is drawn in the blue colour
                    // resource and without an underline.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            PhoneUtils.call((Activity) context, "4000123456");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.blue));
                            ds.setUnderlineText(false);
                        }
                    }, phoneStart, phoneStart + "4000-123-456".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (tipContent.contains("《挂号服务费用补偿保险》")) {
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Opens the protocol page in the in-app browser, titled with the same
                            // phrase that was tapped.
                            WebBrowserActivity_.intent(context).title("《挂号服务费用补偿保险》").url("http://static.healthcare.example/insurance/insurance_protocol.html").start();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.blue));
                            ds.setUnderlineText(false);
                        }
                    }, protocolStart, protocolStart + "《挂号服务费用补偿保险》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // A transparent highlight stops the tapped span from flashing a background.
                // LinkMovementMethod is what routes touches to the ClickableSpans; without it the
                // links do not respond.
                tipContentText.setHighlightColor(Color.TRANSPARENT);
                tipContentText.setText(ss);
                tipContentText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception ex) {

            }
        } else {
            // With neither phrase present, the tip is shown as plain text.
            tipContentText.setText(tipContent);
        }
    }
}

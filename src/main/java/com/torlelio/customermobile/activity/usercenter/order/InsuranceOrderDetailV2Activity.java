/*
 * Shows an insurance order fetched by id and lets the user pay for it or cancel it while its
 * status is 0. initPage requests the order, and each OrderLoadedEvent stores it in insuranceOrder
 * and redraws every field, so reloads take the same path. An OrderRefreshEvent2 reloads by id and
 * posts OrderPaidEvent3 for other subscribers. AgreementEvent fills the agreement section with a
 * tappable link. All event handling depends on the bus registration made in onCreate and removed
 * in onDestroy.
 */
package com.torlelio.customermobile.activity.usercenter.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.insurance.PayInsuranceOrderActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AgreementEvent;
import com.torlelio.customermobile.event.OrderLoadedEvent;
import com.torlelio.customermobile.event.OrderPaidEvent3;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.service.logic.InsuranceOrderService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.model.InsuranceOrder;
import com.torlelio.customermobile.util.PhoneUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_insurance_order_detail_v2)
public class InsuranceOrderDetailV2Activity extends BaseActivity {

    /**
     * Identifies the order for loading, paying and cancelling.
     */
    @Extra
    String orderId;
    @Bean
    InsuranceOrderService insuranceOrderService;
    @Bean
    OrderService3 orderService;

    @ViewById
    TextView productName;
    @ViewById
    LinearLayout hospitalLayout;
    @ViewById
    TextView hospitalRequirement;
    @ViewById
    TextView hospitalName;
    @ViewById
    LinearLayout deptLayout;
    @ViewById
    TextView deptRequirement;
    @ViewById
    TextView deptName;
    @ViewById
    TextView accompanyService;
    @ViewById
    View priceLayout;
    @ViewById
    TextView payButton;
    @ViewById
    View detailDivider;
    @ViewById
    View cancelLayout;
    @ViewById
    TextView statusText;
    @ViewById
    ImageView statusIcon;
    @ViewById
    TextView price;
    @ViewById
    TextView orderNo;
    @ViewById
    TextView payHint;
    @ViewById
    TextView agreementSummary;
    @ViewById
    View agreementLayout;
    @ViewById
    TextView agreementLink;

    /**
     * Null until the first OrderLoadedEvent; onPayClick reads its status.
     */
    private InsuranceOrder insuranceOrder;

    @AfterViews
    protected void initPage() {
        initTitle("订单详情");
        enableBackButton();
        findViewById(R.id.imgContactCall).setVisibility(View.VISIBLE);

        // The fields stay empty until an OrderLoadedEvent is handled.
        insuranceOrderService.loadOrder(orderId);
    }

    @Click(R.id.imgContactCall)
    protected void onCallServiceClick() {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setMessage(getString(R.string.tip_customer_service_call));
        confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.call(InsuranceOrderDetailV2Activity.this, "4001112222");
            }
        });
        confirmDialog.create().show();
    }

    @Click(R.id.tvAction)
    protected void onPayClick() {
        // Only status 0 opens the pay screen. It is started without a request code, so no result
        // comes back to this screen.
        if (insuranceOrder.getStatus() == 0) {
            PayInsuranceOrderActivity_.intent(context).orderId(orderId).start();
        }
    }

    @Click(R.id.tvCancel)
    protected void onCancelClick() {
        // There is no status check here; after a load, the cancel control is visible only at
        // status 0. The cancel request is sent only after the user confirms.
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
        confirmDialog.setMessage("是否取消订单？");
        confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                insuranceOrderService.cancelOrder(orderId);
            }
        });
        confirmDialog.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OrderLoadedEvent event) {
        // Every load overwrites the stored order and redraws the fields.
        insuranceOrder = event.getOrder();

        orderService.load(7, 0, 0);

        productName.setText(insuranceOrder.getProductName());

        // An empty hospital name hides its row; the department row below follows the same rule.
        if (TextUtils.isEmpty(insuranceOrder.getHospitalName())) {
            hospitalLayout.setVisibility(View.GONE);
        }
        // Requirement labels get a trailing colon before the name.
        hospitalRequirement.setText(insuranceOrder.getHospitalRequirement() + ":");
        hospitalName.setText(insuranceOrder.getHospitalName());

        if (TextUtils.isEmpty(insuranceOrder.getDeptName())) {
            deptLayout.setVisibility(View.GONE);
        }
        deptRequirement.setText(insuranceOrder.getDeptRequirement() + ":");
        deptName.setText(insuranceOrder.getDeptName());

        // A value of 1 shows the purchased label; any other value shows the not-purchased one.
        accompanyService.setText(insuranceOrder.getAccompanyService() == 1 ? "已购买":"未购买");

        // %d needs an integral price; for example, 25 gives ¥25.
        price.setText(String.format("¥%d", insuranceOrder.getPrice()));

        orderNo.setText(insuranceOrder.getOrderNo());

        // Pay button, hint, divider and cancel are hidden first and the ok icon is set, so only
        // status 0 turns the pay controls and the unpaid icon back on.
        priceLayout.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);
        payHint.setVisibility(View.GONE);
        detailDivider.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);

        statusText.setText(insuranceOrder.getStatusName());
        statusIcon.setImageResource(R.drawable.icon_order_status_ok);

        if (insuranceOrder.getStatus() == 0) {
            payButton.setVisibility(View.VISIBLE);
            payHint.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);

            statusIcon.setImageResource(R.drawable.icon_order_status_unpay);
        } else {
            payButton.setVisibility(View.GONE);
            payHint.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(AgreementEvent event) {
        // Empty text leaves the agreement section untouched.
        if (TextUtils.isEmpty(event.getText())) return;
        agreementLayout.setVisibility(View.VISIBLE);
        agreementSummary.setText(event.getText());

        try {
            SpannableString spanString = new SpannableString("附：《挂号服务费用补偿保险》");
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(context)
                            .title(context.getString(R.string.title_visit_order_faq))
                            .url("http://st.clinic-service.example/insurance/insurance_protocol.html")
                            .start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Blue and without underline, drawn over the default link style.
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            };

            // The span runs from index 2 to the end, so the first two characters stay plain;
            // LinkMovementMethod below makes it tappable.
            spanString.setSpan(span, 2, "附：《挂号服务费用补偿保险》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementLink.setHighlightColor(Color.TRANSPARENT);// 点击后的背景
            agreementLink.setText(spanString);
            agreementLink.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {}
    }

    public void onEventMainThread(OrderRefreshEvent2 event) {
        // Reloads the order by id and posts OrderPaidEvent3 for other subscribers.
        insuranceOrderService.loadOrder(orderId);
        EventBus.getDefault().post(new OrderPaidEvent3());
    }
}

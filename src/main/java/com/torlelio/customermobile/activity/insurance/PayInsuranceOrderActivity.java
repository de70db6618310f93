/*
 * Pay screen for one insurance order. It loads the order for display, lets the user pick WeChat or
 * Alipay, asks OrderService3 for a payment URL, opens that URL and then checks the outcome. The
 * flow is event-driven: submitPayment triggers requestPay, a PayUrlEvent opens the URL with
 * request code 55 or 56, and the matching result callback calls checkPayResult after 500 ms. A
 * PayResultEvent2 then either opens the order's detail screen and closes this one, or shows a
 * failure toast. payType is the state shared by the selection clicks, submitPayment and the
 * PayUrlEvent handler.
 */
package com.torlelio.customermobile.activity.insurance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.order.InsuranceOrderDetailV2Activity_;
import com.torlelio.customermobile.event.OrderChangedEvent2;
import com.torlelio.customermobile.event.OrderLoadedEvent;
import com.torlelio.customermobile.event.PayResultEvent2;
import com.torlelio.customermobile.event.PayUrlEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.logic.InsuranceOrderService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.model.InsuranceOrder;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_insurance_order)
public class PayInsuranceOrderActivity extends BaseActivity {

    @ViewById
    ImageView avatarImage;
    @ViewById
    TextView insuranceNameText;
    @ViewById
    LinearLayout hospitalLayout;
    @ViewById
    TextView hospitalTipText;
    @ViewById
    TextView hospitalText;
    @ViewById
    LinearLayout deptLayout;
    @ViewById
    TextView deptTipText;
    @ViewById
    TextView deptText;
    @ViewById
    TextView cycleText;
    @ViewById
    TextView priceText;

    @ViewById
    LinearLayout accompanyLayout;
    @ViewById
    TextView accompanyPriceText;

    @ViewById
    LinearLayout weixinLayout;
    @ViewById
    LinearLayout alipayLayout;

    @ViewById
    TextView needPayText;

    @Extra
    String orderId;

    @Bean
    OrderService3 payService;
    @Bean
    InsuranceOrderService orderService;

    /**
     * Numeric form of orderId, parsed once in initViews and reused by every pay request and result
     * check.
     */
    private int orderIdNumber;
    // 7 = WeChat pay, 2 = Alipay
    private int payType;

    private InsuranceOrder order;
    /**
     * Created in initViews before the load request, because the OrderLoadedEvent handler uses it.
     */
    private ImageLoader2 imageLoader;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_create_order);

        // parseInt throws NumberFormatException if orderId is null or not plain decimal digits, so
        // the extra must be an integer string.
        orderIdNumber = Integer.parseInt(orderId);
        // WeChat is the default. The highlight and payType are set together here, as in both
        // select handlers, so the highlighted row always matches what submitPayment sends.
        weixinLayout.setSelected(true);
        payType = 7;
        imageLoader = new ImageLoader2();
        orderService.loadOrder(orderId);
    }

    /**
     * resultCode and data are ignored. Whatever the external app returns, checkPayResult runs
     * after 500 ms on a Handler created on the calling (main) thread.
     */
    @OnActivityResult(55)
    protected void onWeixinPayReturn(int resultCode, Intent data) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                payService.checkPayResult(orderIdNumber);
            }
        }, 500);
    }

    @Click(R.id.layoutPayViaWeixin)
    protected void selectWeixinPay() {
        payType = 7;
        weixinLayout.setSelected(true);
        alipayLayout.setSelected(false);
    }

    /**
     * Handled the same way as the WeChat return: resultCode is ignored and the check follows a 500
     * ms delay.
     */
    @OnActivityResult(56)
    protected void onAlipayReturn(int resultCode, Intent data) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                payService.checkPayResult(orderIdNumber);
            }
        }, 500);
    }
    @Click(R.id.layoutPayViaAlipay)
    protected void selectAlipayPay() {
        payType = 2;
        weixinLayout.setSelected(false);
        alipayLayout.setSelected(true);
    }

    @Click(R.id.tvPay)
    protected void submitPayment() {
        // Sends the currently selected payType; the reply comes back as a PayUrlEvent, not as a
        // return value.
        payService.requestPay(orderIdNumber, payType);
    }

    public void onEventMainThread(OrderLoadedEvent event) {
        order = event.getOrder();

        imageLoader.displayImage(context,avatarImage,order.getIcon(),R.drawable.image_load_default,true);

        insuranceNameText.setText(order.getProductName());

        if (TextUtils.isEmpty(order.getHospitalName())) {
            hospitalLayout.setVisibility(View.GONE);
        }
        // A colon is appended to each requirement label here, which the detail screen does not do.
        hospitalTipText.setText(order.getHospitalRequirement()+":");
        hospitalText.setText(order.getHospitalName());

        if (TextUtils.isEmpty(order.getDeptName())) {
            deptLayout.setVisibility(View.GONE);
        }
        deptTipText.setText(order.getDeptRequirement()+":");
        deptText.setText(order.getDeptName());

        cycleText.setText(order.getCycle());
        // This row shows the original price, while needPayText below shows getPrice as the amount
        // due.
        priceText.setText(getString(R.string.text_price,order.getOriginalPrice()));

        // The accompany row is shown only when accompanyService is 1, and its price gets a
        // hand-added ¥ prefix instead of going through the text_price resource.
        if (order.getAccompanyService() == 1) {
            accompanyLayout.setVisibility(View.VISIBLE);
            accompanyPriceText.setText("¥" + order.getWithFees());
        }

        needPayText.setText(getString(R.string.text_price,order.getPrice()));
    }

    public void onEventMainThread(PayUrlEvent event) {
        // For WeChat (7), the URL goes to whichever app handles ACTION_VIEW, with request code 55.
        // Any other payType opens AlipayWebActivity_ with code 56, and an empty URL then opens
        // nothing.
        if (payType == 7) {
            Intent weixinIntent = new Intent();
            weixinIntent.setAction(Intent.ACTION_VIEW);
            weixinIntent.setData(Uri.parse(event.getUrl()));
            startActivityForResult(weixinIntent, 55);
        } else {
            if (!TextUtils.isEmpty(event.getUrl())) {
                AlipayWebActivity_.intent(context)
                        .url(event.getUrl())
                        .startForResult(56);
            }
        }
    }

    /**
     * On success, the detail screen opens, OrderChangedEvent2 informs other listeners and this
     * screen finishes. On failure, the screen stays open with the current selection, so the user
     * can pay again.
     */
    public void onEventMainThread(PayResultEvent2 event) {
        if (event.isSuccess()) {
            InsuranceOrderDetailV2Activity_.intent(context)
                    .orderId(orderId)
                    .start();

            EventBus.getDefault().post(new OrderChangedEvent2());
            finish();
        }else {
            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Subscribed before the layout is set, so the OrderLoadedEvent requested in initViews reaches
     * this object.
     */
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
}

/*
 * Lets the user pay a pending home-visit registration order before a countdown runs out, choosing
 * pay mode 1 or 5 and optionally a voucher, a deduction card and the service-fee offset. The card
 * and voucher come back as activity results with request codes 10 and 11, and every change of
 * selection reruns refreshPrice, which recomputes payableAmount from price and decides which rows
 * are visible. submitOrder passes the chosen ids and pay type to orderPayer, and the outcome
 * arrives over EventBus. PayResultEvent starts an AlipayService or WeixinPayService payment, or a
 * delayed status check. PayStatusEvent and PaySuccessEvent3 either hand the result back to the
 * caller or open the success page.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Intent;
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
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.event.PayStatusEvent;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.logic.AlipayService;
import com.torlelio.customermobile.service.logic.WeixinPayService;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.service.local.OrderStatusService;
import com.torlelio.customermobile.service.local.OrderService;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 *
 * 创建上门预约挂号订单（待支付）
 *
 */
@EActivity(R.layout.activity_pay_register_order)
public class PayRegisterOrderActivity extends BaseActivity {

    @ViewById
    LinearLayout payLayout;
    @ViewById
    TextView cardNameText;
    @ViewById
    TextView cardBalanceText;
    @ViewById
    ImageView cardCheckIcon;

    /**
     * Creates the payment request and checks the pay status; its results arrive as bus events, not
     * as return values.
     */
    @Bean
    OrderService3 orderPayer;
    /**
     * Used for pay mode 5.
     */
    @Bean
    AlipayService registerHelper;
    /**
     * Used for pay mode 1.
     */
    @Bean
    WeixinPayService visitOrderHelper;
    @Bean
    MemberBean orderCreator;
    @Bean
    OrderService orderService;
    /**
     * Only used to remember whether the back-press warning has already been shown.
     */
    @Bean
    CityProvider paymentState;
    @Bean
    AccountInfoService orderUtils;
    @Bean
    OrderStatusService statusService;

    @StringRes(R.string.text_gender_female)
    protected String femaleText;
    @StringRes(R.string.text_gender_male)
    protected String maleText;
    @StringRes(R.string.text_age_unit)
    protected String ageUnitText;

    // 支付方式
    private int payMode;

    private ArrayList<MembershipCard> memberCards;
    private ArrayList<MembershipCard> giftCards;
    // 服务费
    private double serviceFee;
    // 是否选择服务费抵用
    private boolean serviceFeeSelected;
    // 选择的抵用券
    private MembershipCard selectedCard;
    // 选择的代金券
    private MembershipCard selectedVoucher;

    // 为true时支付成功后只返回结果，不跳转至成功页
    @Extra
    boolean returnForResult;
    // 应付金额
    private double payableAmount;

    // 剩余支付秒数
    @Extra
    long remainingSeconds;

    // 订单ID
    @Extra
    String orderId;

    @ViewById
    TextView titleText;
    @ViewById
    TextView doctorTypeText;
    @ViewById
    TextView priceText;
    @ViewById
    LinearLayout selfPayLayout;
    @ViewById
    LinearLayout proxyLayout;
    @ViewById
    TextView countdownText;
    @ViewById
    LinearLayout cardLayout;
    @ViewById
    LinearLayout serviceFeeLayout;
    @ViewById
    TextView serviceFeeText;
    @ViewById
    LinearLayout voucherLayout;
    @ViewById
    TextView voucherText;
    @ViewById
    ImageView voucherCheckIcon;
    @ViewById
    TextView payableText;

    @Extra
    String orderTitle;
    @Extra
    int deptId;
    @Extra
    String departmentName;
    @Extra
    String address;
    @Extra
    double price;
    @Extra
    Doctor doctor;
    @Extra
    AccessVisitTimeData visitTime;
    @Extra
    boolean isProxyOrder;

    /**
     * Main-thread handler that drives the one-second countdown by reposting tickRunnable.
     */
    private Handler handler = new Handler();
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };
    private int tickMillis = 1000;
    private DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Allows a single retry dialog; the first failed status check clears it, and any later failure
     * only shows an informational dialog.
     */
    private boolean firstCheckPending = true; // 首次查单失败时可再查一次

    /**
     * 计算预约挂号服务总费用
     */
    private void refreshPrice() {
        // 总费用 = 预约挂号费
        double totalPrice;
        // Starts from the price extra on every call, so deductions are applied afresh rather than
        // stacked across calls. For example, price 50, a voucher worth 10, a card worth 20 and a
        // selected service fee of 5 leave 50 − 10 − 20 − 5 = 15 payable.
        totalPrice = price;
        payableAmount = totalPrice;
        // A zero price shows the free text and hides the voucher and card rows.
        priceText.setText(payableAmount != 0 ? String.format(getString(R.string.text_price_with_decimals), payableAmount) : getString(R.string.text_free)); // 显示默认金额
        if (payableAmount == 0) {
            voucherLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
        } else  {
            // 存在代金券、抵用券，都需显示对应选择的行
            if (giftCards != null && giftCards.size() > 0) {
                voucherLayout.setVisibility(View.VISIBLE);
            }
            if (memberCards != null && memberCards.size() > 0) {
                cardLayout.setVisibility(View.VISIBLE);
            }
        }
        if (serviceFee > 0) {
            serviceFeeLayout.setVisibility(View.VISIBLE);
        }
        payLayout.setVisibility(View.VISIBLE);

        // 代金券不为空、应付金额>0
        if (selectedVoucher != null && payableAmount > 0) {
            voucherCheckIcon.setSelected(true);
            payableAmount -= selectedVoucher.getMoney(); // 减去代金券面值
            voucherLayout.setVisibility(View.VISIBLE);
        } else if (selectedVoucher != null || payableAmount <= 0) {
            voucherCheckIcon.setSelected(false);
            if ( selectedVoucher != null) {
                selectedVoucher = null;
            }
            if (payableAmount <= 0) {
                cardLayout.setVisibility(View.GONE);
                serviceFeeLayout.setVisibility(View.GONE);
                voucherLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
            }
        } else {
            voucherCheckIcon.setSelected(false);
        }

        // 抵用券不为空、应付金额>0
        if (selectedCard != null && payableAmount > 0) {
            cardCheckIcon.setSelected(true);
            payableAmount -= selectedCard.getMoney(); // 减去抵用券面值
            cardLayout.setVisibility(View.VISIBLE);
        } else if (selectedCard != null || payableAmount <= 0) {
            cardCheckIcon.setSelected(false);
            if ( selectedCard != null) {
                selectedCard = null;
            }
            if (payableAmount <= 0) {
                cardLayout.setVisibility(View.GONE);
                serviceFeeLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
            }
        } else {
            cardCheckIcon.setSelected(false);
        }

        // 应付金额<=0，无需支付
        if (payableAmount <= 0) {
            serviceFeeSelected = false;
            serviceFeeLayout.setSelected(false);
            serviceFeeLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
        } else {
            if (serviceFee > 0) {
                serviceFeeLayout.setVisibility(View.VISIBLE);
            }
            payLayout.setVisibility(View.VISIBLE);
        }

        // 修正服务费扣减
        if (serviceFeeSelected) {
            payableAmount -= serviceFee;
        }

        // payableText is updated only for a positive amount; while the row is hidden it keeps its
        // previous value.
        if (payableAmount <= 0) {
            payLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
            payableText.setText(String.format(getString(R.string.text_price_with_decimals), payableAmount));
        }
    }

    @AfterViews
    protected void setupViews() {

        enableBackButton();
        initTitle(R.string.title_create_order); // 设置导航条标题

        // 医生信息
        StringBuffer doctorInfo = new StringBuffer().append(doctor.getName())
                .append(getString(R.string.text_order_type_visit));
        doctorTypeText.setText(doctorInfo.toString());

        // Default mode 1 matches the pre-selected self-pay row.
        payMode = 1;
        selfPayLayout.setSelected(true);
        // 倒计时
        if (remainingSeconds == 0) {
            remainingSeconds = 600;
        }
        startCountdown();
        // 支付费用
        priceText.setText(String.format(getString(R.string.text_price_with_no_decimals), price));
        refreshPrice();

        titleText.setText(orderTitle);
    }

    @OnActivityResult(10)
    protected void onCardSelected(int resultCode, Intent data) {
        // A cancelled pick leaves the previous card in place; otherwise the "card" extra is cast
        // to MembershipCard and its money is shown as the balance.
        if (resultCode != RESULT_OK) {
            return;
        }
        selectedCard = (MembershipCard) data.getSerializableExtra("card");

        cardNameText.setText(selectedCard.getName());
        cardBalanceText.setText(String.format(getString(R.string.text_card_balance), selectedCard.getMoney()));
        cardCheckIcon.setSelected(true);

        refreshPrice();
    }

    @Click(R.id.serviceFeeLayout)
    protected void toggleServiceFee() {
        // Flips the offset and recomputes; refreshPrice turns it back off if nothing is owed.
        serviceFeeSelected = !serviceFeeSelected;
        serviceFeeLayout.setSelected(serviceFeeSelected);
        refreshPrice();
    }

    @OnActivityResult(11)
    protected void onVoucherSelected(int resultCode, Intent data) {
        // Request code 11 follows the same contract as the card result, but for the voucher.
        if (resultCode != RESULT_OK) {
            return;
        }
        selectedVoucher = (MembershipCard) data.getSerializableExtra("card");

        voucherText.setText(String.format(getString(R.string.text_price_with_decimals), selectedVoucher.getMoney()));
        voucherCheckIcon.setSelected(true);
        refreshPrice();
    }

    @Click(R.id.selfPayLayout)
    protected void selectSelfPay() {
        payMode = 1;
        selfPayLayout.setSelected(true);
        proxyLayout.setSelected(false);
    }

    @Click(R.id.proxyPayLayout)
    protected void selectProxyPay() {
        payMode = 5;
        selfPayLayout.setSelected(false);
        proxyLayout.setSelected(true);
    }

    @Click(R.id.nextButton)
    protected void submitOrder() {
        // remainingSeconds reaches 0 just after 00:01 is shown and −1 after 00:00, so from then on
        // submission is refused.
        if (this.remainingSeconds <= 0) {
            Toast.makeText(this, getString(R.string.tip_pay_timeout), Toast.LENGTH_SHORT).show();
            return;
        }

        // Pay type 0 tells the service that nothing is owed; otherwise the selected mode, 1 or 5,
        // is sent.
        int payType = this.payableAmount > 0 ? payMode : 0; // 支付类型
        // "0" is sent when nothing is chosen or the chosen item has an empty id; the card id below
        // follows the same rule.
        String voucher = selectedVoucher == null || TextUtils.isEmpty(selectedVoucher.getId()) ? "0" : selectedVoucher.getId(); // 代金劵ID
        String card  = selectedCard == null || TextUtils.isEmpty(selectedCard.getId()) ? "0" : selectedCard.getId(); // 抵用券ID

        // 调用服务发起支付
        orderPayer.payOrder(payType, orderId, voucher, card, serviceFeeSelected ? 1 : 0, 1);
    }

    protected void updateCountdown() {
        // Minutes and seconds with two digits each, e.g. 125 seconds shows 02:05.
        String time = String.format("%s:%s", timeFormat.format(remainingSeconds/60), timeFormat.format(remainingSeconds%60));
        countdownText.setText(time);
        // The value is decremented after it is displayed, and the next tick is posted only while
        // it stays non-negative, so 600 counts from 10:00 down to 00:00 over 601 ticks.
        remainingSeconds--;

        if (remainingSeconds >= 0) {
            handler.postDelayed(tickRunnable, tickMillis);
        } else {
            stopCountdown();
        }

    }

    protected void startCountdown() {
        // The first tick runs synchronously, so the countdown appears immediately.
        updateCountdown();
    }

    protected void stopCountdown() {
        handler.removeCallbacks(tickRunnable);

    }

    @Override
    public void onBackPressed() {
        // The warning dialog appears only while the flag kept by paymentState is unset; confirming
        // it stops the countdown before finishing, and once the flag is set back leaves directly.
        boolean backTipShown = this.paymentState.isBackTipShown(); // 是否已提示过
        if (!backTipShown) {
            ConfirmDialog2 dialog = new ConfirmDialog2(this);
            dialog.setTitle(this.getString(R.string.text_tip_dialog_title));
            dialog.setMessage(this.getString(R.string.text_create_grab_order_page_back_dialog));
            dialog.setOnConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    handler.removeCallbacks(tickRunnable);
                    finish();
                }
            });
            dialog.create().show();
            // The flag is set as soon as the dialog is shown, whether or not the user confirms.
            this.paymentState.setBackTipShown(true);

        } else {
            handler.removeCallbacks(tickRunnable);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, after the pending tick is removed so it
        // cannot touch the views later.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tickRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OrderRefreshEvent2 event) {
        // Any OrderRefreshEvent2 closes this screen.
        finish();
    }

    public void onEventMainThread(PayResultEvent event) {
        // A nonzero pay type means an external payment is needed, routed by the mode chosen on
        // this screen. Type 0 means nothing was owed, so the status is checked after a 500 ms
        // delay.
        if(event.getPayType() != 0) {
            if (payMode == 5) {
                registerHelper.pay(event.getAlipayInfo());
            } else if (payMode == 1) {
                visitOrderHelper.pay(event.getAppId(), event.getPartnerId(), event.getPrepayId(), event.getNonceStr(), event.getTimeStamp(), event.getSign());
            }
        } else {
            // 直接查询订单状态
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    orderPayer.checkPayStatus(TextUtils.isEmpty(orderId) ? orderId : orderId, 1);
                }
            }, 500);
        }

    }

    /**
     * 订单支付状态通知
     */
    public void onEventMainThread(PayStatusEvent event) {
        // On success statusService is told the order changed; then either RESULT_OK goes back to a
        // caller that asked for a result or the success page opens, and the screen finishes in
        // both cases.
        if (event.isSuccess()) {
            Toast.makeText(this, getString(R.string.tip_pay_status_success), Toast.LENGTH_SHORT).show();
            this.statusService.setOrderChanged(true);
            if (returnForResult) {
                setResult(RESULT_OK);
            } else {
                RegisterOrderSuccessActivity_.intent(this)
                        .setPrice(price)
                        .setDoctor(doctor)
                        .setVisitTime(visitTime)
                        .setHospitalAddress(address)
                        .start();
            }
            finish();
        } else {
            ConfirmDialog2 dialog;
            ConfirmDialog2.ConfirmListener listener;
            // 首次查单失败时可再查一次
            if (firstCheckPending) {
                firstCheckPending = false; // 重置标志
                dialog = new ConfirmDialog2(this);
                dialog.setTitle(getString(R.string.text_tip_dialog_title));
                dialog.setMessage(getString(R.string.text_check_order_first_time));
                listener = new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 再次check
                        orderPayer.checkPayStatus(TextUtils.isEmpty(orderId) ? orderId: orderId, 1);
                    }
                };
            } else {
                dialog = new ConfirmDialog2(this);
                dialog.setTitle(getString(R.string.text_tip_dialog_title));
                dialog.setMessage(getString(R.string.text_check_order_failure_after_retry));
                listener = new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                };
            }
            dialog.setOnConfirmListener(listener);
            dialog.create().show();
        }
    }

    /**
     * 支付成功通知
     */
    public void onEventMainThread(PaySuccessEvent3 event) {
        // Same flow as a successful PayStatusEvent, except that the success page also receives
        // orderId.
        Toast.makeText(this, getString(R.string.tip_pay_status_success), Toast.LENGTH_SHORT).show();
        this.statusService.setOrderChanged(true);
        if (returnForResult) {
            setResult(RESULT_OK);
        } else {

            RegisterOrderSuccessActivity_.intent(this)
                    .setPrice(price)
                    .setDoctor(doctor)
                    .setVisitTime(visitTime)
                    .setHospitalAddress(address)
                    .setOrderId(orderId)
                    .start();
        }
        finish();
    }
}

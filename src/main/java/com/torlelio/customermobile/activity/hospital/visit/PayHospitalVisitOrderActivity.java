/*
 * Shows a hospital-visit order that is waiting for payment, counts down the time left to pay, and
 * works out how much is still due after an optional coupon, membership card and account balance.
 * Intent extras fill in the order fields. setUpViews starts the countdown and calls refreshPrice,
 * and each later choice reruns refreshPrice: a card or coupon returned through activity results 10
 * and 11, or the balance toggle. Submitting passes the chosen ids and payment type to
 * orderService.payOrder. Results come back as EventBus events on the main thread, which hand off
 * to the Alipay or Weixin service, poll the pay status, or open the success screen and finish.
 * EventBus registration in onCreate must be matched by unregistering in onDestroy, and the Handler
 * countdown is cancelled on back, on destroy or when it expires.
 */
package com.torlelio.customermobile.activity.hospital.visit;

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
import com.torlelio.customermobile.model.HospitalVisitSetting;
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
 * Pay Hospital Visit Order
 */
@EActivity(R.layout.activity_pay_hospital_visit_order)
public class PayHospitalVisitOrderActivity extends BaseActivity {

    /**
     * When true, a successful payment sets RESULT_OK before finishing, so the screen that started
     * this one can react.
     */
    @Extra
    boolean fromOrderDetail;

    /**
     * Seconds left to pay. A value of 0 on arrival is replaced by 600 in setUpViews, and
     * submitOrder refuses to pay once it is 0 or below.
     */
    @Extra
    long countdownSeconds;
    /**
     * Sent to payOrder and checkPayStatus, while orderNo is only displayed.
     */
    @Extra
    String orderId;
    @Extra
    String orderNo;
    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @Extra
    String deptName;
    /**
     * Not used on this screen; it is passed on to the success screen.
     */
    @Extra
    AccessVisitTimeData selectedVisitTime;
    /**
     * Supplies the price and description; setUpViews and refreshPrice dereference it without a
     * null check.
     */
    @Extra
    HospitalVisitSetting visitSetting;

    @ViewById
    TextView tvOrderNum;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvPrice;
    @ViewById
    LinearLayout layoutPayViaWeixin;
    @ViewById
    LinearLayout layoutPayViaAlipay;
    @ViewById
    TextView tvCountDown;
    @ViewById
    LinearLayout layoutMembershipCard, layoutAccountBalance, layoutCoupon;
    @ViewById
    TextView tvAccountBalance, tvCoupon;
    @ViewById
    ImageView imgCouponCheck;
    @ViewById
    TextView tvNeedPay;
    @ViewById
    LinearLayout layoutPay;
    @ViewById
    TextView tvMembershipCardName, tvMembershipCardPrice;
    @ViewById
    ImageView imgCardCheck;
    /**
     * Starts payment and status checks; the answers arrive as the events handled at the end of
     * this class.
     */
    @Bean
    OrderService3 orderService;
    @Bean
    AlipayService paymentHandler;
    @Bean
    WeixinPayService weixinPaymentService;

    @Bean
    MemberBean accountBalanceService;
    @Bean
    OrderService orderCheckService;
    @Bean
    CityProvider backPressGuard;

    @Bean
    AccountInfoService visitItem;
    @Bean
    OrderStatusService visitOrderStatus;

    @StringRes(R.string.text_gender_female)
    protected String genderFemaleText;
    @StringRes(R.string.text_gender_male)
    protected String genderMaleText;
    @StringRes(R.string.text_age_unit)
    protected String ageUnitText;

    /**
     * Runs countDownRunnable, which reposts itself through updateCountDown, so removing its
     * callbacks is the only way to stop the ticking.
     */
    private Handler handler = new Handler();
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountDown();
        }
    };
    private int countDownInterval = 1000;
    /**
     * Pads to two digits, so 5 minutes and 7 seconds show as "05:07".
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Read again when a PayResultEvent arrives to choose which payment service to call.
     */
    private int paymentType; //支付方式,1.微信，5.支付宝
    /**
     * Only the first failed status check offers a retry; later failures show a dialog whose
     * confirm does nothing.
     */
    private boolean firstCheck = true;

    /**
     * Rebuilds needPay from the base price on every call, so repeated calls never stack
     * deductions. It deducts the coupon, then the card, then the balance. For example, price 50
     * with coupon 10, card 30 and balance 20 in use gives 40, then 10, then -10, and the pay row
     * is hidden. With price 50 and coupon 60, needPay is already -10 at the card step, so the card
     * is dropped and the balance is switched off.
     */
    private void refreshPrice() {
        needPay = visitSetting.getPrice();
        if (needPay != 0) {
            tvPrice.setText(String.format(getString(R.string.text_price_with_decimals),
                    needPay));
        } else {
            tvPrice.setText(getString(R.string.text_free));
        }
        // A free order has nothing to discount, so the coupon and card rows are hidden.
        if (needPay == 0) {
            layoutCoupon.setVisibility(View.GONE);
            layoutMembershipCard.setVisibility(View.GONE);
        } else {
            // These rows are only shown, never hidden here, and only when their lists hold at
            // least one entry.
            if (coupons != null && coupons.size() > 0) {
                layoutCoupon.setVisibility(View.VISIBLE);
            }
            if (membershipCards != null && membershipCards.size() > 0) {
                layoutMembershipCard.setVisibility(View.VISIBLE);
            }
        }
        if (accountBalance > 0) {
            layoutAccountBalance.setVisibility(View.VISIBLE);
        }
        layoutPay.setVisibility(View.VISIBLE);
        // The coupon applies only while something is due; otherwise it is cleared so that
        // submitOrder sends "0" as its id.
        if (coupon != null && needPay > 0) {
            needPay -= coupon.getMoney();
            imgCouponCheck.setSelected(true);
            layoutCoupon.setVisibility(View.VISIBLE);
        } else if (coupon == null && needPay > 0) {
            imgCouponCheck.setSelected(false);
        } else {
            imgCouponCheck.setSelected(false);
            if (coupon != null) {
                coupon = null;
            }
            layoutCoupon.setVisibility(View.GONE);
            layoutMembershipCard.setVisibility(View.GONE);
            layoutAccountBalance.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
        }
        // The card applies to what is left after the coupon. If the coupon already covered the
        // price, the card is cleared so it is not charged.
        if (membershipCard != null && needPay > 0) {
            needPay -= membershipCard.getMoney();
            imgCardCheck.setSelected(true);
            layoutMembershipCard.setVisibility(View.VISIBLE);
        } else if (membershipCard == null && needPay > 0) {
            imgCardCheck.setSelected(false);
        } else {
            imgCardCheck.setSelected(false);
            if (membershipCard != null) {
                membershipCard = null;
            }
            layoutMembershipCard.setVisibility(View.GONE);
            layoutAccountBalance.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
        }
        // Once nothing is due, balance use is switched off and deselected, so
        // toggleAccountBalance's flag and the row's state stay the same.
        if (needPay <= 0) {
            useAccountBalance = false;
            layoutAccountBalance.setSelected(false);
            layoutAccountBalance.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
        } else {
            if (accountBalance > 0) {
                layoutAccountBalance.setVisibility(View.VISIBLE);
            }
            layoutPay.setVisibility(View.VISIBLE);
        }
        // The whole balance is subtracted, so needPay can go negative. That only hides the pay
        // row, and submitOrder then sends pay type 0.
        if (useAccountBalance) {
            needPay -= accountBalance;
        }
        if (needPay <= 0) {
            layoutPay.setVisibility(View.GONE);
        } else {
            layoutPay.setVisibility(View.VISIBLE);
            tvNeedPay.setText(String.format(getString(R.string.text_price_with_decimals),
                    needPay));
        }
    }

    /**
     * Runs once the views are bound. The title joins hospital, department and setting description
     * with no separator. Weixin is preselected and the countdown starts at once.
     */
    @AfterViews
    protected void setUpViews() {
        enableBackButton();
        initTitle(R.string.title_create_order);
        StringBuffer nameSb = new StringBuffer();
        nameSb.append(hospitalName + deptName).append(visitSetting.getDesc());
        tvName.setText(nameSb.toString());
        paymentType = 1; //微信
        layoutPayViaWeixin.setSelected(true);
        // Treats 0 as "not supplied" and defaults to 600 seconds, which shows as 10:00.
        if (countdownSeconds == 0) {
            countdownSeconds = 600;
        }
        startCountDown();
        tvPrice.setText(String.format(getString(R.string.text_price_with_no_decimals),
                visitSetting.getPrice()));
        refreshPrice();
        tvOrderNum.setText(orderNo);
    }

    private MembershipCard coupon;
    private MembershipCard membershipCard;
    private double needPay;

    /**
     * Request code 10 returns the chosen card under the "card" extra and replaces any earlier
     * card. A cancelled result keeps the previous choice.
     */
    @OnActivityResult(10)
    protected void onMembershipCardResult(int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }
        membershipCard = (MembershipCard) intent.getSerializableExtra("card");
        tvMembershipCardName.setText(membershipCard.getName());
        tvMembershipCardPrice.setText(String.format(getString(R.string.text_card_balance),
                membershipCard.getMoney()));
        imgCardCheck.setSelected(true);
        refreshPrice();
    }

    private double accountBalance;
    private boolean useAccountBalance;

    /**
     * Flips the flag, but refreshPrice resets it to false whenever nothing is left to pay.
     */
    @Click(R.id.layoutAccountBalance)
    protected void toggleAccountBalance() {
        useAccountBalance = !useAccountBalance;
        layoutAccountBalance.setSelected(useAccountBalance);
        refreshPrice();
    }

    /**
     * Request code 11 uses the same "card" key and MembershipCard type for the coupon.
     */
    @OnActivityResult(11)
    protected void onCouponResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        coupon = (MembershipCard) data.getSerializableExtra("card");
        tvCoupon.setText(String.format(getString(R.string.text_price_with_decimals),
                coupon.getMoney()));
        imgCouponCheck.setSelected(true);
        refreshPrice();
    }

    private ArrayList<MembershipCard> membershipCards;
    private ArrayList<MembershipCard> coupons;

    /**
     * The first press, while backPressGuard reports the tip as not shown, opens a confirm dialog
     * and marks the tip as shown. Confirming stops the countdown and finishes. Later presses skip
     * the dialog and leave directly, so whether the dialog appears depends on the state kept in
     * backPressGuard.
     */
    @Override
    public void onBackPressed() {
        if (!backPressGuard.isBackTipShown()) {
            ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setTitle(getString(R.string.text_tip_dialog_title));
            confirmDialog.setMessage(getString(R.string.text_create_grab_order_page_back_dialog));
            confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    handler.removeCallbacks(countDownRunnable);
                    PayHospitalVisitOrderActivity.this.finish();
                }
            });
            confirmDialog.create().show();
            backPressGuard.setBackTipShown(true);
            return;
        }
        handler.removeCallbacks(countDownRunnable);
        super.onBackPressed();
    }

    /**
     * The choice takes effect both when submitting and when the PayResultEvent is handled.
     */
    @Click(R.id.layoutPayViaWeixin)
    protected void selectWeixinPay() {
        paymentType = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @Click(R.id.layoutPayViaAlipay)
    protected void selectAlipayPay() {
        paymentType = 5;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    /**
     * Rejects payment once the countdown has expired. The pay type becomes 0 when nothing is due,
     * and a missing coupon or card, or one with an empty id, is sent as "0". Balance use is sent
     * as 1 or 0.
     */
    @Click(R.id.tvPay)
    protected void submitOrder() {
        if (countdownSeconds <= 0) {
            Toast.makeText(this, getString(R.string.tip_pay_timeout),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int realPayType = needPay > 0 ? paymentType : 0;
        String couponId = (coupon == null || TextUtils.isEmpty(coupon.getId())) ? "0"
                : coupon.getId();
        String membershipCardId = (membershipCard == null
                || TextUtils.isEmpty(membershipCard.getId())) ? "0" : membershipCard.getId();
        orderService.payOrder(realPayType, orderId, couponId,
                membershipCardId, useAccountBalance ? 1 : 0, 1);
    }

    /**
     * Shows the time first, then decrements. 600 shows "10:00" and leaves 599. At 0 it shows
     * "00:00", drops to -1 and stops instead of reposting.
     */
    protected void updateCountDown() {
        tvCountDown.setText(String.format("%s:%s", timeFormat.format(countdownSeconds / 60),
                timeFormat.format(countdownSeconds % 60)));
        countdownSeconds--;
        if (countdownSeconds >= 0) {
            handler.postDelayed(countDownRunnable, countDownInterval);
        } else {
            stopCountDown();
        }
    }

    /**
     * The first tick runs synchronously, so the time shows at once instead of after one interval.
     */
    protected void startCountDown() {
        updateCountDown();
    }

    protected void stopCountDown() {
        handler.removeCallbacks(countDownRunnable);
    }

    /**
     * Registers for the onEventMainThread handlers below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Removes pending ticks before teardown so that no tick updates the views of a destroyed
        // activity.
        handler.removeCallbacks(countDownRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any order refresh closes this screen.
     */
    public void onEventMainThread(OrderRefreshEvent2 event) {
        this.finish();
    }

    /**
     * Marks the order as changed, sets the result for an order-detail caller, opens the success
     * screen with the same visit details, and finishes.
     */
    public void onEventMainThread(PaySuccessEvent3 event) {//支付成功
        Toast.makeText(this, getString(R.string.tip_pay_status_success),
                Toast.LENGTH_SHORT).show();
        visitOrderStatus.setOrderChanged(true);
        if (fromOrderDetail) {
            setResult(RESULT_OK);
        }
        HospitalVisitOrderSuccessActivity_.intent(this)
                .hospitalId(hospitalId)
                .hospitalName(hospitalName)
                .deptName(deptName)
                .selectedTime(selectedVisitTime)
                .visitSetting(visitSetting)
                .start();
        this.finish();
    }

    /**
     * Pay type 0 skips both payment services; after 500 ms, posted on a new Handler, it asks for
     * the pay status. Otherwise the current paymentType picks Alipay (5) or Weixin (1), and any
     * other value does nothing.
     */
    public void onEventMainThread(final PayResultEvent event) {
        if (event.getPayType() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderService.checkPayStatus(orderId, 1);
                }
            }, 500);
        } else {
            if (paymentType == 5) {
                paymentHandler.pay(event.getAlipayInfo());
            } else if (paymentType == 1) {
                weixinPaymentService.pay(event.getAppId(), event.getPartnerId(), event.getPrepayId(),
                        event.getNonceStr(), event.getTimeStamp(), event.getSign());
            }
        }
    }

    /**
     * Success follows the same path as PaySuccessEvent3. A failure shows a dialog that depends on
     * firstCheck.
     */
    public void onEventMainThread(PayStatusEvent event) {
        if (event.isSuccess()) {
            Toast.makeText(this, getString(R.string.tip_pay_status_success),
                    Toast.LENGTH_SHORT).show();
            visitOrderStatus.setOrderChanged(true);
            if (fromOrderDetail) {
                setResult(RESULT_OK);
            }
            HospitalVisitOrderSuccessActivity_.intent(this)
                    .hospitalId(hospitalId)
                    .hospitalName(hospitalName)
                    .deptName(deptName)
                    .selectedTime(selectedVisitTime)
                    .visitSetting(visitSetting)
                    .start();
            this.finish();
        } else {
            ConfirmDialog2 confirmDialog2 = null;
            // Clearing the flag first means only this first failure offers a confirm that checks
            // the status again.
            if (firstCheck) {
                firstCheck = false;
                confirmDialog2 = new ConfirmDialog2(this);
                confirmDialog2.setTitle(getString(R.string.text_tip_dialog_title));
                confirmDialog2.setMessage(getString(R.string.text_check_order_first_time));
                confirmDialog2.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        orderService.checkPayStatus(orderId, 1);
                    }
                });
            } else {
                confirmDialog2 = new ConfirmDialog2(this);
                confirmDialog2.setTitle(getString(R.string.text_tip_dialog_title));
                confirmDialog2.setMessage(getString(R.string.text_check_order_failure_after_retry));
                confirmDialog2.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }
            confirmDialog2.create().show();
        }
    }
}

/*
 * Shows a hospital service order for payment and lets the user lower the amount with a membership
 * card, a coupon and the account balance before paying by WeChat or Alipay. setupViews fills in
 * the summary and asks paymentInfoLoader for the balance and cards. AccountBalanceEvent and each
 * user choice re-run refreshPaymentViews, which recomputes remainingPrice and decides which
 * sections are visible. submitOrder passes these choices to hospitalOrderService.payOrder.
 * PayResultEvent then either starts the chosen third-party payment or checks the order status, and
 * PayStatusEvent finishes the screen on success or offers a recheck on failure. The EventBus
 * subscription runs from onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.coupon.MembershipCardListForPayActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AccountBalanceEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.event.PayStatusEvent;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.service.logic.AlipayService;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.logic.WeixinPayService;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

// 医院服务订单支付
@EActivity(R.layout.activity_create_hospital_service_order)
public class CreateHospitalServiceOrderActivity extends BaseActivity {

    // 是否第一次检查订单
    private boolean firstPayCheck;

    @Extra
    int orderId; // 医院服务订单id
    @Extra
    int price; // 医院服务订单金额
    @Extra
    HospitalService service; // 医院服务
    @Extra
    String hospitalName; // 医院名称
    /**
     * When true, a successful payment only sets RESULT_OK for the caller instead of opening the
     * success screen.
     */
    @Extra
    boolean isFromOrderDetail;

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvHospital;
    @ViewById
    LinearLayout layoutPayViaWeixin;
    @ViewById
    LinearLayout layoutPayViaAlipay;
    @ViewById
    LinearLayout layoutMembershipCard;
    @ViewById
    TextView tvMembershipCardTip;
    @ViewById
    LinearLayout layoutAccountBalance; // 是否用余额
    @ViewById
    TextView tvAccountBalance; // 账户余额
    @ViewById
    LinearLayout layoutCoupon; // 优惠券
    @ViewById
    TextView tvCoupon;
    @ViewById
    TextView tvNeedPay; // 还需支付
    @ViewById
    LinearLayout layoutPay;
    @ViewById
    TextView tvMembershipCardName; // 会员卡名称
    @ViewById
    TextView tvMembershipCardPrice; // 会员卡余额

    @Bean
    HospitalListBean3 hospitalOrderService;
    @Bean
    OrderService3 paymentHelper;
    @Bean
    LoginChecker currentUserService;
    @Bean
    WeixinPayService weixinPayService;
    @Bean
    AlipayService aliPayService;
    // 选中的会员卡
    private MembershipCard selectedMembershipCard;
    // 选中的优惠券
    private MembershipCard selectedCoupon;
    // 是否用余额支付
    private boolean useAccountBalance;
    private List<MembershipCard> membershipCards; // 会员卡列表
    private double accountBalance; // 用户余额
    // 剩余价格
    private double remainingPrice;
    @Bean
    MemberBean paymentInfoLoader;
    // 支付方式
    private int payType;

    // 刷新支付视图
    private void refreshPaymentViews() {
        // 剩余价格
        remainingPrice = price;

        // A zero price hides the coupon and card rows up front; the branches below still run and,
        // with nothing selected, hide the remaining sections as well.
        if (remainingPrice == 0 || price == 0) {
            // 如果需要支付的金额为0则隐藏优惠券与会员卡相关选项
            layoutCoupon.setVisibility(View.GONE);
            layoutMembershipCard.setVisibility(View.GONE);
        } else if (membershipCards != null && membershipCards.size() > 0) {
            layoutMembershipCard.setVisibility(View.VISIBLE);
        }

        // 更新账户余额视图
        if (accountBalance > 0) {
            layoutAccountBalance.setVisibility(View.VISIBLE);
        }

        // 显示支付视图
        layoutPay.setVisibility(View.VISIBLE);

        // 更新优惠券视图
        if (selectedCoupon != null && remainingPrice > 0) {
            // 计算优惠券后价格
            remainingPrice -= selectedCoupon.getMoney();
            // Coupon, card and balance are subtracted in that order, and each later step sees the
            // reduced remainingPrice.
            layoutCoupon.setVisibility(View.VISIBLE);
        } else if (selectedCoupon == null && remainingPrice > 0) {
        } else {
            // Reached when remainingPrice is already 0 or less, for example on a zero price. Any
            // coupon is dropped and every payment section is hidden.
            if (selectedCoupon != null) {
                selectedCoupon = null;
            }
            layoutCoupon.setVisibility(View.GONE);
            layoutMembershipCard.setVisibility(View.GONE);
            layoutAccountBalance.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
        }

        // 更新会员卡视图
        if (selectedMembershipCard != null && remainingPrice > 0) {
            // 计算会员卡后价格
            remainingPrice -= selectedMembershipCard.getMoney();
            layoutMembershipCard.setVisibility(View.VISIBLE);
        } else if (selectedMembershipCard == null && remainingPrice > 0) {
        } else {
            // A selected card is cleared here when the coupon already covers the price. For
            // example, price 100 with coupon money 120 leaves -20, so the card is dropped and its
            // row is hidden.
            if (selectedMembershipCard != null) {
                selectedMembershipCard = null;
            }
            layoutMembershipCard.setVisibility(View.GONE);
            layoutAccountBalance.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
        }

        // When nothing is left to pay, the balance toggle is reset so submitOrder does not send
        // it; otherwise the balance row reappears only if there is a positive balance.
        if (remainingPrice <= 0) {
            // 剩余价格不用再支付
            useAccountBalance = false;
            layoutAccountBalance.setSelected(false);
            layoutAccountBalance.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
        } else {
            // 否则显示账户余额视图
            if (accountBalance > 0) {
                layoutAccountBalance.setVisibility(View.VISIBLE);
            }
            // 显示支付视图
            layoutPay.setVisibility(View.VISIBLE);
        }

        // 计算账户余额
        if (useAccountBalance) {
            // The whole balance is subtracted, so the result may go negative. For example, price
            // 100 with card money 30 and balance 40 gives 100 to 70, then 70 minus 40 is 30 still
            // to pay; with card money 80 instead, 20 minus 40 is -20, and the pay section is
            // hidden below.
            remainingPrice -= accountBalance;
        }

        // 更新支付视图
        if (remainingPrice <= 0) {
            layoutPay.setVisibility(View.GONE);
        } else {
            layoutPay.setVisibility(View.VISIBLE);
            tvNeedPay.setText(String.format(getString(R.string.text_price_with_decimals), remainingPrice));
        }
    }

    /**
     * Handles the card picker that chooseMembershipCard starts. A cancelled pick changes nothing.
     * A "clear" result drops both the card and the coupon and restores their hint texts; otherwise
     * the returned "card" becomes the selection. In both cases the totals are then recomputed.
     */
    @OnActivityResult(10)
    protected void onMembershipCardResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data.getBooleanExtra("clear", false)) {
            selectedMembershipCard = null;

            tvMembershipCardName.setText("");
            tvMembershipCardPrice.setText("");
            tvMembershipCardTip.setVisibility(View.VISIBLE);

            selectedCoupon = null;
            tvCoupon.setText("点击选择优惠券");
        } else {
            selectedMembershipCard = (MembershipCard) data.getSerializableExtra("card");
            tvMembershipCardName.setText(selectedMembershipCard.getName());
            tvMembershipCardPrice.setText(String.format(getString(R.string.text_card_balance), selectedMembershipCard.getMoney()));
            tvMembershipCardTip.setVisibility(View.GONE);
        }

        refreshPaymentViews();
    }

    // 初始化视图,默认微信支付
    @AfterViews
    protected void setupViews() {
        // Runs once views are bound; it needs the service extra because its name is read directly.
        enableBackButton();

        initTitle(R.string.title_create_order);

        tvName.setText(service.getName());
        tvHospital.setText(hospitalName);
        tvPrice.setText(String.format(getString(R.string.text_price), price));

        payType = 1; // 微信支付
        layoutPayViaWeixin.setSelected(true);
        // This first refresh works from the price alone, because the balance and cards have not
        // been loaded yet.
        refreshPaymentViews();

        // A zero-price order never requests the balance or cards.
        if (remainingPrice != 0) {
            paymentInfoLoader.loadAccountBalance();
        }

    }

    // 切换是否使用余额
    @Click(R.id.layoutAccountBalance)
    protected void toggleAccountBalance() {
        // The flag and the row's selected state flip together; refreshPaymentViews then subtracts
        // the balance or stops subtracting it.
        useAccountBalance = !useAccountBalance;
        layoutAccountBalance.setSelected(useAccountBalance);
        refreshPaymentViews();
    }

    @Click(R.id.layoutMembershipCard)
    protected void chooseMembershipCard() {
        // The picker opens only after AccountBalanceEvent has filled membershipCards with at least
        // one card.
        if (membershipCards == null) {
            return;
        }

        if (membershipCards.size() == 0) {
            return;
        }

        // Request code 10 brings the pick back to onMembershipCardResult.
        MembershipCardListForPayActivity_
                .intent(this)
                .withCardList((ArrayList) membershipCards)
                .startForResult(10);
    }

    @Click(R.id.layoutPayViaWeixin)
    protected void selectWeixinPay() {
        payType = 1; // 微信支付
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @Click(R.id.layoutPayViaAlipay)
    protected void selectAlipayPay() {
        payType = 5; // 支付宝支付
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    // 提交支付,点击支付按钮时调用
    @Click(R.id.tvPay)
    protected void submitOrder() {
        // Arms the one-time recheck offer for the next failed status. A missing or empty coupon or
        // card id is sent as "0". The full price is sent as the order amount, and the pay type
        // becomes 0 when deductions already cover the price, which the PayResultEvent handler
        // turns into a status check.
        firstPayCheck = true;

        // 如果使用了优惠券,获取此优惠券id
        String couponPrice = selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getId()) ? selectedCoupon.getId() : "0";
        // 如果使用了会员卡,获取此会员卡id
        String cardPrice = selectedMembershipCard != null && !TextUtils.isEmpty(selectedMembershipCard.getId()) ? selectedMembershipCard.getId() : "0";
        // 如果需要支付,就是用第三方支付
        hospitalOrderService.payOrder(orderId,// 订单号
                currentUserService.getUser().getId(), // 用户Id
                remainingPrice > 0 ? payType : 0, // 支付方式
                price, // 订单金额
                useAccountBalance ? 1 : 0, // 是否使用余额
                couponPrice, // 优惠券id
                cardPrice); // 会员卡id
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here comes before setupViews requests the balance, so the subscriber already
        // exists when that request is made.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AccountBalanceEvent event) {
        // Stores the cards and balance that chooseMembershipCard and refreshPaymentViews read,
        // then shows the rows that have data.
        membershipCards = event.getMembershipCards();
        accountBalance = event.getBalance();

        if (membershipCards.size() > 0) {
            layoutMembershipCard.setVisibility(View.VISIBLE);
        }

        if (accountBalance > 0) {
            layoutAccountBalance.setVisibility(View.VISIBLE);
            tvAccountBalance.setText(String.format(getString(R.string.text_price_with_decimals), accountBalance));
        }
        refreshPaymentViews();
    }

    /**
     * Any OrderRefreshEvent2 closes this screen.
     */
    public void onEventMainThread(OrderRefreshEvent2 event) {
        finish();
    }

    // 接收到支付结果事件
    public void onEventMainThread(PayResultEvent event) {
        // Pay type 0 is what submitOrder sends when nothing is left to pay, so no third-party
        // payment starts; the order status is checked after 500 ms instead.
        if (event.getPayType() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hospitalOrderService.checkOrderStatus(orderId);
                }
            }, 500);
            return;
        }

        // The method is chosen from payType as it is when the reply arrives, so switching methods
        // after submitting changes which service is called.
        if (payType == 5) {
            // 支付宝结果节点
            aliPayService.pay(event.getAlipayInfo());
        } else if (payType == 1) {
            // 微信结果节点
            weixinPayService.pay(event.getAppId(), event.getPartnerId(),
                    event.getPrepayId(), event.getNonceStr(),
                    event.getTimeStamp(), event.getSign());
        }
    }

    // 接收到支付状态事件
    public void onEventMainThread(PayStatusEvent event) {

        if (event.isSuccess()) {
            Toast.makeText(this, getString(R.string.tip_pay_status_success), Toast.LENGTH_SHORT).show();
            // 从订单详情进入
            if (isFromOrderDetail) {
                // Returns RESULT_OK to the order detail caller; no success screen is opened on
                // this path.
                setResult(Activity.RESULT_OK);
            } else {
                PayHospitalServiceOrderSuccessActivity_
                        .intent(this)
                        .service(service)
                        .price(price)
                        .hospitalName(hospitalName)
                        .start();
            }
            finish();
        } else {
            ConfirmDialog2 dialog;
            ConfirmDialog2.ConfirmListener listener;
            // firstPayCheck is set on each submit, so the first failed check offers the
            // retry-with-check dialog; a later failure shows the plain failure message.
            if (firstPayCheck) {
                firstPayCheck = false;
                // Confirming asks for the order status again; a second failure then takes the else
                // branch.
                dialog = new ConfirmDialog2(this);
                dialog.setTitle(getString(R.string.text_tip_dialog_title));
                dialog.setMessage(getString(R.string.text_check_order_first_time));
                listener = new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        hospitalOrderService.checkOrderStatus(orderId);
                    }
                };
            } else {
                dialog = new ConfirmDialog2(this);
                dialog.setTitle(getString(R.string.text_tip_dialog_title));
                dialog.setMessage(getString(R.string.text_check_order_failure_after_retry));
                // Confirming does nothing further here.
                listener = new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                };
            }

            dialog.setConfirmListener(listener);
            dialog.build().show();
        }
    }

    // 接收到支付成功事件
    public void onEventMainThread(PaySuccessEvent3 event) {
        // Waits 500 ms and then runs the same order status check used for zero-amount payments.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hospitalOrderService.checkOrderStatus(orderId);
            }
        }, 500);
    }
}

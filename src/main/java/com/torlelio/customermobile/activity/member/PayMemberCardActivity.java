/*
 * Checkout screen for a single membership card. initViews shows the card and requests the account
 * balance. The balance event lets the user apply the balance, and refreshPayAmount works out what
 * remains to pay. submitOrder sends the order to cardService, and the PayResultEvent handler
 * either opens the success screen directly, when the balance covers everything, or hands the
 * payment data to one of two payment services, whose success event also opens the success screen.
 * That screen's result, code 34, is passed straight back to the caller.
 */
package com.torlelio.customermobile.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.AccountBalanceEvent;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.logic.AlipayService;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.service.logic.WeixinPayService;
import com.torlelio.customermobile.model.MemberCardInfo;
import com.torlelio.customermobile.model.User;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 升级会员
 */
@EActivity(R.layout.activity_pay_member_card)
public class PayMemberCardActivity extends BaseActivity {

    @Extra
    MemberCardInfo memberCard;
    @Extra
    String sourceId;
    @Extra
    String sourceType;
    @Extra
    boolean fromVisitOrder;

    @ViewById
    TextView cardNameView;
    @ViewById
    TextView cityView;
    @ViewById
    TextView timeLimitView;
    @ViewById
    TextView priceView;
    @ViewById
    LinearLayout balanceLayout;
    @ViewById
    TextView balanceView;
    @ViewById
    ImageView balanceIcon;
    @ViewById
    LinearLayout paymentLayout;
    @ViewById
    TextView totalPriceView;
    @ViewById
    LinearLayout onlinePayOption;
    @ViewById
    LinearLayout offlinePayOption;

    @Bean
    MemberBean cardService;
    @Bean
    AccountInfoService userManager;
    @Bean
    AlipayService paymentService;
    @Bean
    WeixinPayService orderService;

    /**
     * useBalance is toggled by the balance row. refreshPayAmount keeps balance and payAmount
     * consistent with it.
     */
    private boolean useBalance;
    private double balance;
    private double payAmount;

    /**
     * Holds 1 or 5, set by the two payment rows. It decides which payment service handles the
     * order result.
     */
    private int paymentType;

    private void refreshPayAmount() {
        // The amount is recomputed from the full price every time, so toggling the balance never
        // subtracts twice. For example, with a price of 300 and the balance on, a balance of 100
        // leaves 200 to pay. A balance of 500 gives -200, and the payment options are hidden.
        payAmount = memberCard.getPrice();
        if (balance > 0) {
            balanceLayout.setVisibility(View.VISIBLE);
        }
        paymentLayout.setVisibility(View.VISIBLE);
        if (useBalance) {
            payAmount -= balance;
        }
        if (payAmount <= 0) {
            paymentLayout.setVisibility(View.GONE);
        } else {
            paymentLayout.setVisibility(View.VISIBLE);
            totalPriceView.setText(String.format(getString(R.string.text_price_with_decimals), payAmount));
        }
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_create_order);
        cardNameView.setText(memberCard.getCardName());
        cityView.setText("使用城市：" + memberCard.getCity());
        timeLimitView.setText("使用期限：" + memberCard.getTimeLimit() + "个月");
        priceView.setText(String.format(getString(R.string.text_price), memberCard.getPrice()));

        // Defaults to the full price and payment type 1 until the balance arrives.
        payAmount = memberCard.getPrice();
        paymentType = 1;
        onlinePayOption.setSelected(true);
        cardService.loadAccountBalance();
    }

    @OnActivityResult(34)
    protected void onPaymentResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // The success screen's data is forwarded unchanged so that MemberCenterActivity can read
        // its extras.
        setResult(RESULT_OK, data);
        finish();
    }

    @Click(R.id.layoutAccountBalance)
    protected void toggleBalance() {
        // Ignored when the balance is zero, so the flag cannot be switched on with nothing to
        // apply.
        if (balance == 0) return;
        useBalance = !useBalance;
        balanceLayout.setSelected(useBalance);
        refreshPayAmount();
    }

    @Click(R.id.layoutPayViaWeixin)
    protected void selectOnlinePay() {
        paymentType = 1;
        onlinePayOption.setSelected(true);
        offlinePayOption.setSelected(false);
    }

    @Click(R.id.layoutPayViaAlipay)
    protected void selectOfflinePay() {
        paymentType = 5;
        onlinePayOption.setSelected(false);
        offlinePayOption.setSelected(true);
    }

    @Click(R.id.tvPay)
    protected void submitOrder() {
        // Type 2 when the balance covers the whole price
        int payType = payAmount > 0 ? paymentType : 2;
        User user = userManager.getUser();

        // The full card price is sent regardless of the balance. useBalance is sent as 1 or 0, and
        // payType as described above.
        cardService.createOrder(sourceId, sourceType, user.getName(),
                memberCard.getCardType(), useBalance ? 1 : 0, payType, memberCard.getPrice());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the onEventMainThread handlers below. It ends in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AccountBalanceEvent event) {
        balance = event.getBalance();
        balanceLayout.setVisibility(View.VISIBLE);
        balanceView.setText(String.format(getString(R.string.text_price_with_decimals), balance));
        balanceIcon.setVisibility(balance > 0 ? View.VISIBLE : View.INVISIBLE);
        refreshPayAmount();
    }

    public void onEventMainThread(PayResultEvent event) {
        // The pay type carried by the event is checked first. Otherwise the type chosen on screen
        // picks the payment service.
        if (event.getPayType() == 2) {
            // Use balance is enough
            PayMemberCardSuccessActivity_.intent(this).
                    paySuccess(true).
                    cardInfo(memberCard).
                    fromVisitOrder(fromVisitOrder).
                    startForResult(34);
        } else if (paymentType == 5) {
            paymentService.pay(event.getAlipayInfo());
        } else if (paymentType == 1) {
            orderService.pay(event.getAppId(), event.getPartnerId(), event.getPrepayId(), event.getNonceStr(), event.getTimeStamp(), event.getSign());
        }
    }

    public void onEventMainThread(PaySuccessEvent3 event) {
        // Opens the same success screen with the same request code as the balance-only path.
        PayMemberCardSuccessActivity_.intent(this).
                paySuccess(true).
                cardInfo(memberCard).
                fromVisitOrder(fromVisitOrder).
                startForResult(34);
    }

}

/*
 * Runs the purchase screen for a health card passed in through start. loadData fills in the card
 * details and asks the presenter for the account, showAccountInfo shows the balance row, and
 * updatePayAmount works out what is left to pay whenever the balance toggle changes. onPayClick
 * chooses the presenter call from that amount and the chosen method. The presenter's replies come
 * back through the handle methods; handlePayResult, handleDefaultResult and a PaySuccessEvent3
 * from the EventBus can each open PayHealthCardSuccessActivity. Registering with the EventBus in
 * initViews is paired with unregistering in onDestroy.
 */
package com.torlelio.customermobile.ui.health.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.AccountInfoBean;
import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.health.card.contract.PayHealthCardContract.PayHealthCardView;
import com.torlelio.customermobile.ui.health.card.presenter.PayHealthCardPresenter;

import de.greenrobot.event.EventBus;

public class PayHealthCardActivity extends BaseActivity<PayHealthCardPresenter> implements PayHealthCardView {

    @BindView(R.id.imgCard)
    ImageView imgCard;
    @BindView(R.id.tvCardName)
    TextView tvCardName;
    @BindView(R.id.tvCardPrice)
    TextView tvCardPrice;
    @BindView(R.id.tvCardInfo)
    TextView tvCardInfo;

    @BindView(R.id.layoutAccountBalance)
    View layoutAccountBalance;
    @BindView(R.id.tvAccountBalance)
    TextView tvAccountBalance;
    @BindView(R.id.imgBalanceCheckbox)
    ImageView imgBalanceCheckbox;

    @BindView(R.id.layoutPay)
    View layoutPay;
    @BindView(R.id.tvNeedPay)
    TextView tvNeedPay;
    @BindView(R.id.layoutPayViaWeixin)
    View layoutPayViaWeixin;
    @BindView(R.id.layoutPayViaAlipay)
    View layoutPayViaAlipay;

    /**
     * Set once in loadData from the intent extra; updatePayAmount, onPayClick and every success
     * path read it, so they depend on loadData having run.
     */
    private HealthCardListBean.HealthCardBean healthCard;
    /**
     * Stays 0 until showAccountInfo runs, so the balance toggle does nothing before the account
     * reply arrives.
     */
    private double accountBalance;
    /**
     * Recomputed from the card price on each updatePayAmount; a value of 0 or less makes
     * onPayClick settle by balance alone.
     */
    private double needPayAmount;

    /**
     * Flipped by onAccountBalanceClick and sent to every pay call as 1 or 0.
     */
    private boolean balanceChecked;
    // 1 = Weixin, 5 = Alipay
    private int payMethod;

    /**
     * Starts the purchase screen; the card travels as a Serializable extra under "HealthCard", the
     * same key loadData reads.
     */
    public static void start(Context context, HealthCardListBean.HealthCardBean healthCard) {
        Intent intent = new Intent(context, PayHealthCardActivity.class);
        intent.putExtra("HealthCard", healthCard);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_health_card;
    }

    public void initListener() {

    }

    @Override
    public void loadData() {
        // Without an intent nothing is filled in and the payment method is left unset.
        if (getIntent() == null) {
            return;
        }

        healthCard = (HealthCardListBean.HealthCardBean) getIntent().getSerializableExtra("HealthCard");
        tvCardName.setText("健康卡类型：" + healthCard.getCardName());
        tvCardPrice.setText(getString(R.string.text_price_with_no_decimals, healthCard.getPrice()));
        tvCardInfo.setText(healthCard.getDesc());

        // The reply is handled by showAccountInfo, which calls updatePayAmount and so needs
        // healthCard to be set above.
        presenter.loadAccountInfo();

        ImageLoader2.loadImage(context, healthCard.getIcon(), imgCard);
        needPayAmount = healthCard.getPrice();

        // Weixin is preselected to match its highlighted row; the Alipay row starts unselected.
        payMethod = 1;
        layoutPayViaWeixin.setSelected(true);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("购买健康卡");

        // Sizes the card image to the screen width less 20dp, at a 1035:495 ratio. On a 1080px
        // screen at density 3 it is 1020 wide and 1020*495/1035 = 487 high after integer division.
        ViewGroup.LayoutParams params = imgCard.getLayoutParams();
        params.width = ScreenUtils.getScreenSize(context)[0] - (int) ScreenUtils.dpToPx(context, 20.0F);
        params.height = params.width * 495 / 1035;
        imgCard.setLayoutParams(params);
    }

    @Override
    public void showAccountInfo(AccountInfoBean bean) {
        // A missing account or item leaves accountBalance at 0 and the amount at the full price.
        if (bean == null || bean.getItem() == null) {
            return;
        }
        accountBalance = bean.getItem().getBalance();
        layoutAccountBalance.setVisibility(View.VISIBLE);
        tvAccountBalance.setText(getString(R.string.text_price_with_decimals, accountBalance));
        // The checkbox shows only for a positive balance; onAccountBalanceClick likewise ignores
        // taps when the balance is 0.
        imgBalanceCheckbox.setVisibility(accountBalance > 0 ? View.VISIBLE : View.INVISIBLE);
        updatePayAmount();
    }

    /**
     * Always starts from the full price, so repeated toggles never take the balance off twice.
     * With price 300 and balance 120 checked, tvNeedPay shows 180. With balance 500 checked the
     * result is -200, which hides layoutPay and leaves onPayClick to pay by balance.
     */
    private void updatePayAmount() {
        needPayAmount = healthCard.getPrice();
        if (accountBalance > 0) {
            layoutAccountBalance.setVisibility(View.VISIBLE);
        }
        layoutPay.setVisibility(View.VISIBLE);

        if (balanceChecked) {
            needPayAmount -= accountBalance;
        }

        if (needPayAmount <= 0) {
            layoutPay.setVisibility(View.GONE);
            return;
        }

        layoutPay.setVisibility(View.VISIBLE);
        tvNeedPay.setText(getString(R.string.text_price_with_decimals, needPayAmount));
    }

    @Override
    public void handleAlipayResult(AlipayResultBean bean) {
        // Only the payInfo string of the reply is handed to the presenter to start Alipay.
        if (bean == null || bean.getItem() == null) {
            return;
        }
        presenter.startAlipay(context, bean.getItem().getPayInfo());
    }

    @Override
    public void handleDefaultResult(DefaultBean bean) {
        // A failed reply is dropped without notice; a successful one opens the success screen with
        // the same card.
        if (!bean.getSuccess()) {
            return;
        }
        PayHealthCardSuccessActivity.start(context, healthCard);
    }

    @Override
    public void handleWxPayResult(WxPayResultBean bean) {
        // A reply missing its item or payInfo is ignored; otherwise the whole bean goes to
        // presenter.startWxPay.
        if (bean == null || bean.getItem() == null
                || bean.getItem().getPayInfo() == null) {
            return;
        }
        presenter.startWxPay(bean);
    }

    @Override
    public void inject(ActivityModule event) {
        DaggerActivityComponent.builder().activityModule(event).build().inject(this);
    }

    @Override
    public void handlePayResult(String resultStatus, String memo) {
        // Only memo decides the outcome. "9000" opens the success screen, "8000" shows the
        // checking tip, "6001" shows the cancel tip, and anything else, null included, shows the
        // failure tip.
        if (TextUtils.equals(memo, "9000")) {
            PayHealthCardSuccessActivity.start(context, healthCard);
        } else if (TextUtils.equals(memo, "8000")) {
            Toast.makeText(context, getString(R.string.tip_pay_status_checking), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(memo, "6001")) {
            Toast.makeText(context, getString(R.string.tip_pay_status_cancel), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.layoutAccountBalance)
    protected void onAccountBalanceClick() {
        // With no balance the toggle stays off, so balanceChecked can only become true after a
        // nonzero balance has loaded.
        if (accountBalance == 0) {
            return;
        }

        // Flipping and then recomputing keeps the row's selected state, balanceChecked and the
        // shown amount in step.
        balanceChecked = !balanceChecked;
        layoutAccountBalance.setSelected(balanceChecked);
        updatePayAmount();
    }

    @OnClick(R.id.layoutPayViaWeixin)
    protected void onWeixinPayClick() {
        // Switching methods changes only the selection; the amount to pay is unaffected.
        payMethod = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @OnClick(R.id.layoutPayViaAlipay)
    protected void onAlipayClick() {
        payMethod = 5;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    @OnClick(R.id.tvPay)
    protected void onPayClick() {
        if (needPayAmount > 0) {
            int selectedPayMethod = payMethod;
        }

        // When something remains to pay, Alipay is used for method 5 and Weixin otherwise, with
        // the balance flag passed as 1 or 0.
        if (needPayAmount > 0) {
            if (payMethod == 5) {
                presenter.payByAlipay(healthCard.getCardType(), balanceChecked ? 1 : 0, payMethod);
            } else {
                presenter.payByWeixin(healthCard.getCardType(), balanceChecked ? 1 : 0, payMethod);
            }

            return;
        }

        // When nothing remains to pay, the balance call is made with 2 as its method argument.
        presenter.payByBalance(healthCard.getCardType(), balanceChecked ? 1 : 0, 2);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each PaySuccessEvent3 while the screen is
     * registered; it opens the success screen for the current card.
     */
    public void onEventMainThread(PaySuccessEvent3 event) {
        PayHealthCardSuccessActivity.start(context, healthCard);
    }
}

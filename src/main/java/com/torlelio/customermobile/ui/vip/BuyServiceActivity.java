/*
 * Checkout screen for a single service. start packs the name, type, price and card flag into the
 * intent, and loadData reads them back to fill the labels. The user picks WeChat or Alipay, and
 * the buy tap asks the presenter to create an order. The presenter calls back handleAlipayResult
 * or handleWxPayResult, which launch the matching payment through the presenter. Success arrives
 * either as a status string in handlePayResult or as a PaySuccessEvent3 on the default EventBus.
 * Either way, success opens ApplySuccessActivity and closes this screen.
 */
package com.torlelio.customermobile.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.vip.contract.BuyServiceContract;
import com.torlelio.customermobile.ui.vip.presenter.BuyServicePresenter;
import com.torlelio.customermobile.ui.visit.ApplySuccessActivity;
import com.torlelio.plugin.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

public class BuyServiceActivity extends BaseActivity<BuyServicePresenter> implements BuyServiceContract.BuyServiceView {

    @BindView(R.id.layoutPayViaAlipay)
    View layoutPayViaAlipay;
    @BindView(R.id.layoutPayViaWeixin)
    View layoutPayViaWeixin;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvNeedPay)
    TextView tvNeedPay;

    private String serviceName;
    private int serviceType;
    private int price;
    /**
     * When true, the order is requested with only payType and serviceType, so serviceName and
     * price are used only for display.
     */
    private boolean isBuyCard;
    // 1：微信，5：支付宝
    private int payType;
    /**
     * Shown at the start of every buy tap and dismissed at the top of both order callbacks.
     */
    private LoadingDialog loadingDialog;

    /**
     * All four extras are read back in loadData, so every caller must go through this method or
     * supply the same keys.
     */
    public static void start(Context context, String serviceName, int serviceType, int price, boolean isBuyCard) {
        Intent intent = new Intent(context, BuyServiceActivity.class);
        intent.putExtra("serviceName", serviceName);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("price", price);
        intent.putExtra("isBuyCard", isBuyCard);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy. Without it, onEventMainThread
        // would never receive PaySuccessEvent3.
        EventBus.getDefault().register(this);
        // WeChat is the default, so a buy tap before any choice sends payType 1 and the WeChat
        // layout starts selected to match.
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_service;
    }

    @Override
    public void loadData() {
        // getExtras is used without a null check, so the activity must be launched with extras, as
        // start does.
        Bundle bundle = getIntent().getExtras();
        serviceName = bundle.getString("serviceName");
        serviceType = bundle.getInt("serviceType");
        price = bundle.getInt("price");
        isBuyCard = bundle.getBoolean("isBuyCard");

        tvName.setText(serviceName);
        // The int price is shown as whole units with a yuan sign prefix; for example, 299 becomes
        // "¥299". The same text fills both price labels.
        tvPrice.setText("¥" + String.valueOf(price));
        tvNeedPay.setText("¥" + String.valueOf(price));
    }

    public void initListener() {
    }

    @OnClick({R.id.btnNavLeft})
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick({R.id.layoutPayViaWeixin})
    protected void onWeixinPayClick() {
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @OnClick({R.id.layoutPayViaAlipay})
    protected void onAlipayClick() {
        payType = 5;
        // Both layouts are always set, so exactly one stays selected in step with payType.
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    @OnClick({R.id.tvActionBuy})
    protected void onActionBuyClick() {
        // Four order requests are possible: payment method (payType 5 versus anything else) times
        // isBuyCard. The trailing 0 is passed unchanged in every case.
        loadingDialog.show();
        if (payType == 5) {//支付宝
            if (isBuyCard) {
                presenter.requestAlipayOrder(payType, serviceType, 0);
            } else {
                presenter.requestAlipayOrder(payType, serviceName, serviceType, price, 0);
            }
        } else {
            if (isBuyCard) {
                presenter.requestWxPayOrder(payType, serviceType, 0);
            } else {
                presenter.requestWxPayOrder(payType, serviceName, serviceType, price, 0);
            }
        }
    }

    //支付宝支付准备成功
    @Override
    public void handleAlipayResult(AlipayResultBean costAlipayBean) {
        // Dismissing first closes the loading dialog on every path, including the silent early
        // returns for a null bean or null item, where the user gets no other feedback.
        loadingDialog.dismiss();
        if (costAlipayBean == null) {
            return;
        }

        if (costAlipayBean.getItem() == null) {
            return;
        }

        presenter.startAlipay(context, costAlipayBean.getItem().getPayInfo());
    }

    //微信支付准备成功
    @Override
    public void handleWxPayResult(WxPayResultBean wxPayResult) {
        loadingDialog.dismiss();
        // The WeChat path also requires non-null payInfo before handing the whole result bean to
        // the presenter. The Alipay path passes only the payInfo string.
        if (wxPayResult == null || wxPayResult.getItem() == null) {
            return;
        }

        if (wxPayResult.getItem().getPayInfo() == null) {
            return;
        }

        presenter.startWxPay(wxPayResult);
    }

    @Override
    public void handlePayResult(String resultInfo, String resultStatus) {
        // TextUtils.equals tolerates a null status, which falls through to the failure toast.
        // "9000" is the only status treated as success, and "8000" and "6001" each get their own
        // toast.
        if (TextUtils.equals(resultStatus, "9000")) {
            ApplySuccessActivity.start(context, true);
            finish();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(context, getString(R.string.tip_pay_status_checking), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(context, getString(R.string.tip_pay_status_cancel), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus routes events to this method by its onEventMainThread name on the main thread. It
     * repeats the success step of handlePayResult, so either source completes the purchase screen.
     */
    public void onEventMainThread(PaySuccessEvent3 e) {
        ApplySuccessActivity.start(context, true);
        finish();
    }
}

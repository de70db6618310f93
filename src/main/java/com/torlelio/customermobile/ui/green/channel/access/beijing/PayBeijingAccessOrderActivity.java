/*
 * Shows an order's details and takes payment for it by Weixin, Alipay or offline. loadData reads
 * an order id and a callback flag from the intent and asks the presenter for details, which either
 * fill the summary or close the screen with a toast. Confirm dispatches on payType to one of three
 * presenter calls, whose replies come back through the on...Result callbacks. Online success
 * arrives either as Alipay status 9000 or as a PaySuccessEvent3 on the EventBus. Every successful
 * path finishes the screen, either returning RESULT_OK to the caller or opening the matching
 * success screen, depending on needCallback.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing;

import android.app.Activity;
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
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.OrderDetailBeijingAccessBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.green.channel.access.beijing.contract.PayBeijingAccessOrderContract;
import com.torlelio.customermobile.ui.green.channel.access.beijing.presenter.PayBeijingAccessOrderPresenter;

import de.greenrobot.event.EventBus;

/**
 * Title        : PayBeijingAccessOrderActivity<br>
 */

public class PayBeijingAccessOrderActivity extends BaseActivity<PayBeijingAccessOrderPresenter> implements PayBeijingAccessOrderContract.PayBeijingAccessOrderView {

    @BindView(R.id.layoutPayViaWeixin)
    View layoutPayViaWeixin;

    @BindView(R.id.layoutPayViaAlipay)
    View layoutPayViaAlipay;

    @BindView(R.id.layoutPayViaOffline)
    View layoutPayViaOffline;

    @BindView(R.id.tvPrice)
    TextView tvPrice;

    @BindView(R.id.tvCustomerName)
    TextView tvCustomerName;

    @BindView(R.id.tvCustomerMobile)
    TextView tvCustomerMobile;

    @BindView(R.id.tvCustomerCase)
    TextView tvCustomerCase;

    @BindView(R.id.layoutCustomerCase)
    View layoutCustomerCase;

    /**
     * price comes from the loaded details; orderId and needCallback come from the intent in
     * loadData.
     */
    private int price;
    private int orderId;
    private boolean needCallback;

    /**
     * payType holds the chosen method, 1, 5 or 11, set by the Weixin, Alipay and offline options;
     * payFlowType is passed unchanged to every pay call.
     */
    private int payType;
    private int payFlowType = 7;

    /**
     * Sets needCallback, so completion returns RESULT_OK to fromActivity instead of opening a
     * success screen.
     */
    public static void startForResult(Activity fromActivity, int orderId, int requestCode) {
        Intent intent = new Intent(fromActivity, PayBeijingAccessOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("needCallback", true);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Without the needCallback extra, loadData reads false, so completion opens a success screen.
     */
    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, PayBeijingAccessOrderActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public void inject(ActivityModule module) {
        DaggerActivityComponent.builder().activityModule(module).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_beijing_access_order;
    }

    @Override
    public void loadData() {
        // A missing orderId extra reads as 0 and is still sent to the presenter.
        if (getIntent() == null) {
            return;
        }
        orderId = getIntent().getIntExtra("orderId", 0);
        needCallback = getIntent().getBooleanExtra("needCallback", false);
        // The loading view stays up until onOrderDetailLoaded hides it.
        showLoading();
        presenter.loadOrderDetail(orderId);
    }

    public void initListener() {
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Registering here pairs with unregister in onDestroy, so PaySuccessEvent3 is delivered
        // only while the screen exists.
        EventBus.getDefault().register(this);
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("确认付款");
        // Weixin is preselected, matching the state that onWeixinPayClick would set.
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread; it completes the
     * order the same way as a successful Alipay result.
     */
    public void onEventMainThread(PaySuccessEvent3 event) {
        if (needCallback) {
            setResult(Activity.RESULT_OK);
        } else {
            PayBeijingAccessOrderSuccessViaOnlineActivity.start(context, orderId);
        }
        finish();
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    /**
     * Each option sets payType, selects its own layout and deselects the other two, so one stays
     * highlighted.
     */
    @OnClick(R.id.layoutPayViaWeixin)
    protected void onWeixinPayClick() {
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
        layoutPayViaOffline.setSelected(false);
    }

    @OnClick(R.id.layoutPayViaAlipay)
    protected void onAlipayClick() {
        payType = 5;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
        layoutPayViaOffline.setSelected(false);
    }

    @OnClick(R.id.layoutPayViaOffline)
    protected void onPayOfflineClick() {
        payType = 11;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(false);
        layoutPayViaOffline.setSelected(true);
    }

    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        // payType is only ever set to 1, 5 or 11, so exactly one branch runs; the reply arrives in
        // the matching callback, which hides the loading view.
        showLoading();
        if (payType == 1) {
            presenter.payByWeixin(payType, orderId, payFlowType);
        } else if (payType == 5) {
            presenter.payByAlipay(payType, orderId, payFlowType);
        } else if (payType == 11) {
            presenter.payByOffline(payType, orderId, payFlowType);
        }
    }

    @Override
    public void pop() {
        if (!LocationUtils.isDialogShown()) {
            ConfirmDialog2 dialog = new ConfirmDialog2(PayBeijingAccessOrderActivity.this);
            dialog.setTitle(getString(R.string.text_tip_dialog_title));
            dialog.setMessage("在我的订单页面仍能继续支付该订单哦，现在确认取消支付吗？");
            dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    PayBeijingAccessOrderActivity.super.pop();
                }
            });
            dialog.build().show();
            LocationUtils.setDialogShown(true);
        } else {
            super.pop();
        }
    }

    @Override
    public void onOrderDetailLoaded(OrderDetailBeijingAccessBean result) {
        hideLoading();
        Toast toast = null;
        // Every error path sets a toast, and a toast means the screen shows it and finishes; only
        // a success with an item leaves the screen open.
        if (result == null) {
            toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
        } else if (result.isSuccess()) {
            OrderDetailBeijingAccessBean.OrderDetailBeijingAccessItemBean item = result.getItem();
            if (item != null) {
                price = item.getPrice();
                tvCustomerName.setText(item.getCustomerName());
                tvCustomerMobile.setText(item.getMobile());
                tvCustomerCase.setText(item.getContent());
                // The case row is hidden when the order has no content text.
                layoutCustomerCase.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
                // price is inserted into the text_price resource as its format argument.
                tvPrice.setText(getString(R.string.text_price, price));
            } else {
                toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
            }
        } else if (!TextUtils.isEmpty(result.getFaileDesc())) {
            toast = Toast.makeText(context, result.getFaileDesc(), Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.show();
            finish();
        }
    }

    @Override
    public void onOfflinePaySubmitted(DefaultBean result) {
        // Finishes the screen whatever the result holds, returning RESULT_OK under needCallback or
        // else opening the offline success screen.
        if (needCallback) {
            setResult(Activity.RESULT_OK);
        } else {
            PayBeijingAccessOrderSuccessViaOfflineActivity.start(context, orderId);
        }
        finish();
    }

    @Override
    public void onWeixinResult(WxPayResultBean result) {
        hideLoading();
        // The loading view is hidden first; a result with no item or no pay info ends here with no
        // message, otherwise the whole result goes to presenter.payWithWeixin.
        if (result == null || result.getItem() == null) {
            return;
        }
        if (result.getItem().getPayInfo() == null) {
            return;
        }
        presenter.payWithWeixin(result);
    }

    @Override
    public void onAlipayResult(AlipayResultBean result) {
        hideLoading();
        // Only the item's pay info string goes to the presenter, along with this screen's context.
        if (result == null || result.getItem() == null) {
            return;
        }
        presenter.payWithAlipay(context, result.getItem().getPayInfo());
    }

    @Override
    public void onAlipayPayResult(String memo, String resultStatus) {
        // Only status 9000 completes the order; 8000 and 6001 show their own tips, and any other
        // value, null included, shows the failure tip, all leaving the screen open.
        if (TextUtils.equals(resultStatus, "9000")) {
            if (needCallback) {
                setResult(Activity.RESULT_OK);
            } else {
                PayBeijingAccessOrderSuccessViaOnlineActivity.start(context, orderId);
            }
            finish();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(context, getString(R.string.tip_pay_status_checking), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            Toast.makeText(context, getString(R.string.tip_pay_status_cancel), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
        }
    }

}

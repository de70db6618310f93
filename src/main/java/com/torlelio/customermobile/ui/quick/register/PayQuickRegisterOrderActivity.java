/*
 * Takes an order passed in through start, shows its hospital, department and price, and lets the
 * user switch between the two pay methods. Confirm asks the presenter for a pay request of the
 * chosen kind. The matching view callback then hands that request back to the presenter's pay
 * step. A PaySuccessEvent3 on the EventBus or an Alipay status of 9000 both end in onPaid. onPaid
 * opens the success screen with the same order and finishes this one.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.OrderDetailBeijingAccessBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.green.channel.access.beijing.contract.PayBeijingAccessOrderContract;
import com.torlelio.customermobile.ui.green.channel.access.beijing.presenter.PayBeijingAccessOrderPresenter;

import de.greenrobot.event.EventBus;

/**
 * Pays a created quick register order with Weixin (1) or Alipay (5) through the shared order pay
 * presenter; a paid order opens the success screen.
 */
public class PayQuickRegisterOrderActivity extends BaseActivity<PayBeijingAccessOrderPresenter> implements PayBeijingAccessOrderContract.PayBeijingAccessOrderView {

    private View layoutPayViaWeixin;
    private View layoutPayViaAlipay;
    private TextView tvHospital;
    private TextView tvDept;
    private TextView tvPrice;

    /**
     * Set in loadData from the intent. onConfirmClick reads its item id and business type, and
     * onPaid forwards the whole order, so it must be loaded before either runs.
     */
    private CreateOrderResultBean order;
    /**
     * Starts at 1 in initViews and changes only in the two click handlers. It is also sent to the
     * presenter as the pay type.
     */
    private int payType;

    public static void start(Context context, CreateOrderResultBean order) {
        Intent intent = new Intent(context, PayQuickRegisterOrderActivity.class);
        // The order travels as a Serializable extra under the key "order", which loadData reads
        // back.
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    public void inject(ActivityModule module) {
        DaggerActivityComponent.builder().activityModule(module).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_quick_register_order;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy limits event delivery to the lifetime of
        // this screen.
        EventBus.getDefault().register(this);
        layoutPayViaWeixin = findViewById(R.id.layoutPayViaWeixin);
        layoutPayViaAlipay = findViewById(R.id.layoutPayViaAlipay);
        tvHospital = (TextView) findViewById(R.id.tvHospital);
        tvDept = (TextView) findViewById(R.id.tvDept);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        findViewById(R.id.btnNavLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        layoutPayViaWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWeixinPayClick();
            }
        });
        layoutPayViaAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlipayClick();
            }
        });
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("确认付款");
        // Weixin is the default choice, matching the selected state set on the next line.
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
    }

    @Override
    public void loadData() {
        // Assumes start put an order into the intent; the order's item fills the three header
        // fields.
        order = (CreateOrderResultBean) getIntent().getSerializableExtra("order");
        CreateOrderResultBean.CreateOrderBean item = order.getItem();
        tvHospital.setText(item.getHospitalName());
        tvDept.setText(item.getDeptName());
        // The price goes through the text_price string resource as a string argument.
        tvPrice.setText(getString(R.string.text_price, String.valueOf(item.getPrice())));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers PaySuccessEvent3 here on the main thread, so starting the next screen from
     * this method is allowed.
     */
    public void onEventMainThread(PaySuccessEvent3 event) {
        onPaid();
    }

    private void onPaid() {
        PayQuickRegisterOrderSuccessActivity.start(context, order);
        // Finishing removes the payment form, so going back from the success screen does not
        // return here.
        finish();
    }

    protected void onWeixinPayClick() {
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    protected void onAlipayClick() {
        payType = 5;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    protected void onConfirmClick() {
        // The loader shown here is hidden in onWeixinResult or onAlipayResult when the presenter
        // answers.
        showLoading();
        // Only the value 1 takes the Weixin path; any other value, which is 5 after onAlipayClick,
        // goes to Alipay.
        if (payType == 1) {
            presenter.payByWeixin(payType, order.getItem().getId(), order.getItem().getBusinessType());
        } else {
            presenter.payByAlipay(payType, order.getItem().getId(), order.getItem().getBusinessType());
        }
    }

    /**
     * Left empty because this screen never requests order details or offline pay, which the shared
     * view interface also declares.
     */
    @Override
    public void onOrderDetailLoaded(OrderDetailBeijingAccessBean result) {
    }

    @Override
    public void onOfflinePaySubmitted(DefaultBean result) {
    }

    @Override
    public void onWeixinResult(WxPayResultBean result) {
        hideLoading();
        // If any part of the reply is missing, the flow stops quietly once the loader is hidden.
        if (result == null || result.getItem() == null || result.getItem().getPayInfo() == null) {
            return;
        }
        // The whole result goes back to the presenter to start the Weixin payment.
        presenter.payWithWeixin(result);
    }

    @Override
    public void onAlipayResult(AlipayResultBean result) {
        hideLoading();
        if (result == null || result.getItem() == null) {
            return;
        }
        // Only the payInfo string and the context go to the presenter for the Alipay step.
        presenter.payWithAlipay(context, result.getItem().getPayInfo());
    }

    /**
     * Alipay status strings: 9000 paid, 8000 still processing, 6001 cancelled, anything else
     * failed.
     */
    @Override
    public void onAlipayPayResult(String memo, String resultStatus) {
        // TextUtils.equals accepts null, so a null status fails all three checks and shows the
        // failure toast.
        if (TextUtils.equals(resultStatus, "9000")) {
            onPaid();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(context, getString(R.string.tip_pay_status_checking), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            Toast.makeText(context, getString(R.string.tip_pay_status_cancel), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
        }
    }
}

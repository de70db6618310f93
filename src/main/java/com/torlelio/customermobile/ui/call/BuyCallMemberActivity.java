/*
 * Checkout for a call membership bought for a recipient. The user picks one of two payment methods
 * and taps the action button, and the presenter creates an order of the chosen kind. The presenter
 * replies through showWxPayResult or showAlipayResult, which pass the returned pay info back to it
 * to start payment. The outcome arrives either as a status string in showPayResult or as a
 * CallMemberPaySuccessEvent on the EventBus. Both success paths open BuyCallMemberSuccessActivity
 * with the recipient's mobile, and payType is the state shared between the selection handlers and
 * the action button.
 */
package com.torlelio.customermobile.ui.call;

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
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.event.CallMemberPaySuccessEvent;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.call.contract.BuyCallMemberContract;
import com.torlelio.customermobile.ui.call.presenter.BuyCallMemberPresenter;

import de.greenrobot.event.EventBus;

public class BuyCallMemberActivity extends BaseActivity<BuyCallMemberPresenter> implements BuyCallMemberContract.BuyCallMemberView {

    @BindView(R.id.layoutPayViaWeixin)
    View layoutPayViaWeixin;
    @BindView(R.id.layoutPayViaAlipay)
    View layoutPayViaAlipay;

    /**
     * Stays null, like recipientMobile, when the screen opens through the no-argument start; both
     * are then sent as null to the presenter and to the success screen.
     */
    private String recipientName;
    private String recipientMobile;
    /**
     * Defaults to 1 and is overwritten from the "channel" extra in loadData; the no-argument start
     * keeps it at 1.
     */
    private int channel = 1;
    // 1: WeChat Pay, 5: Alipay
    private int payType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_call_member;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BuyCallMemberActivity.class));
    }

    public static void start(Context context, String name, String mobile, int channel) {
        final Intent i = new Intent(context, BuyCallMemberActivity.class);
        i.putExtra("recipientName", name);
        i.putExtra("recipientMobile", mobile);
        i.putExtra("channel", channel);
        context.startActivity(i);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        final TextView tvTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvTitle.setText("确认付款");

        // payType 1 and the selected Weixin layout must agree, so a tap on the action button
        // before any choice creates the order the screen shows as selected.
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
    }

    public void initListeners() {

    }

    @Override
    public void loadData() {
        // getExtras() is null when no extras were added, as with the no-argument start; the fields
        // then keep their defaults.
        if (getIntent().getExtras() != null) {
            recipientName = getIntent().getExtras().getString("recipientName");
            recipientMobile = getIntent().getExtras().getString("recipientMobile");
            channel = getIntent().getExtras().getInt("channel", 1);
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
            .activityModule(activityModule)
            .build()
            .inject(this);
    }

    @Override
    public void showWxPayResult(WxPayResultBean wxPayResultBean) {
        // A missing item or pay info returns silently: no payment starts and the user sees no
        // message.
        if (wxPayResultBean == null || wxPayResultBean.getItem() == null) {
            return;
        }
        if (wxPayResultBean.getItem().getPayInfo() == null) {
            return;
        }
        presenter.payByWeixin(wxPayResultBean);
    }

    @Override
    public void showAlipayResult(AlipayResultBean alipayResultBean) {
        if (alipayResultBean == null || alipayResultBean.getItem() == null) {
            return;
        }
        presenter.payByAlipay(context, alipayResultBean.getItem().getPayInfo());
    }

    @Override
    public void showPayResult(String msg, String status) {
        // 9000 opens the success screen, 8000 shows the checking tip and 6001 the cancel tip.
        // Anything else, null included, shows the failure tip, and TextUtils.equals handles a null
        // status without throwing.
        if (TextUtils.equals(status, "9000")) {
            BuyCallMemberSuccessActivity.start(context, recipientMobile);
        } else if(TextUtils.equals(status, "8000")) {
            Toast.makeText(context, getString(R.string.tip_pay_status_checking), Toast.LENGTH_SHORT).show();
        } else if(TextUtils.equals(status, "6001")) {
            Toast.makeText(context, getString(R.string.tip_pay_status_cancel), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tvAction)
    protected void onActionClick() {
        if (payType == 5) {
            presenter.createAlipayOrder(payType, recipientName, recipientMobile, channel);
        } else {
            presenter.createWeixinOrder(payType, recipientName, recipientMobile, channel);
        }
    }

    @OnClick(R.id.layoutPayViaWeixin)
    protected void onWeixinClick() {
        // Both selection handlers set payType and flip the two layouts together, so exactly one
        // method shows as selected and it matches the order onActionClick creates.
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @OnClick(R.id.layoutPayViaAlipay)
    protected void onAlipayClick() {
        payType = 5;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; it opens the
     * same success screen as status 9000, using the mobile held at that moment.
     */
    public void onEventMainThread(CallMemberPaySuccessEvent event) {
        BuyCallMemberSuccessActivity.start(context, recipientMobile);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy() drops the bus's reference to this activity, so
        // later success events no longer start a screen from it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

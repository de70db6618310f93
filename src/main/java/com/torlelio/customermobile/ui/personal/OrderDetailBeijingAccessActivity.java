/*
 * Shows one Beijing access order and runs its actions. loadData reads the order id from the intent
 * and asks the presenter for the detail, and showDetail fills the views and stores the item.
 * Cancel goes to performStatusAction and returns in showCancelResult, which reloads the detail and
 * posts a refresh event. Pay opens the payment screen with request code 6, and onActivityResult
 * reloads and posts a paid event on success. Until a detail with an item has arrived, item is null
 * and both click handlers do nothing.
 */
package com.torlelio.customermobile.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.OrderDetailBeijingAccessBean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.OrderPaidEvent3;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.green.channel.access.beijing.PayBeijingAccessOrderActivity;
import com.torlelio.customermobile.ui.personal.contract.OrderDetailContract;
import com.torlelio.customermobile.ui.personal.presenter.OrderDetailPresenter;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * 北京市接入单个订单详情页
 */
public class OrderDetailBeijingAccessActivity extends BaseActivity<OrderDetailPresenter>
        implements OrderDetailContract.OrderDetailView {

    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.imgStatus)
    ImageView imgStatus;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;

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

    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.layoutPayType)
    View layoutPayType;

    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.tvAction)
    TextView tvAction;

    /**
     * 0 when the intent carries no "orderId"; it is reused for every reload, cancel and payment.
     */
    private int orderId;

    /**
     * The latest item from a successful detail; it stays null until one arrives, and the click
     * handlers rely on that.
     */
    private OrderDetailBeijingAccessBean.OrderDetailBeijingAccessItemBean item;

    /**
     * The order id goes in as an int extra under "orderId"; loadData reads it back with 0 as the
     * default.
     */
    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, OrderDetailBeijingAccessActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_beijing_access;
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("订单详情");
        // The call icon is made visible here; its click is handled by onContactCallClick.
        findViewById(R.id.imgContactCall).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        // With no intent the method returns, so no detail is requested and item stays null.
        if (getIntent() == null) return;
        this.orderId = getIntent().getIntExtra("orderId", 0);
        presenter.loadOrderDetail(orderId);
    }

    public void initListener() {

    }

    @OnClick(R.id.tvCancel)
    protected void onStatusClick() {
        if (item == null) {
            return;
        }
        // The order id is sent as a string along with the item's type and a fixed 0. The answer
        // comes back through showCancelResult.
        presenter.performStatusAction(String.valueOf(orderId), item.getType(), 0);
    }

    @OnClick(R.id.tvAction)
    protected void onActionClick() {
        if (item == null) return;
        // Payment starts only for status 0, which is also the only status where showDetail shows
        // the bottom bar; other statuses ignore the click.
        if (item.getStatus() == 0) {
            // Request code 6 is the value onActivityResult checks for.
            PayBeijingAccessOrderActivity.startForResult(this, orderId, 6);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 6 with RESULT_OK reacts, so a cancelled payment leaves the page as it
        // is.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            showContent();
            presenter.loadOrderDetail(orderId); //重新获取详情
            // The event is posted after the reload starts; other screens that listen for it are
            // told the order was paid.
            EventBus.getDefault().post(new OrderPaidEvent3());
        }
    }

    @OnClick(R.id.imgContactCall)
    protected void onContactCallClick() {
        // The dial only happens on confirm; dismissing the dialog places no call.
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(this);
        confirmDialog2.setTitle(getString(R.string.tip_customer_service_call));
        confirmDialog2.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.callPhone(OrderDetailBeijingAccessActivity.this, "4000000000");
            }
        });
        confirmDialog2.create().show();
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void showCancelResult(DefaultBean defaultBean) {
        // A null result shows the generic error; success shows a toast, posts the refresh event
        // and reloads. A failure shows its description if one is given, otherwise the generic
        // error.
        if (defaultBean == null) {
            Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT).show();
        } else {
            if (defaultBean.getSuccess()) {
                Toast.makeText(context, R.string.tip_cancel_order_success, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new OrderRefreshEvent2());
                showContent();
                presenter.loadOrderDetail(orderId);
            } else if (!TextUtils.isEmpty(defaultBean.getFailDesc())) {
                Toast.makeText(context, defaultBean.getFailDesc(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showDetail(OrderDetailBeijingAccessBean orderDetailBeijingAccessBean) {
        // showEmpty is called first, whatever the result turns out to be.
        showEmpty();
        if (orderDetailBeijingAccessBean == null) {
            Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT).show();
        } else {
            if (orderDetailBeijingAccessBean.isSuccess()) {
                item = orderDetailBeijingAccessBean.getItem();
                // A success with no item shows the error and closes the page, because every later
                // step reads from item.
                if (item == null) {
                    Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                //订单状态背景图片
                imgStatus.setImageResource(item.getStatus() == 0 ? R.drawable.icon_order_status_unpay :
                        (
                                item.getStatus() == 3 ? R.drawable.icon_order_status_other : R.drawable.icon_order_status_ok
                        )
                );
                // The label comes straight from the server's status name, while the icon above is
                // chosen from the numeric status: 0 gives the unpaid icon, 3 the other icon,
                // anything else the ok icon.
                tvStatus.setText(item.getStatusName());
                // The countdown view is made visible here, but this class never sets its text.
                tvCountDown.setVisibility(View.VISIBLE);
                // createTime is taken as milliseconds since the epoch and shown to the minute.
                tvCreateTime.setText(DateUtils.formatDate(new Date(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
                //订单基本信息
                tvPrice.setText(this.getString(R.string.text_price, item.getPrice()));
                //就诊人信息
                tvCustomerName.setText(item.getCustomerName());
                tvCustomerMobile.setText(item.getMobile());
                tvCustomerCase.setText(item.getContent());
                // TextUtils.isEmpty treats null and "" alike, so the case row is hidden in both
                // cases.
                layoutCustomerCase.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
                //订单信息
                tvOrderNo.setText(item.getOrderNo());
                // The row is shown first and hidden again for unknown codes. Only 1, 5 and 11 have
                // labels, so a payType of 2, for example, hides the row.
                layoutPayType.setVisibility(View.VISIBLE);
                if (item.getPayType() == 1) {
                    tvPayType.setText("微信");
                } else if (item.getPayType() == 5) {
                    tvPayType.setText("支付宝");
                } else if (item.getPayType() == 11) {
                    tvPayType.setText("银行转账");
                } else {
                    layoutPayType.setVisibility(View.GONE);
                }
                //底部操作
                layoutBottom.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
                // With status 0 and payType 11 the bottom bar still shows, but the pay action
                // inside it is hidden.
                tvAction.setVisibility(item.getPayType() == 11 ? View.GONE : View.VISIBLE); //银行转账 支付按钮 隐藏
            } else if (!TextUtils.isEmpty(orderDetailBeijingAccessBean.getFaileDesc())) {
                // The description getter is named getFaileDesc on this bean, unlike getFailDesc on
                // DefaultBean.
                Toast.makeText(context, orderDetailBeijingAccessBean.getFaileDesc(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

/*
 * Shows the details of one recharge record. Its onCreate registers the activity with the default
 * EventBus, and the AfterViews step calls walletTask.getRechargePayStatus with the recordId extra.
 * A GetRechargeRecordDetailEvent handled on the main thread then fills five text views. onDestroy
 * unregisters the activity from the bus.
 */
package com.torlelio.customermobile.activity.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.GetRechargeRecordDetailEvent;
import com.torlelio.customermobile.model.RechargeRecord;
import com.torlelio.customermobile.task.background.WalletTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_recharge_record_detail)
public class RechargeRecordDetailActivity extends BaseActivity {

    @StringRes(R.string.text_order_type_weixin)
    protected String TEXT_TYPE_WX;
    @StringRes(R.string.text_order_type_alipay)
    protected String TEXT_TYPE_ALIPAY;
    @StringRes(R.string.tip_pay_status_success)
    protected String TEXT_PAY_SUCCESS;
    @StringRes(R.string.tip_pay_status_failure)
    protected String TEXT_PAY_FAILURE;

    @ViewById
    TextView tvOrderNum;
    @ViewById
    TextView tvType;
    @ViewById
    TextView tvAmount;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvStatus;

    @Bean
    WalletTask walletTask;

    @Extra
    String recordId;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_recharge_order_detail);

        walletTask.getRechargePayStatus(recordId);
    }

    public void onEventMainThread(GetRechargeRecordDetailEvent event) {
        RechargeRecord record = event.getRecord();
        tvOrderNum.setText(record.getRecordId());
        // Only type 1 shows the TEXT_TYPE_WX text; any other value, including 0, shows the Alipay
        // text.
        tvType.setText(record.getType() == 1 ? TEXT_TYPE_WX : TEXT_TYPE_ALIPAY);
        // The amount is boxed as a Double so it matches the numeric pattern in the
        // text_price_with_decimals resource.
        tvAmount.setText(String.format(getResources().getString(R.string.text_price_with_decimals), Double.valueOf(record.getRechargeAmount())));
        // createTime is treated as seconds and multiplied by the long 1000L, so the product is
        // computed in long arithmetic: 1500000000 becomes 1500000000000 milliseconds.
        tvTime.setText(DateDisplay.formatDate2String(new Date(record.getCreateTime() * 1000L), "yyyy-MM-dd HH:mm"));
        // Only status 1 reads as success; every other status shows the failure text.
        tvStatus.setText(record.getStatus() == 1 ? TEXT_PAY_SUCCESS : TEXT_PAY_FAILURE);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and still deliver
        // events to it.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows the details of one order and offers a pay button whose label depends on the order's status
 * and type. init asks yzjTask for the detail of orderId, and the answer comes back as a
 * GetYzjOrderDetailEvent on the main thread, which stores orderDetail and yzjScope and fills the
 * labels. Tapping pay starts the payment screen for result 10006. A RESULT_OK return requests the
 * detail again, so the screen refreshes through the same event. The activity is on the default
 * EventBus from onCreate until onDestroy, which is what lets the event reach it.
 */
package com.torlelio.customermobile.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.yzj.PayYzjOrderActivity_;
import com.torlelio.customermobile.event.GetYzjOrderDetailEvent;
import com.torlelio.customermobile.model.YZJOrderDetail;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_yzj_order_detail)
public class YZJOrderDetailActivity extends BaseActivity {

    @Bean
    YZJTask yzjTask;

    @Extra
    int orderId;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvCustomerName;
    @ViewById
    TextView tvType;
    @ViewById
    TextView tvOrderNum;
    @ViewById
    TextView tvPay;

    /**
     * Set by the detail event and read again by onPayClick, which builds the payment request from
     * it.
     */
    private YZJOrderDetail orderDetail;
    /**
     * Chosen from the order type in the event handler and handed unchanged to the payment screen.
     */
    private Const.YzjScope yzjScope;

    @AfterViews
    public void init() {
        enableBackButton();
        initTitle(R.string.title_order_detail);
        yzjTask.getYzjOrderDetail(orderId);
    }


    public void onEventMainThread(GetYzjOrderDetailEvent event) {
        orderDetail = event.getOrderDetail();
        tvOrderNum.setText(orderDetail.getOrderNo());
        // Default scope and label, kept when the type is none of 6 to 11; a type of 12 is shown as
        // a quick hospital order.
        yzjScope = Const.YzjScope.QUICK_HOSPITAL;
        String typeName = getString(R.string.text_yzj_order_type_quick_hospital);

        // Maps each type code to a scope and a label; for example, type 10 gives
        // CONSULTATION_REMOTE with the remote consultation text.
        if (orderDetail.getType() == 6) {
            yzjScope = Const.YzjScope.QUICK_HOSPITAL;
            typeName = getString(R.string.text_yzj_order_type_quick_hospital);
        } else if (orderDetail.getType() == 7) {
            yzjScope = Const.YzjScope.QUICK_OPERATION;
            typeName = getString(R.string.text_yzj_order_type_quick_operation);
        } else if (orderDetail.getType() == 8) {
            yzjScope = Const.YzjScope.MEET_FAMOUS_DOCTOR;
            typeName = getString(R.string.text_yzj_order_type_meet_famous_doctor);
        } else if (orderDetail.getType() == 9) {
            yzjScope = Const.YzjScope.CONSULTATION_DOOR2DOOR;
            typeName = getString(R.string.text_yzj_order_type_consultation_door2door);
        } else if (orderDetail.getType() == 10) {
            yzjScope = Const.YzjScope.CONSULTATION_REMOTE;
            typeName = getString(R.string.text_yzj_order_type_consultation_remote);
        } else if (orderDetail.getType() == 11) {
            yzjScope = Const.YzjScope.BOOK_BUILDING;
            typeName = getString(R.string.text_yzj_order_type_book_building);
        }
        tvType.setText(typeName);
        tvTime.setText(orderDetail.getExpectedTime());
        tvCustomerName.setText(orderDetail.getPatientName());


        // The button is shown only for status 0, 1 or 3; any other status hides it.
        if (orderDetail.getStatus() == 0 || orderDetail.getStatus() == 1 || orderDetail.getStatus() == 3) {
            tvPay.setVisibility(View.VISIBLE);

            // The deposit label is used for status 0 or 1 unless the type is 8, 9 or 10. Status 1
            // with type 9 leaves the button visible with whatever text it already had.
            if ((orderDetail.getStatus() == 1 || orderDetail.getStatus() == 0)
                    && orderDetail.getType() != 8
                    && orderDetail.getType() != 9
                    && orderDetail.getType() != 10) {
                tvPay.setText(R.string.text_pay_deposit);
            } else if (orderDetail.getStatus() == 3) {
                tvPay.setText(R.string.text_pay_left_money);
            }
        } else {
            tvPay.setVisibility(View.GONE);
        }
    }


    @Click(R.id.tvPay)
    protected void onPayClick() {
        // Works out amountType from status and deposit. Status 0 with a deposit of 30 against a
        // price of 100 gives 0. Status 0 with a deposit of 0 gives 2. Status 10 gives 1. Anything
        // else keeps the initial 0.
        int amountType = 0;
        if (orderDetail.getStatus() == 0 && orderDetail.getEarnestMoney() > 0 && orderDetail.getEarnestMoney() < orderDetail.getPrice()) {
            amountType = 0;
        } else if (orderDetail.getStatus() == 0 && orderDetail.getEarnestMoney() == 0) {
            amountType = 2;
        } else if (orderDetail.getStatus() == 10) {
            amountType = 1;
        }
        // The id comes from the loaded order as a string, not from the orderId extra. The request
        // code must match the @OnActivityResult below.
        PayYzjOrderActivity_
                .intent(this)
                .orderId(String.valueOf(orderDetail.getId()))
                .yzjScope(yzjScope)
                .amountType(amountType)
                .price(orderDetail.getPrice())
                .deposit(orderDetail.getEarnestMoney())
                .startForResult(10006);
    }


    @OnActivityResult(10006)
    protected void onRequestPayResult(int resultCode, Intent data) {
        // Only a successful payment reloads the detail; a cancel leaves the shown data as it was.
        if (resultCode == RESULT_OK) {
            yzjTask.getYzjOrderDetail(orderId);
        }
    }


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Must stay registered while a detail request is outstanding, or its event never reaches
        // onEventMainThread here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

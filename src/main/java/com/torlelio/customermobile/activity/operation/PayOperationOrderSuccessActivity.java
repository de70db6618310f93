/*
 * Confirms a paid operation order. It loads the order named by the orderId extra, fills the title,
 * price, order number, doctor, operation, hospital and address from the OperationOrderEvent reply,
 * and offers a button back to MainActivity. During setup it also posts an OrderPaidEvent on the
 * default bus so that other registered subscribers can react to the payment.
 */
package com.torlelio.customermobile.activity.operation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.OperationOrderEvent;
import com.torlelio.customermobile.event.OrderPaidEvent;
import com.torlelio.customermobile.service.logic.OperationOrderService;
import com.torlelio.customermobile.model.OperationOrder;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_operation_order_success)
public class PayOperationOrderSuccessActivity extends BaseActivity {


    @Extra
    int orderId;

    @Bean
    OperationOrderService orderService;

    @ViewById
    TextView titleText;        // 项目标题

    @ViewById
    TextView priceText;        // 金额

    @ViewById
    TextView orderNoText;      // 订单号

    @ViewById
    TextView doctorNameText;  // 医生姓名

    @ViewById
    TextView operationText;   // 手术项目

    @ViewById
    TextView hospitalText;    // 手术医院

    @ViewById
    TextView addressText;     // 手术地址

    @ViewById
    LinearLayout operationLayout;  // 手术项目布局

    private OperationOrder order;


    @AfterViews
    protected void initViews() {

        enableBackButton();
        initTitle("\u652f\u4ed8\u6210\u529f");

        // The answer comes back asynchronously as OperationOrderEvent. Registration has already
        // happened in onCreate, which runs before the layout is set and this method is called.
        orderService.loadOrderDetail(orderId);

        // Posted each time initViews runs, so a repeated setContentView posts it again.
        EventBus.getDefault().post(new OrderPaidEvent());

    }

    @Click(R.id.tvConfirmButton)
    protected void backToHome() {

        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the screens
        // above it are closed, this one included. tabPosition 3 is passed along for MainActivity
        // to read.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("tabPosition", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }


    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    /**
     * The order is stored in the field as well as displayed. operationLayout is shown only when
     * the order type is 2 and hidden for every other type.
     */
    public void onEventMainThread(OperationOrderEvent event) {

        order = event.getOrder();

        titleText.setText(order.getConsultantName() + "\u4e13\u5bb6\u624b\u672f\u9879\u76ee\u9884\u7ea6\u5b9a\u91d1");
        priceText.setText(getString(R.string.text_price, order.getPrice()));
        orderNoText.setText(order.getOrderNo());
        doctorNameText.setText(order.getConsultantName());
        operationText.setText(order.getOperation());
        hospitalText.setText(order.getHospitalName());
        addressText.setText(order.getAddress());

        if (order.getType() == 2) {
            operationLayout.setVisibility(View.VISIBLE);
        }
        else {
            operationLayout.setVisibility(View.GONE);
        }

    }

}

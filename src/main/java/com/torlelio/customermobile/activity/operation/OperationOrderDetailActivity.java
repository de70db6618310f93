/*
 * Shows one surgery order, identified by the orderId extra. initViews asks orderService to load
 * it. The OperationOrderEvent handler stores the order and fills the views, and refresh or paid
 * events trigger the same load again. Tapping the status row opens payment only for status 0, and
 * the cancel button asks the service to cancel the order.
 */
package com.torlelio.customermobile.activity.operation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.OperationOrderEvent;
import com.torlelio.customermobile.event.OrderPaidEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent;
import com.torlelio.customermobile.service.logic.OperationOrderService;
import com.torlelio.customermobile.model.OperationOrder;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_operation_order_detail)
public class OperationOrderDetailActivity extends BaseActivity {

    @Extra
    int orderId;

    @ViewById
    TextView orderNumText;
    @ViewById
    TextView doctorNameText;
    @ViewById
    TextView operationText;
    @ViewById
    TextView hospitalText;
    @ViewById
    TextView hospitalAddressText;
    @ViewById
    TextView statusText;
    @ViewById
    ImageView statusArrow;
    @ViewById
    TextView cancelButton;
    @ViewById
    TextView priceText;
    @ViewById
    LinearLayout operationLayout;

    @Bean
    OperationOrderService orderService;

    /**
     * Null until the first OperationOrderEvent arrives; onPayClick relies on that to ignore taps
     * made before data is there.
     */
    private OperationOrder order;
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("订单详情");
        // Nothing is shown yet; display happens only in onEventMainThread(OperationOrderEvent).
        orderService.loadOrderDetail(orderId);
    }


    @Click(R.id.layoutStatus)
    protected void onPayClick(){
        if(order==null)return;
        // Only status 0 leads to payment, and price and customer name are taken from the loaded
        // order; for any other status the tap does nothing.
        if(order.getStatus()==0) {
            PayOperationOrderActivity_.intent(this).orderId(orderId).price(order.getPrice()).customerName(order.getCustomerName()).start();
        }

    }

    @Click(R.id.tvCancel)
    protected void onCancelClick(){
        // Nothing here changes the view; what is shown changes only through the event handlers
        // below.
        orderService.cancelOrder(orderId);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件总线EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出事件总线EventBus
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OperationOrderEvent event) {
        // The order is dereferenced right away, so the event must carry a non-null order.
        order = event.getOrder();

        orderNumText.setText(order.getOrderNo());
        doctorNameText.setText(order.getConsultantName());
        operationText.setText(order.getOperation());
        hospitalText.setText(order.getHospitalName());
        hospitalAddressText.setText(order.getAddress());
        // The price is formatted through the text_price string resource.
        priceText.setText(getString(R.string.text_price,order.getPrice()));
        statusText.setText(order.getStatusName());
        if(order.getStatus()==0){//待支付 0
            statusArrow.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }else{
            cancelButton.setVisibility(View.GONE);
        }
        statusArrow.setVisibility(View.GONE);
        // Type 2 orders show operationLayout; any other type hides it.
        if(order.getType()==2)
        {
            operationLayout.setVisibility(View.VISIBLE);
        }else{
            operationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both events reload the same orderId instead of patching fields.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        orderService.loadOrderDetail(orderId);
    }
    public void onEventMainThread(OrderPaidEvent event) {
        orderService.loadOrderDetail(orderId);
    }
}

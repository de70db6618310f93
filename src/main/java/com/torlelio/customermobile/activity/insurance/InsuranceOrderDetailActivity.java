/*
 * Shows one insurance order's details and lets the user pay for it or cancel it, driven by
 * EventBus events rather than return values. After the views are bound, initViews asks the order
 * service to load the order named by the orderId extra. The resulting OrderLoadedEvent fills the
 * screen and stores the order for the click handlers. An OrderRefreshEvent2 reloads the order and
 * posts OrderChangedEvent2 for other listeners. Registration with the default EventBus lasts from
 * onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.insurance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.OrderChangedEvent2;
import com.torlelio.customermobile.event.OrderLoadedEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.service.logic.InsuranceOrderService;
import com.torlelio.customermobile.model.InsuranceOrder;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_insurance_order_detail)
public class InsuranceOrderDetailActivity extends BaseActivity {

    @ViewById
    LinearLayout insuranceCodeLayout;
    @ViewById
    TextView insuranceCodeText;

    @ViewById
    TextView insuranceNameText;
    @ViewById
    LinearLayout hospitalLayout;
    @ViewById
    TextView hospitalTipText;
    @ViewById
    TextView hospitalText;
    @ViewById
    LinearLayout deptLayout;
    @ViewById
    TextView deptTipText;
    @ViewById
    TextView deptText;
    @ViewById
    TextView cycleText;
    @ViewById
    TextView accompanyServiceText;

    @ViewById
    TextView priceText;
    @ViewById
    TextView statusText;
    @ViewById
    TextView actionButton;

    @Extra
    String orderId;

    @Bean
    InsuranceOrderService orderService;

    /**
     * Runs after view binding, so the load request goes out only once orderId and the view fields
     * are set. The screen stays unfilled until OrderLoadedEvent arrives.
     */
    @AfterViews
    protected void initViews() {
        initTitle("订单详情");
        enableBackButton();
        orderService.loadOrder(orderId);
    }

    private InsuranceOrder order;

    /**
     * Delivered on the main thread, so the view updates here need no posting. Each optional row is
     * hidden when its name is empty (TextUtils.isEmpty treats null as empty too), and its text is
     * set either way.
     */
    public void onEventMainThread(OrderLoadedEvent event) {
        order = event.getOrder();

        if (TextUtils.isEmpty(order.getPolicyNo())) {
            insuranceCodeLayout.setVisibility(View.GONE);
        }
        insuranceCodeText.setText(order.getPolicyNo());
        insuranceNameText.setText(order.getProductName());

        if (TextUtils.isEmpty(order.getHospitalName())) {
            hospitalLayout.setVisibility(View.GONE);
        }
        hospitalTipText.setText(order.getHospitalRequirement());
        hospitalText.setText(order.getHospitalName());

        if (TextUtils.isEmpty(order.getDeptName())) {
            deptLayout.setVisibility(View.GONE);
        }
        deptTipText.setText(order.getDeptRequirement());
        deptText.setText(order.getDeptName());

        cycleText.setText(order.getCycle());
        // An accompanyService value of 1 shows as purchased; any other value, including 0, shows
        // as not purchased.
        accompanyServiceText.setText(order.getAccompanyService()==1 ? "已购买" : "未购买");
        priceText.setText(getString(R.string.text_price,order.getPrice()));
        statusText.setText(order.getStatusName());

        // The action button is shown only for status 0, the same status onPayClicked requires
        // before it opens payment.
        if (order.getStatus() == 0) {
            actionButton.setVisibility(View.VISIBLE);
        }else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads this order, whose data arrives as a new OrderLoadedEvent, and tells other screens
     * the order changed.
     */
    public void onEventMainThread(OrderRefreshEvent2 event) {
        orderService.loadOrder(orderId);
        EventBus.getDefault().post(new OrderChangedEvent2());
    }

    @Click(R.id.tvStatus)
    protected void onPayClicked() {
        // order is null until the first load arrives, so a click before then does nothing.
        if (order != null && order.getStatus() == 0) {
            PayInsuranceOrderActivity_.intent(context)
                    .orderId(orderId)
                    .start();
        }
    }

    /**
     * Asks for confirmation first; cancelOrder is called only from the dialog's confirm listener,
     * and nothing in this method updates the screen afterwards.
     */
    @Click(R.id.tvActionButton)
    protected void onCancelClicked() {
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
        confirmDialog.setMessage("是否取消订单？");
        confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                orderService.cancelOrder(orderId);
            }
        });
        confirmDialog.create().show();
    }

    /**
     * Subscribed before the layout is set and initViews calls loadOrder, so the load reply cannot
     * arrive before this object is registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistered here so the destroyed activity stops receiving order events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

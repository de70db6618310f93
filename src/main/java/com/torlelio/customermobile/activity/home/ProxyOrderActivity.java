/*
 * Shows a pending proxy order from intent extras and, while the order is still waiting, offers
 * recommended doctors. A one-shot timer requests recommendations after two minutes, and the
 * results come back as a GetRecommendDoctorListEvent that is shown in a dialog. Other bus events
 * cancel the order, hand it to the order creation screen for payment, or end the wait. isWaiting
 * is shared between the timer and the event handlers: once it is false, no further recommendation
 * request is sent.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.RecommendDoctorDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetRecommendDoctorListEvent;
import com.torlelio.customermobile.event.RequestCancelProxyOrderEvent;
import com.torlelio.customermobile.event.RequestPayProxyOrderEvent;
import com.torlelio.customermobile.event.ShowNoAccessProxyOrderEvent;
import com.torlelio.customermobile.event.UpdateOrderStatus;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.task.background.DoctorTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.ProxyOrderMonitorTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_proxy_order)
public class ProxyOrderActivity extends BaseActivity {

    /**
     * 2 × 60 × 1000 = 120000 ms, the two-minute delay before doctors are recommended.
     */
    private static final long INTERVAL = 2 * 60 * 1000;
    private ImageLoaderManager imageLoaderManager;

    @ViewById
    ImageView imgAvatar;
    @ViewById
    TextView tvName, tvTitle, tvDepartment, tvHospital, tvTime, tvPrice, tvCustomerName, tvCustomerMobile;

    @Extra
    String doctorName, doctorTitle, hospital, department, showTime, showPrice, customerName, mobile, addressName, avatar;
    @Extra
    int consultantId;
    /**
     * Required: init reads the order's id and create time, so a missing order extra fails there.
     */
    @Extra
    Order order;
    private int status = 15;
    /**
     * Stays true until access to the proxy order is refused. It gates recommendation requests and
     * is passed to the dialog.
     */
    private boolean isWaiting = true;

    @Bean
    DoctorTask doctorTask;
    @Bean
    OrderTask orderTask;
    @Bean
    ProxyOrderMonitorTask proxyOrderMonitorTask;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_proxy_order_info);
        imageLoaderManager = new ImageLoaderManager();
        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar, avatar, 40, false);

        tvName.setText(doctorName);
        tvTitle.setText(doctorTitle);
        tvHospital.setText(hospital);
        tvDepartment.setText(department);
        tvTime.setText(showTime);
        tvPrice.setText(showPrice);
        tvCustomerName.setText(customerName);
        tvCustomerMobile.setText(mobile);

        // The monitor task gets the order's id and create time here and is stopped in onDestroy.
        proxyOrderMonitorTask.setOrderId(order.getId());
        proxyOrderMonitorTask.setCreateTime(order.getCreateTime());

        // Posted once, not repeating; onDestroy removes it if it has not fired yet.
        handler.postDelayed(runnable, INTERVAL);

    }

    @Click(R.id.llTop)
    protected void onTopClick() {
    }

    @Click(R.id.btnCancelOrder)
    protected void onCancelOrderClick() {
    }

    @Click(R.id.tvPay)
    protected void onPayClick() {
    }

    /**
     * Does nothing once isWaiting is false, so a timer run after a refusal sends no request.
     */
    private void getRecommendDoctor() {
        if (isWaiting) {
            doctorTask.getRecommendDoctor(consultantId);
        }
    }

    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getRecommendDoctor();
        }

    };

    public void onEventMainThread(RequestCancelProxyOrderEvent event) {
        // The 1 and 2 are passed through unchanged. This screen closes only when the resulting
        // CancelOrderEvent arrives.
        orderTask.requestCancelOrder(order.getId(), 1, 2);
    }

    public void onEventMainThread(CancelOrderEvent event) {
        finish();
    }

    public void onEventMainThread(UpdateOrderStatus event) {
        status = event.getStatus();
    }

    /**
     * Hands the order to the creation screen as a type 1 proxy order, using the event's countdown
     * and the price as currently displayed. It then closes, so back does not return here.
     */
    public void onEventMainThread(RequestPayProxyOrderEvent event) {
        CreateOrderActivity_.intent(this)
                .orderType(1)
                .doctorName(doctorName)
                .consultantId(consultantId)
                .showTime(showTime)
                .hospital(hospital)
                .department(department)
                .countdown(event.getCountdown())
                .addressName(addressName)
                .showPrice(tvPrice.getText().toString().trim())
                .order(order)
                .isProxy(true)
                .start();
        finish();
    }

    /**
     * An empty list shows nothing. Otherwise the dialog is told whether the wait is still on.
     */
    public void onEventMainThread(GetRecommendDoctorListEvent event) {
        int size = event.getDoctorArrayList().size();
        if (size != 0) {
            RecommendDoctorDialog dialog = new RecommendDoctorDialog(this);
            dialog.setWaiting(isWaiting);
            dialog.setDoctorList(event.getDoctorArrayList());
            dialog.getDialog().show();
        }
    }

    /**
     * Requests recommendations while isWaiting is still true, then clears it. Swapping these two
     * lines would skip this last request.
     */
    public void onEventMainThread(ShowNoAccessProxyOrderEvent event) {
        getRecommendDoctor();
        isWaiting = false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // Registering here and unregistering in onDestroy keeps the bus handlers live for the
        // activity's whole lifetime.
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
        // Stops the monitor task together with the pending timer.
        proxyOrderMonitorTask.stop();
    }

}

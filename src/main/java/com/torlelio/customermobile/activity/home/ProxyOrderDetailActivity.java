/*
 * Shows one proxy order fetched by id and fills it in two stages. init requests the order detail;
 * that event fills the order fields and requests the consultant's info, and the doctor event then
 * fills the doctor fields. order and doctorInfo stay null until their events arrive, so the
 * handlers that read them depend on that order. While the order has status 15 or 0, a one-shot
 * two-minute timer asks for recommended doctors until access is refused. Other bus events cancel,
 * pay for, recreate or assess the order by opening other screens.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.order.ShowOrderAssessmentActivity_;
import com.torlelio.customermobile.dialog.RecommendDoctorDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetDoctorEvent;
import com.torlelio.customermobile.event.GetOrderDetailEvent;
import com.torlelio.customermobile.event.GetRecommendDoctorListEvent;
import com.torlelio.customermobile.event.ReCreateProxyOrderEvent;
import com.torlelio.customermobile.event.RequestCancelProxyOrderEvent;
import com.torlelio.customermobile.event.RequestPayProxyOrderEvent;
import com.torlelio.customermobile.event.ShowNoAccessProxyOrderEvent;
import com.torlelio.customermobile.activity.order.AssessProxyOrderActivity_;
import com.torlelio.customermobile.event.AssessProxyOrderEvent;
import com.torlelio.customermobile.event.ShowOrderAssessmentEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.DoctorInfo;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.customermobile.task.background.DoctorTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.ProxyOrderDetailMonitorTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_proxy_order_detail)
public class ProxyOrderDetailActivity extends BaseActivity {

    private static final long INTERVAL = 2 * 60 * 1000;
    private ImageLoaderManager imageLoaderManager;

    @ViewById
    ImageView imgAvatar;
    @ViewById
    TextView tvOrderNo, tvStatus, tvName, tvTitle, tvDepartment, tvHospital, tvTime, tvPrice, tvAddress,
            tvCustomerName, tvCustomerMobile, tvCountDown;

    /**
     * The only input needed to load the page. consultantId drives recommendations, payment and
     * re-creation, while the doctor shown comes from the order's own consultant id.
     */
    @Extra
    String orderId;
    @Extra
    int consultantId;
    /**
     * Null until GetDoctorEvent arrives; the pay handler reads it.
     */
    private DoctorInfo doctorInfo;
    /**
     * Null until GetOrderDetailEvent arrives; the cancel, refusal and assessment handlers read it.
     */
    private OrderDetail order;
    private boolean isWaiting = true;

    @Bean
    DoctorTask doctorTask;
    @Bean
    ConsultantTask consultantTask;
    @Bean
    OrderTask orderTask;
    @Bean
    ProxyOrderDetailMonitorTask proxyOrderDetailMonitorTask;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_proxy_order_info);
        imageLoaderManager = new ImageLoaderManager();

        // All other content arrives through bus events that follow from this request.
        orderTask.getOrderDetail(orderId);
    }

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

    public void onEventMainThread(GetOrderDetailEvent event) {
        this.order = event.getOrderDetail();

        // Doctor details are only requested here and arrive later as a separate event, so the
        // order fields below are filled first.
        consultantTask.getConsultantInfo(order.getConsultantId());

        tvOrderNo.setText(order.getOrderNo());
        // The schedule time is in seconds, and 1000L keeps the product in long milliseconds: 86400
        // becomes 86400000 ms. The date is shown as yyyy-MM-dd followed by the part-of-day text.
        tvTime.setText(DateDisplay.formatDate2String(new Date(order.getScheduleTime() * 1000L), "yyyy-MM-dd") + " " + DateDisplay.getDayPart(new Date(order.getScheduleTime() * 1000L)));
        tvPrice.setText(String.format(getString(R.string.text_price), order.getPrice()));
        tvAddress.setText(order.getAddress());
        tvCustomerName.setText(order.getCustomerName());
        tvCustomerMobile.setText(order.getMobile());

        proxyOrderDetailMonitorTask.setOrderId(order.getId());
        proxyOrderDetailMonitorTask.setCreateTime(order.getCreateTime());
        // Only status 15 or 0 starts the recommendation timer. Any other status shows the order
        // without it.
        if(order.getStatus() == 15 || order.getStatus() == 0) {
            handler.postDelayed(runnable, INTERVAL);
        }
    }

    public void onEventMainThread(GetDoctorEvent event) {
        this.doctorInfo = event.getDoctorInfo();

        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar, doctorInfo.getHeadImg(), 40, false);

        tvName.setText(doctorInfo.getName());
        tvTitle.setText(doctorInfo.getTitleName());
        tvHospital.setText(doctorInfo.getHospitalName());
        tvDepartment.setText(doctorInfo.getDeptName());
    }

    public void onEventMainThread(RequestCancelProxyOrderEvent event) {
        orderTask.requestCancelOrder(order.getId(), 1, 2);
    }

    public void onEventMainThread(CancelOrderEvent event) {
        finish();
    }

    /**
     * Reads doctorInfo, so GetDoctorEvent must already have arrived. Time and price are copied
     * from the displayed text, and this screen closes after starting the creation screen.
     */
    public void onEventMainThread(RequestPayProxyOrderEvent event) {
        CreateOrderActivity_.intent(this)
                .orderType(1)
                .doctorName(doctorInfo.getName())
                .consultantId(consultantId)
                .showTime(tvTime.getText().toString().trim())
                .hospital(doctorInfo.getHospitalName())
                .department(doctorInfo.getDeptName())
                .countdown(event.getCountdown())
                .addressName(order.getAddress())
                .showPrice(tvPrice.getText().toString().trim())
                .order(order)
                .isProxy(true)
                .start();
        finish();
    }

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
     * Requests recommendations once more only for status 15, and ends the wait in every case, so a
     * pending timer run then sends nothing.
     */
    public void onEventMainThread(ShowNoAccessProxyOrderEvent event) {
        if(order.getStatus() == 15) {
            getRecommendDoctor();
        }
        isWaiting = false;
    }

    public void onEventMainThread(ReCreateProxyOrderEvent event) {
        // Starts a new type 1 booking for the same consultant, then closes this screen.
        SelectVisitOrderTimeActivity_.intent(this).consultantId(consultantId).orderType(1).start();
        finish();
    }

    public void onEventMainThread(AssessProxyOrderEvent event) {
        AssessProxyOrderActivity_.intent(this).orderId(event.getOrderId()).start();
    }

    public void onEventMainThread(ShowOrderAssessmentEvent event) {
        ShowOrderAssessmentActivity_.intent(this).order(order).start();
    }

    @Override
    public void onBackPressed() {

        // Back is where status updates and the pending timer are stopped; onDestroy only
        // unregisters from the bus.
        proxyOrderDetailMonitorTask.stopUpdateOrderStatus();
        handler.removeCallbacks(runnable);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

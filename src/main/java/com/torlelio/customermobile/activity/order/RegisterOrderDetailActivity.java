/*
 * Shows the details of one registration order passed in as an OrderHistory extra. After the views
 * are bound, bindViews fills the doctor, hospital, time, price and status fields, and for unpaid
 * orders starts a one-second countdown driven by a Handler. Tapping the status area opens one of
 * two payment screens depending on the visit setting type; only the register path returns a
 * result, which onPaymentResult uses to stop the countdown and post OrderPaidEvent3. Cancelling is
 * handed to OrderService3, and the screen switches to the cancelled state when an
 * OrderRefreshEvent4 arrives over EventBus, which the activity listens to between onCreate and
 * onDestroy.
 */
package com.torlelio.customermobile.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.hospital.visit.PayHospitalVisitOrderActivity_;
import com.torlelio.customermobile.activity.visit.PayRegisterOrderActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.OrderPaidEvent3;
import com.torlelio.customermobile.event.OrderRefreshEvent4;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 挂号订单详情页面
 */
@EActivity(R.layout.activity_register_order_detail)
public class RegisterOrderDetailActivity extends BaseActivity {
    /**
     * Required: every method reads it without a null check, so the activity must be started with
     * this extra set.
     */
    @Extra
    OrderHistory orderHistory;

    @ViewById
    TextView orderNoText;
    @ViewById
    TextView hospitalText;
    @ViewById
    TextView timeText;
    @ViewById
    TextView addressText;
    @ViewById
    TextView priceText;
    @ViewById(R.id.avatar)
    ImageView avatarView;
    @ViewById(R.id.name)
    TextView nameText;
    @ViewById(R.id.title)
    TextView titleText;
    @ViewById(R.id.address_dept)
    TextView addressDeptText;
    @ViewById
    TextView statusText;
    @ViewById
    ImageView countDownIcon;
    @ViewById
    TextView countDownText;
    @ViewById
    RelativeLayout doctorInfoLayout;

    @ViewById
    LinearLayout visitOrderTypeLayout;
    @ViewById
    TextView visitOrderTypeText;

    @ViewById
    TextView deptNameText;

    @ViewById
    TextView cancelOrderText;


    @Bean
    OrderService3 orderActionService;

    /**
     * Built lazily in startPayment from orderHistory and reused on later taps, together with
     * visitTimeData.
     */
    Doctor doctor;
    AccessVisitTimeData visitTimeData;

    /**
     * Seconds left on the countdown; also passed to the register payment screen so it continues
     * from the same value.
     */
    long remainingSeconds;

    /**
     * Created on the activity's thread, so the countdown runnable updates views on that thread.
     */
    Handler handler = new Handler();
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountDown();
        }
    };
    /**
     * Delay in milliseconds between countdown ticks.
     */
    int countDownDelayMillis = 1000;

    /**
     * Pads minutes and seconds to two digits, e.g. 5 becomes 05.
     */
    DecimalFormat dateFormat = new DecimalFormat("00");

    /**
     * Indexed by visitSettingType minus one, so only types 1 to 3 map to a name; every lookup
     * below is guarded by a non-zero type.
     */
    private final String[] payTypeNames = {"普通号", "专家号", "特需号"};

    @AfterViews
    protected void bindViews() {
        enableBackButton();
        initTitle(R.string.title_order_detail);

        // scheduleTime is in seconds; multiplying by 1000 gives the milliseconds Date expects.
        StringBuffer time = new StringBuffer()
                .append(DateUtils.formatDate(new Date(orderHistory.getScheduleTime() * 1000l)));
        // Segment 0 appends forenoon, 1 afternoon, and any other value falls through to night.
        if (orderHistory.getSegment() == 0) {
            time.append(" ").append(getString(R.string.text_forenoon));
        } else if (orderHistory.getSegment() == 1) {
            time.append(" ").append(getString(R.string.text_afternoon));
        } else {
            time.append(" ").append(getString(R.string.text_night));
        }
        timeText.setText(time.toString());

        orderNoText.setText(orderHistory.getOrderNo());

        hospitalText.setText(orderHistory.getHospitalName());

        addressText.setText(orderHistory.getAddress());

        ImageLoader2.getInstance().load(this, avatarView, orderHistory.getAvatar(),
                ViewUtils.dpToPx(this, 25.0F), false);

        // Name and title are set only when non-empty, so the layout's own text stays otherwise.
        if (!TextUtils.isEmpty(orderHistory.getConsultantName())) {
            nameText.setText(orderHistory.getConsultantName());
        }

        if (!TextUtils.isEmpty(orderHistory.getTitle())) {
            titleText.setText(orderHistory.getTitle());
        }

        // Joins hospital and department with three spaces; with no hospital the result starts with
        // the spaces, and with neither it stays empty.
        String addressAndDeptName = "";
        if (!TextUtils.isEmpty(orderHistory.getHospitalName())) {
            addressAndDeptName = orderHistory.getHospitalName();
        }
        if (!TextUtils.isEmpty(orderHistory.getDeptName())) {
            addressAndDeptName += "   " + orderHistory.getDeptName();
        }
        addressDeptText.setText(addressAndDeptName);

        String price = String.format(getString(R.string.text_price_with_no_decimals),
                orderHistory.getPrice());
        priceText.setText(price);

        statusText.setText(orderHistory.getStatusName());
        // Status 0 is the only state that shows and runs the countdown.
        if (orderHistory.getStatus() == 0) {
            countDownIcon.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.VISIBLE);

            // The net offset is +600 s: e.g. createTime 10,000 and now 10,300 gives 10,000 - 600 +
            // 1,200 - 10,300 = 300, shown as 05:00.
            remainingSeconds = orderHistory.getCreateTime() - 600
                    + 1200 - (new Date().getTime() / 1000);
            startCountDown();
        }
        deptNameText.setText(orderHistory.getDeptName());
        // For source "out" orders that have a visit setting but no consultant (id 0), the doctor
        // block is replaced by the visit type name; getSource must not return null here.
        if (orderHistory.getSource().equals("out")) {
            if (orderHistory.getVisitSettingType() != 0 && orderHistory.getConsultantId() == 0) {
                doctorInfoLayout.setVisibility(View.GONE);
                visitOrderTypeLayout.setVisibility(View.VISIBLE);
                visitOrderTypeText.setText(payTypeNames[orderHistory.getVisitSettingType() - 1]);
            }
        }
        // The cancel action is offered for status 0 and 15 only.
        if (orderHistory.getStatus() == 0 || orderHistory.getStatus() == 15) {
            cancelOrderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives request code 6 from the register payment screen; any result other than RESULT_OK
     * leaves the countdown running.
     */
    @OnActivityResult(6)
    protected void onPaymentResult(int result, Intent data) {
        if (result != RESULT_OK) {
            return;
        }

        countDownIcon.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
        stopCountDown();
        statusText.setText("付款成功");

        // Tells other subscribers of OrderPaidEvent3 about the payment; this screen only changes
        // its own status text.
        EventBus.getDefault().post(new OrderPaidEvent3());
    }

    /**
     * Bound to layoutDoctorInfo, which bindViews hides for out orders with a visit type and no
     * consultant, so those orders cannot reach this.
     */
    @Click(R.id.layoutDoctorInfo)
    protected void openDoctorInfo() {
        DoctorInfoV2Activity_.intent(this).
                consultantId(orderHistory.getConsultantId()).start();
    }

    @Click(R.id.layoutComplain)
    protected void callCustomerService() {
        // The call is placed only after the user confirms in the dialog.
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage(getString(R.string.tip_customer_service_call));
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.callPhone(RegisterOrderDetailActivity.this, "4000123456");
            }
        });
        dialog.build().show();
    }

    @Click(R.id.layoutStatus)
    protected void startPayment() {
        // Taps are ignored unless the order is unpaid (status 0).
        if (orderHistory.getStatus() != 0) {
            return;
        }

        // 付款
        if (orderHistory.getVisitSettingType() == 0) {
            // Created once from orderHistory fields and kept, so a second tap reuses the same
            // Doctor and visit time.
            if (doctor == null) {
                doctor = new Doctor();
                doctor.setConsultantId(orderHistory.getConsultantId());
                doctor.setName(orderHistory.getConsultantName());
                doctor.setAvatar(orderHistory.getAvatar());
                doctor.setHospitalName(orderHistory.getHospitalName());
                doctor.setDepartmentName(orderHistory.getDeptName());
            }

            if (visitTimeData == null) {
                visitTimeData = new AccessVisitTimeData();
                visitTimeData.setSegment(orderHistory.getSegment());
                // Same seconds-to-milliseconds conversion, formatted as yyyy-MM-dd for the payment
                // screen.
                visitTimeData.setDate(DateUtils.formatDate(
                        new Date(orderHistory.getScheduleTime() * 1000l), "yyyy-MM-dd"));
                visitTimeData.setWeek("");
            }

            // Started for result with code 6 so onPaymentResult can update this screen;
            // remainingSeconds carries the countdown over.
            PayRegisterOrderActivity_.intent(this).
                    doctor(doctor).
                    visitTime(visitTimeData).
                    extra("hospitalId", orderHistory.getHospitalId()).
                    extra("hospitalName", orderHistory.getHospitalName()).
                    address(orderHistory.getAddress()).
                    price(orderHistory.getPrice()).
                    orderId(String.valueOf(orderHistory.getId())).
                    extra("orderNo", orderHistory.getOrderNo()).
                    returnForResult(true).
                    remainingSeconds(remainingSeconds).
                    startForResult(6);
        } else {
            // Visit-type orders use the hospital payment screen, started without a result, so
            // onPaymentResult never runs for them.
            AccessVisitTimeData accessVisitTimeData = new AccessVisitTimeData();
            accessVisitTimeData.setDate(DateUtils.formatDate(
                    new Date(orderHistory.getScheduleTime() * 1000l), "yyyy-MM-dd"));
            accessVisitTimeData.setSegment(orderHistory.getSegment());
            accessVisitTimeData.setPrice(String.valueOf(orderHistory.getPrice()));
            accessVisitTimeData.setAddress(orderHistory.getAddress());
            accessVisitTimeData.setWebsite(orderHistory.getWebsite());
            accessVisitTimeData.setWeek("");

            HospitalVisitSetting hospitalVisitSetting = new HospitalVisitSetting();
            hospitalVisitSetting.setType(orderHistory.getVisitSettingType());
            hospitalVisitSetting.setPrice(orderHistory.getPrice());
            // Same minus-one lookup as bindViews; the type must be 1 to 3.
            hospitalVisitSetting.setDesc(payTypeNames[orderHistory.getVisitSettingType() - 1]);

            PayHospitalVisitOrderActivity_.intent(this)
                    .selectedVisitTime(accessVisitTimeData)
                    .hospitalId(orderHistory.getHospitalId())
                    .hospitalName(orderHistory.getHospitalName())
                    .visitSetting(hospitalVisitSetting)
                    .deptName(orderHistory.getDeptName())
                    .orderId(String.valueOf(orderHistory.getId()))
                    .orderNo(orderHistory.getOrderNo())
                    .start();
        }
    }

    @Click(R.id.tvCancelOrder)
    protected void cancelOrder(){
        // Sends id, type and business type to the service; the view changes only when
        // onEventMainThread receives the refresh event.
        orderActionService.cancelOrder(String.valueOf(orderHistory.getId()),orderHistory.getType(),orderHistory.getBusinessType());
    }

    protected void updateCountDown() {
        // Shows the value before decrementing: e.g. 125 shows 02:05 and then becomes 124.
        countDownText.setText(String.format("%s:%s",
                dateFormat.format((remainingSeconds / 60)),
                dateFormat.format((remainingSeconds % 60))));

        --remainingSeconds;
        // At 1 it shows 00:01 and schedules one more tick; that tick shows 00:00, drops to -1 and
        // hides the views at once.
        if (remainingSeconds >= 0) {
            handler.postDelayed(countDownRunnable, countDownDelayMillis);
        } else {
            stopCountDown();
            countDownIcon.setVisibility(View.GONE);
            countDownText.setVisibility(View.GONE);
        }
    }

    protected void startCountDown() {
        // The first tick runs at once, so the text is set before bindViews returns.
        updateCountDown();
    }

    protected void stopCountDown() {
        // Removes any pending tick; has no effect when none is queued.
        handler.removeCallbacks(countDownRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes onEventMainThread until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the runnable does not touch views after the activity is
        // destroyed.
        stopCountDown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to any OrderRefreshEvent4 without checking which order it concerns, marking this
     * screen cancelled and hiding the cancel action.
     */
    public void onEventMainThread(OrderRefreshEvent4 event) {
        cancelOrderText.setVisibility(View.GONE);
        statusText.setText("已取消");
    }
}

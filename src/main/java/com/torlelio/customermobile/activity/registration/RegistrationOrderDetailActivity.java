/*
 * Shows the details of one registration order, identified by the orderNo extra. init asks
 * RegistrationTask for the order. The result comes back as a GetRegistrationOrderDetailEvent,
 * delivered on the main thread to onEventMainThread, which fills the text views. The activity is
 * registered with the default EventBus from onCreate until onDestroy, so it receives the event
 * only during that time.
 */
package com.torlelio.customermobile.activity.registration;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.GetRegistrationOrderDetailEvent;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 挂号详情
 */
@EActivity(R.layout.activity_registration_order_detail)
public class RegistrationOrderDetailActivity extends BaseActivity {

    @ViewById
    TextView tvOrderNum;
    @ViewById
    TextView tvOrderStatus;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvDoctorInfo;
    @ViewById
    TextView tvOrderInfo;
    @ViewById
    TextView tvCustomerName;
    @ViewById
    TextView tvOrderTip;

    @Extra
    String orderNo;
    @Bean
    RegistrationTask registrationTask;

    /**
     * Last order received; it is kept after its fields have been written to the views.
     */
    private RegistrationOrder order;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_registration);

        registrationTask.getRegistrationOrderInfo(orderNo);
    }

    public void onEventMainThread(GetRegistrationOrderDetailEvent event) {
        order = event.getOrder();
        tvOrderNum.setText(order.getOrderNo());
        // Status 1 shows the registered text; any other value shows the finished text.
        tvOrderStatus.setText(order.getOrderStatus() == 1 ? getString(R.string.text_registration_order_status_registered) : getString(R.string.text_registration_order_status_finished));
        tvHospital.setText(order.getHospitalName());
        tvDepartment.setText(order.getDeptName());
        // A null or empty consultant name falls back to a default label.
        tvDoctorInfo.setText(TextUtils.isEmpty(order.getConsultantName()) ? getString(R.string.text_registration_consultant_name_default) : order.getConsultantName());
        tvOrderInfo.setText("¥" + order.getPrice());
        tvCustomerName.setText(order.getCustomerName());
        // The schedule time is put into the tip string resource through String.format.
        tvOrderTip.setText(String.format(getString(R.string.tip_registration_order),order.getScheduleTime()));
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

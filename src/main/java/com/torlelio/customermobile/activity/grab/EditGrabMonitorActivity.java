/*
 * Runs a form that either shows an existing monitor read-only (non-zero monitorId) or builds a new
 * one for a chosen doctor, then submits it through GrabApiService. In create mode the doctor comes
 * from the extra or from DoctorSelectedEvent, and either one calls loadGrabConfig. The reply
 * arrives as GrabAvailabilityEvent and sets sourceNo and auto-order support. The customer is
 * picked in two steps: the contacts screen (request 43) feeds the customer-info screen (request
 * 39), and that screen's result fills the customer fields that submitGrab needs. All event
 * handlers run on the main thread while the activity is registered on EventBus, from onCreate to
 * onDestroy.
 */
package com.torlelio.customermobile.activity.grab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.visit.CheckRegisterCustomerInfoActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.DoctorSelectedEvent2;
import com.torlelio.customermobile.event.GrabAvailabilityEvent;
import com.torlelio.customermobile.event.GrabMonitorStartEvent;
import com.torlelio.customermobile.event.MonitorClosedEvent;
import com.torlelio.customermobile.event.OrderPaidEvent2;
import com.torlelio.customermobile.event.ScheduleSelectedEvent;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.manager.MonitorDetailManager;
import com.torlelio.customermobile.manager.MonitorLoader;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_edit_grab_monitor)
public class EditGrabMonitorActivity extends BaseActivity {

    /**
     * Non-zero means view mode for an existing monitor and zero means create mode; submitGrab,
     * pickContact and toggleAutoOrder all return early when it is non-zero, but confirmDelete does
     * not.
     */
    @Extra
    int monitorId;
    @Extra
    String hospitalName;
    @Extra
    String departmentName;
    @Extra
    String doctorName;
    @Extra
    Doctor doctor;
    @Extra
    String sourceNo;
    /**
     * Comes from the extra in view mode and from GrabAvailabilityEvent in create mode; while
     * false, toggleAutoOrder only shows a toast and autoOrderEnabled cannot be turned on.
     */
    @Extra
    boolean autoOrderSupported;
    /**
     * 0 selects the one-week window and any other value is shown as having no date limit;
     * ScheduleSelectedEvent replaces it, and submitGrab sends it as is.
     */
    @Extra
    int durationType;
    @Extra
    String customerName;
    @Extra
    int sourceType;

    @ViewById
    TextView doctorHint;
    @ViewById
    LinearLayout infoLayout;
    @ViewById
    TextView hospitalNameView;
    @ViewById
    TextView departmentNameView;
    @ViewById
    TextView doctorNameView;

    @ViewById
    ImageView arrowIcon;
    @ViewById
    TextView dateRangeView;
    @ViewById
    ImageView dateArrowIcon;

    @ViewById
    TextView customerNameView;
    @ViewById
    ImageView customerArrowIcon;

    @ViewById
    LinearLayout autoOrderLayout;
    @ViewById
    ImageView autoOrderToggle;
    @ViewById
    LinearLayout autoOrderTipLayout;

    @ViewById
    TextView deleteView;

    @Bean
    MonitorDetailManager monitorDetailManager;
    @Bean
    MonitorLoader monitorLoader;
    @Bean
    GrabApiService grabMonitorService;
    @Bean
    AccountInfoService monitorHelper;

    /**
     * Filled only in create mode, from the doctor extra or DoctorSelectedEvent; in view mode they
     * stay 0, which is harmless because submitGrab returns early there.
     */
    private int hospitalId;
    private int departmentId;
    private int consultantId;

    private String cardNo;
    private String customerMobile;

    /**
     * Starts false and changes only through the toggle or GrabAvailabilityEvent; submitGrab sends
     * it as 1 or 0.
     */
    private boolean autoOrderEnabled;

    /**
     * Filled from the customer-info result under the keys "cName" and "cIdCardNo", and cleared to
     * empty whenever a new doctor is set.
     */
    private String contactName;
    private String contactIdCardNo;

    @AfterViews
    protected void setupViews() {
        enableBackButton();

        initTitle("号源云监控");

        // View mode: every field is filled straight from the extras and shown greyed, with its
        // arrow hidden, so nothing here can be edited.
        if (monitorId != 0) {
            getRightButton().setText("删除");
            deleteView.setVisibility(View.GONE);

            // Starts two loads for the stored monitor; the visible fields do not wait for them,
            // because they are set from the extras below.
            monitorDetailManager.loadMonitorDetail(monitorId, hospitalName, departmentName, doctorName);
            monitorLoader.loadMonitor(monitorId);

            doctorHint.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            hospitalNameView.setText(hospitalName);
            departmentNameView.setText(departmentName);
            doctorNameView.setText(doctorName);

            arrowIcon.setVisibility(View.GONE);
            dateRangeView.setTextColor(getResources().getColor(R.color.gray_1));
            // The one-week range runs from today to today plus 3600 * 1000 * 24 * 7 = 604,800,000
            // ms. That product fits in an int (the limit is 2,147,483,647), so the int arithmetic
            // does not wrap.
            if (durationType == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(DateUtils.format(new Date(), "MM月dd日"))
                        .append(" - ")
                        .append(DateUtils.format(new Date(System.currentTimeMillis() + 3600 * 1000 * 24 * 7), "MM月dd日"))
                        .append("(一周内监控)");
                dateRangeView.setText(sb.toString());
            } else {
                dateRangeView.setText("不限定日期，直到挂上号为止");
            }
            dateArrowIcon.setVisibility(View.GONE);

            customerNameView.setText(customerName);
            customerNameView.setTextColor(getResources().getColor(R.color.gray_1));
            customerArrowIcon.setVisibility(View.GONE);

            autoOrderLayout.setVisibility(View.VISIBLE);
            // The toggle image reflects the stored setting, and the tip row is shown only when
            // auto-order is unsupported.
            if (autoOrderSupported) {
                autoOrderToggle.setImageResource(R.drawable.icon_toggle_on);
            } else {
                autoOrderToggle.setImageResource(R.drawable.icon_toggle_off);
                autoOrderTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no doctor extra, doctorHint stays visible, and pickContact treats that as "no
            // doctor chosen yet" until DoctorSelectedEvent fills these fields.
            if (doctor != null) {
                hospitalId = doctor.getHospitalId();
                hospitalName = doctor.getHospitalName();
                departmentId = doctor.getDepartmentId();
                departmentName = doctor.getDepartmentName();
                consultantId = doctor.getConsultantId();
                doctorName = doctor.getName();
                doctorHint.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                hospitalNameView.setText(hospitalName);
                departmentNameView.setText(departmentName);
                doctorNameView.setText(doctorName);

                autoOrderToggle.setImageResource(R.drawable.icon_toggle_off);
                autoOrderTipLayout.setVisibility(View.GONE);

                // Clearing the customer ties it to the new doctor: submitGrab's empty-name check
                // then blocks submission until a customer is picked again.
                customerName = "";
                cardNo = "";
                customerMobile = "";
                contactName = "";
                contactIdCardNo = "";
                customerNameView.setText("选择就诊人");
                customerNameView.setTextColor(getResources().getColor(R.color.gray_2));

                // The reply comes back as GrabAvailabilityEvent, which supplies sourceNo and
                // decides whether the auto-order toggle can be used.
                grabMonitorService.loadGrabConfig(hospitalId);
            }
        }
    }

    /**
     * Request 39 is the customer-info screen opened from onContactResult. A cancelled or failed
     * result returns early and keeps whatever customer was chosen before.
     */
    @OnActivityResult(39)
    protected void onCustomerInfoResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        customerName = data.getStringExtra("customerName");
        cardNo = data.getStringExtra("cardNo");
        customerMobile = data.getStringExtra("customerMobile");
        contactName = data.getStringExtra("cName");
        contactIdCardNo = data.getStringExtra("cIdCardNo");

        customerNameView.setText(customerName);
        customerNameView.setTextColor(getResources().getColor(R.color.gray_1));
    }

    /**
     * Submitting is disabled in view mode; otherwise only customerName is checked. Doctor is
     * dereferenced below, so a doctor must already be set by the extra or by DoctorSelectedEvent.
     */
    @Click(R.id.tvConfirm)
    protected void submitGrab() {
        if (monitorId != 0) {
            return;
        }
        if (TextUtils.isEmpty(customerName)) {
            Toast.makeText(EditGrabMonitorActivity.this, "请补全信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // sourceNo keeps its extra value until GrabAvailabilityEvent replaces it. A successful
        // start is reported back through GrabMonitorStartEvent.
        grabMonitorService.addGrabMonitor(customerName, consultantId, doctorName, hospitalId, hospitalName,
                departmentId, departmentName, doctor.getTitleName(), sourceNo, durationType, customerMobile, cardNo, autoOrderEnabled ? 1 : 0, contactName, contactIdCardNo);
    }

    @OnActivityResult(43)
    protected void onContactResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // The picked contact is not used directly. Its name, card number and mobile prefill the
        // customer-info screen in edit mode, and that screen's answer comes back as request 39.
        Contacts contacts = (Contacts) data.getSerializableExtra("contacts");

        CheckRegisterCustomerInfoActivity_.intent(EditGrabMonitorActivity.this)
                .website(sourceNo).hospitalId(hospitalId).hospitalName(hospitalName).doctor(doctor).customerName(contacts.getName()).cardNo(contacts.getCardNo())
                .customerMobile(contacts.getMobile()).editMode(true).startForResult(39);
    }

    @Click(R.id.tvDelete)
    protected void confirmDelete() {
        final ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage("是否删除该号源监控？");
        // The delete request is sent only from the confirm callback; closing the dialog any other
        // way sends nothing.
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                grabMonitorService.deleteGrabMonitor(monitorId);
            }
        });
        dialog.create().show();
    }

    @Click(R.id.layoutCustomer)
    protected void pickContact() {
        if (monitorId != 0) {
            return;
        }
        // A visible doctorHint means no doctor is set, and the customer-info screen needs
        // hospitalId and doctor, so picking a contact is refused.
        if (doctorHint.getVisibility() == View.VISIBLE) {
            Toast.makeText(EditGrabMonitorActivity.this, "请先选择医生", Toast.LENGTH_SHORT).show();
            return;
        }
        // Request 43 returns through onContactResult, which is the first of the two
        // customer-picking steps.
        MyContactsActivity_.intent(context).withNeedCallback(true).startForResult(43);
    }

    @Click(R.id.layoutAutoToggle)
    protected void toggleAutoOrder() {
        if (monitorId != 0) {
            return;
        }
        if (!autoOrderSupported) {
            Toast.makeText(EditGrabMonitorActivity.this, "该医院医生监控当前不支持自动下单", Toast.LENGTH_SHORT).show();
            return;
        }
        // The image and the flag are changed together so the picture always matches the value that
        // submitGrab sends.
        if (autoOrderEnabled) {
            autoOrderToggle.setImageResource(R.drawable.icon_toggle_off);
            autoOrderEnabled = false;
        } else {
            autoOrderToggle.setImageResource(R.drawable.icon_toggle_on);
            autoOrderEnabled = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy limits event delivery to the activity's
        // lifetime; each onEventMainThread method is called on the main thread, so it can touch
        // views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog cannot be cancelled, so its dismissal is the only way out, and that sets
     * RESULT_OK for the caller and closes the screen.
     */
    public void onEventMainThread(GrabMonitorStartEvent event) {
        ConfirmDialog2 mConfirmDialog = new ConfirmDialog2(this);
        mConfirmDialog.setTipMessage("已经开始为您监控第三方号源，请您关注抢号动态");
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.setDismissListener(new ConfirmDialog2.DismissListener() {
            @Override
            public void onDismiss() {
                setResult(RESULT_OK);
                finish();
            }
        });
        mConfirmDialog.create().show();
    }

    /**
     * autoOrderEnabled defaults to whatever the hospital supports, so supported cases start
     * switched on. The tip row shown for unsupported cases is hidden again only by
     * DoctorSelectedEvent.
     */
    public void onEventMainThread(GrabAvailabilityEvent event) {
        sourceNo = event.getSourceNo();
        autoOrderSupported = event.isAutoOrderSupported();
        autoOrderLayout.setVisibility(View.VISIBLE);

        autoOrderEnabled = autoOrderSupported;
        if (autoOrderSupported) {
            autoOrderToggle.setImageResource(R.drawable.icon_toggle_on);
        } else {
            autoOrderToggle.setImageResource(R.drawable.icon_toggle_off);
            autoOrderTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OrderPaidEvent2 is posted before finishing so that other subscribers can refresh while this
     * screen closes.
     */
    public void onEventMainThread(MonitorClosedEvent event) {
        EventBus.getDefault().post(new OrderPaidEvent2());
        finish();
    }

    /**
     * Rebuilds the date label from the new type with the same one-week rule as setupViews; the new
     * durationType is what submitGrab will send.
     */
    public void onEventMainThread(ScheduleSelectedEvent event) {
        durationType = event.getScheduleType();
        dateRangeView.setTextColor(getResources().getColor(R.color.gray_1));
        if (durationType == 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(DateUtils.format(new Date(), "MM月dd日"))
                    .append("-")
                    .append(DateUtils.format(new Date(System.currentTimeMillis() + 3600 * 1000 * 24 * 7), "MM月dd日"))
                    .append("(一周内监控)");
            dateRangeView.setText(sb.toString());
        } else {
            dateRangeView.setText("不限定日期，直到挂上号为止");
        }
    }

    /**
     * Repeats the create-mode setup from setupViews with the event's values, and also replaces
     * doctor, which submitGrab and onContactResult dereference.
     */
    public void onEventMainThread(DoctorSelectedEvent2 event) {
        hospitalId = event.getHospitalId();
        hospitalName = event.getHospitalName();
        departmentId = event.getDepartmentId();
        departmentName = event.getDepartmentName();
        consultantId = event.getConsultantId();
        doctorName = event.getDoctorName();
        doctor = event.getDoctor();

        doctorHint.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        hospitalNameView.setText(hospitalName);
        departmentNameView.setText(departmentName);
        doctorNameView.setText(doctorName);

        autoOrderToggle.setImageResource(R.drawable.icon_toggle_off);
        autoOrderTipLayout.setVisibility(View.GONE);

        customerName = "";
        cardNo = "";
        customerMobile = "";
        contactName = "";
        contactIdCardNo = "";
        customerNameView.setText("选择就诊人");
        customerNameView.setTextColor(getResources().getColor(R.color.gray_2));

        grabMonitorService.loadGrabConfig(hospitalId);
    }

}

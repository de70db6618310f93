/*
 * Collects a doctor, the patient's details, a mobile number and an SMS code, then submits them as
 * one order. The doctor comes either from the "doctor" extra or from a doctor list started for
 * request 51. Patient details come back from an editor started for request 2 and are kept in the
 * patient fields. Sending a code locks the send button until the request fails or a handler-driven
 * countdown ends. After submitting, the screen waits for an OrderSuccessEvent on EventBus, which
 * opens the success screen and closes this one.
 */
package com.torlelio.customermobile.activity.yzj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.home.EditCustomerInfoActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.OrderSuccessEvent;
import com.torlelio.customermobile.manager.order.OrderService4;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.api.ValidCodeService;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 二诊预约下单页面
 *  1.选择医生
 *  2.填写就诊人信息
 *  3.输入验证码
 */
@EActivity(R.layout.activity_appoint_second_treatment_order)
public class AppointSecondaryTreatmentOrderActivity extends BaseActivity{

    @ViewById
    ImageView contactCallView;

    /**
     * The send-code layout and its label are disabled and enabled together. onSendCodeClick checks
     * only the label's state.
     */
    @ViewById LinearLayout sendMobileCodeLayout;
    @ViewById TextView sendMobileCodeView;
    @ViewById EditText mobileEdit;
    @ViewById EditText validCodeEdit;
    @ViewById EditText customerInfoEdit;

    @ViewById TextView doctorInfoView;
    @ViewById LinearLayout doctorInfoLayout;
    @ViewById ImageView doctorArrowView;

    /**
     * These strings are filled in before the views are bound, so every handler can use them.
     */
    @StringRes(R.string.error_mobile_invalid)
    protected String errorMobileInvalid;
    @StringRes(R.string.error_mobile_changed)
    protected String errorMobileChanged;
    @StringRes(R.string.error_valid_code_blank)
    protected String errorValidCodeBlank;
    @StringRes(R.string.text_re_fetch)
    protected String textReFetch;

    @Bean ValidCodeService validCodeService;
    @Bean OrderService4 orderService;
    @Bean CityProvider treatmentDataService;

    @SystemService InputMethodManager inputMethodManager;

    /**
     * Only onCustomerInfoResult sets these fields. Until then patientName is null, which
     * validateForm treats as missing, and age and gender stay 0.
     */
    private String patientName;
    private int patientAge;
    private int patientGender;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * countdown ticks run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Each run calls updateCountDown, which posts this same task again until the count is used up.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            updateCountDown();
        }
    };

    /**
     * Tick length in milliseconds, starting value of the countdown, and the value that is shown
     * next and then decremented.
     */
    private int countDownInterval = 1000;
    private int countDownSeconds = 60;
    private int remainingSeconds = countDownSeconds;


    /**
     * Filled from the "doctor" extra. It stays null when the screen opens without one, and then
     * the user must pick a doctor.
     */
    @Extra
    Doctor doctor;

    /**
     * Restores the send button's enabled state and its original label. It is called on a server
     * error, on a request failure, and when the countdown ends.
     */
    private void resetSendCodeButton() {
        sendMobileCodeView.setEnabled(true);
        sendMobileCodeLayout.setEnabled(true);
        sendMobileCodeView.setText(R.string.btn_valid_code_count_down);
    }

    /**
     * Checks only that the trimmed number has at least 11 characters. Longer or non-digit input
     * passes, and a failure shows a toast.
     */
    private boolean isMobileValid() {

        int mobileLen = mobileEdit.getText().toString().trim().length();
        if(mobileLen < 11) {
            Toast.makeText(context, errorMobileInvalid, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks the fields in order and shows only the first failure. For example, with a doctor and
     * a name set but mobile "1380013800" (10 characters), it toasts errorMobileInvalid and returns
     * false. Here the mobile length is taken without trimming, and the code needs at least 4
     * characters.
     */
    private boolean validateForm() {

        String msg = "";
        boolean valid = false;

        if(this.doctor == null) {
            msg = "请选择预约医生";
        } else if(TextUtils.isEmpty(this.patientName)) {
            msg = "请输入患者信息";
        } else if(mobileEdit.getText().toString().length() < 11) {
            msg = errorMobileInvalid;
        } else if(validCodeEdit.getText().toString().length() < 4) {
            msg = errorValidCodeBlank;
        } else {
            valid = true;
        }

        if(!valid) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

        return valid;
    }

    /**
     * Disables both send views before the request, so further taps are ignored until a callback
     * runs.
     */
    private void sendValidCode() {

        if (!isMobileValid()) return;

        sendMobileCodeView.setEnabled(false);
        sendMobileCodeLayout.setEnabled(false);

        // A new callback is installed before every request. An error shows the server message and
        // unlocks the button. A transport failure unlocks it silently. Success leaves the button
        // locked and starts the countdown.
        validCodeService.setCallback(new JsonCallback(context) {

            @Override
            public void onError(int code, String msg, JSONObject result) {
                Toast.makeText(AppointSecondaryTreatmentOrderActivity.this.context, msg, Toast.LENGTH_SHORT).show();
                resetSendCodeButton();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                resetSendCodeButton();
            }

            @Override
            public void onSuccess(JSONObject result) {
                Toast.makeText(AppointSecondaryTreatmentOrderActivity.this.context, R.string.tip_valid_code_send_success, Toast.LENGTH_SHORT).show();
                startCountDown();
            }
        });

        validCodeService.requestValidCode(mobileEdit.getText().toString().trim());
    }

    /**
     * Runs once the views are bound. A doctor passed in as an extra is shown and locked: the row
     * stops taking clicks and its arrow is hidden.
     */
    @AfterViews
    protected void initView() {

        enableBackButton();
        initTitle(R.string.text_yzj_order_type_meet_famous_doctor);

        contactCallView.setVisibility(View.VISIBLE);

        if (this.doctor != null) {
            this.doctorInfoView.setText(this.doctor.getName() + "  " + this.doctor.getDepartmentName() + "  " + this.doctor.getHospitalName());
            this.doctorInfoView.setTextColor(getResources().getColor(R.color.black_2));
            // This only holds because it runs after the click listener is attached, since
            // attaching a listener makes a view clickable again.
            this.doctorInfoLayout.setClickable(false);
            this.doctorArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before PhoneUtils dials the service number.
     */
    @Click(R.id.imgContactCall)
    protected void onServiceCallClick() {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setCancelVisible(true);
        dialog.setMessage(getString(R.string.tip_yzj_service_call));
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.callPhone(AppointSecondaryTreatmentOrderActivity.this, "4000000000");
            }
        });
        dialog.create().show();
    }

    /**
     * Opens the doctor list in select mode for the current city from CityProvider, with order type
     * 1 and scope "visit". The chosen doctor comes back through request 51.
     */
    @Click(R.id.layoutDoctorInfo)
    protected void onDoctorInfoClick() {
        DoctorListOnServiceActivity_
                .intent(context)
                .cityId(treatmentDataService.getCityId())
                .orderType(1)
                .extra("cityName", treatmentDataService.getCityName())
                .scope("visit")
                .extra("selectMode", true)
                .startForResult(51);
    }

    /**
     * Returns early while a request is pending or the countdown is running.
     */
    @Click(R.id.layoutSendMobileCode)
    protected void onSendCodeClick() {
        if (!sendMobileCodeView.isEnabled()) return;
        sendValidCode();
    }


    /**
     * Opens the editor pre-filled with the current patient values. The result comes back through
     * request 2.
     */
    @Click(R.id.layoutCustomerInfo)
    protected void onCustomerInfoClick() {
        EditCustomerInfoActivity_.intent(this)
                .withName(patientName)
                .withGender(patientGender)
                .withAge(patientAge)
                .startForResult(2);
    }

    @Click(R.id.etCustomerInfo)
    protected void onCustomerInfoEditClick() {
        onCustomerInfoClick();
    }

    /**
     * A cancel leaves the earlier values untouched. Age defaults to 0 and gender to 1. For
     * example, name "Wang", age 30 and gender 1 display as "Wang 30岁 男". Any gender other than 1
     * shows as 女.
     */
    @OnActivityResult(2)
    protected void onCustomerInfoResult(int resultCode, Intent data) {

        if (resultCode != RESULT_OK) return;

        this.patientName = data.getStringExtra("name");
        this.patientAge = data.getIntExtra("age", 0);
        this.patientGender = data.getIntExtra("gender", 1);

        StringBuffer sb = new StringBuffer();
        sb.append(this.patientName + " " + this.patientAge + "岁 ");
        sb.append(this.patientGender == 1 ? "男" : "女");
        this.customerInfoEdit.setText(sb.toString());
    }

    /**
     * Sends trimmed mobile and code values with an empty first argument. This method does not
     * navigate; that waits for OrderSuccessEvent.
     */
    @Click(R.id.tvConfirm)
    protected void onSubmitClick() {

        if (!validateForm()) return;

        orderService.createOrder(
                "",
                patientName,
                patientGender,
                patientAge,
                mobileEdit.getText().toString().trim(),
                validCodeEdit.getText().toString().trim(),
                doctor
        );
    }

    /**
     * Replaces the doctor with the one in the "doctor" result extra. Unlike a preset doctor, the
     * row stays clickable and the arrow stays visible, so the user can choose again.
     */
    @OnActivityResult(51)
    protected void onDoctorSelectResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;

        this.doctor = (Doctor) data.getSerializableExtra("doctor");

        this.doctorInfoView.setText(this.doctor.getName() + "  " + this.doctor.getDepartmentName() + "  " + this.doctor.getHospitalName());
        this.doctorInfoView.setTextColor(getResources().getColor(R.color.black_2));
    }


    /**
     * Opens the intro page in the in-app browser with its header shown.
     */
    @Click(R.id.layoutSecondTreatmentIntro)
    protected void onIntroClick() {
        NativeH5WebBrowserActivity_.intent(this)
                .title("医知己")
                .url("http://static.example/customer_banner_intro/doctorfriend.html")
                .extra("showHeader", true)
                .start();
    }

    /**
     * Shows the current value and then decrements it. From 60 the label reads 60, 59, … 0. When it
     * reaches -1 the button is restored, after 61 updates about a second apart.
     */
    protected void updateCountDown() {

        StringBuffer sb = new StringBuffer();
        sb.append(this.textReFetch).append("(").append(remainingSeconds--).append("s)");
        sendMobileCodeView.setText(sb.toString());

        if (remainingSeconds >= 0) {
            handler.postDelayed(countDownTask, countDownInterval);
        } else {
            resetSendCodeButton();
        }
    }

    /**
     * Resets the counter so each successful send starts again from countDownSeconds.
     */
    protected void startCountDown() {
        this.remainingSeconds = this.countDownSeconds;
        updateCountDown();
    }

    /**
     * Registers with EventBus so OrderSuccessEvent reaches onEventMainThread. The matching
     * unregister is in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Finishing removes the form from the back stack once
     * the success screen opens.
     */
    public void onEventMainThread(OrderSuccessEvent event) {
        AppointSecondaryTreatmentOrderSuccessActivity_.intent(this).start();
        finish();
    }

}

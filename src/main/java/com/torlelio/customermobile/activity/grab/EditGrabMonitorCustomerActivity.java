/*
 * Collects a patient's name, id card and mobile for a grab monitor, then gets the hospital to
 * accept them through whatever verification steps the hospital returns. Typing a valid
 * 18-character id card and an 11-character mobile requests the steps. OrderConfigEvent stores them
 * in verifySteps and shows the image-code and SMS inputs that the first step names. Pressing save
 * validates the form and submits the codes. CreateOrderEvent2 then either creates the patient
 * (when the second step is "createPatient") or hands the fields back through setResult. Results
 * from the network all arrive as EventBus events handled on the main thread.
 */
package com.torlelio.customermobile.activity.grab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CaptchaResultEvent;
import com.torlelio.customermobile.event.CreateOrderEvent2;
import com.torlelio.customermobile.event.FinishEvent;
import com.torlelio.customermobile.event.GuardianVisibilityEvent;
import com.torlelio.customermobile.event.ImageCodeRefreshEvent;
import com.torlelio.customermobile.event.OrderConfigEvent;
import com.torlelio.customermobile.event.ResendEvent;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.network.api.GeeTestService;
import com.torlelio.customermobile.util.IdCardValidator;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * The patient of a grab monitor: name, id card and mobile, checked at the hospital with the
 * verification steps it asks for (image code, SMS code, GeeTest). When the hospital has taken
 * the patient, the entered fields go back to the caller as the result.
 */
@EActivity(R.layout.activity_edit_grab_monitor_customer)
public class EditGrabMonitorCustomerActivity extends BaseActivity {

    @ViewById(R.id.etCustomerName)
    EditText nameInput;
    @ViewById(R.id.etIDCard)
    EditText idCardInput;
    @ViewById(R.id.etCustomerMobile)
    EditText mobileInput;
    @ViewById(R.id.progressBar)
    ProgressBar progressBar;
    @ViewById(R.id.layoutImgValidCode)
    LinearLayout imageCodeLayout;
    @ViewById(R.id.etImageValidCode)
    EditText imageCodeInput;
    @ViewById(R.id.imgValidCode)
    ImageView imageCodeView;
    @ViewById(R.id.layoutMobileValidCode)
    LinearLayout smsCodeLayout;
    @ViewById(R.id.etMobileValidCode)
    EditText smsCodeInput;
    @ViewById(R.id.tvMobileValidCode)
    TextView countDownButton;
    @ViewById(R.id.layoutGuarder)
    LinearLayout guardianLayout;
    @ViewById(R.id.etGuarderName)
    EditText guardianNameInput;
    @ViewById(R.id.etGuarderIDCard)
    EditText guardianIdInput;

    @Extra
    String website;
    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @Extra
    Doctor doctor;
    @Extra
    String customerName;
    @Extra
    String cardNo;
    @Extra
    String customerMobile;

    @Bean
    GrabApiService apiService;
    @Bean
    AccountInfoService tokenHolder;
    @Bean
    GeeTestService geeTestService;

    /**
     * Stays null until the first OrderConfigEvent. Null means "not asked yet", while an empty list
     * means "no verification". Each inner list holds the actions of one step: the first list
     * drives the inputs, and the second may hold "createPatient".
     */
    private List<List<String>> verifySteps;
    /**
     * Validate code from CaptchaResultEvent. When it is non-empty, submit and sendSmsCode send it
     * instead of the typed image code. resetVerifyInputs empties it.
     */
    private String imageCode;
    /**
     * Ticket from CaptchaResultEvent, passed on by sendSmsCode. It stays null until a captcha
     * result arrives.
     */
    private String ticket;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, the main
     * thread, so countdownTask may change views.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself through tickCountdown once a second until the countdown ends. onDestroy
     * removes any pending run.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            tickCountdown();
        }
    };
    private int remainSeconds;

    /**
     * Runs once the views are bound, so the extras passed in by the caller can prefill the inputs.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("就诊人信息");
        getRightButton().setText("保存");

        nameInput.setText(customerName);
        idCardInput.setText(cardNo);
        mobileInput.setText(customerMobile);

        // The hospital's settings tell whether a guardian is needed (GuardianVisibilityEvent).
        apiService.loadHospitalConfig(hospitalId, website);
    }

    /**
     * Checks run in a fixed order and the first failure is toasted. For example, mobile "1380013"
     * has length 7 and stops at the "< 11" check. Only a fully valid form reaches the steps
     * request or the code submission.
     */
    @Click(R.id.btnNavRight)
    protected void submit() {
        String name = nameInput.getText().toString().trim();
        String idCard = idCardInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String msg;
        if (name.length() == 0) {
            msg = "请输入患者姓名";
        } else if (idCard.length() == 0) {
            msg = "请输入身份证号";
        } else if (!new IdCardValidator(idCard).isValid()) {
            msg = "身份证号错误，请重新输入";
        } else if (mobile.length() == 0) {
            msg = "请输入联系手机号";
        } else if (mobile.length() < 11) {
            msg = "手机号错误，请重新输入";
        } else if (guardianLayout.getVisibility() == View.VISIBLE
                && guardianNameInput.getText().toString().trim().length() == 0) {
            msg = "请输入监护人姓名";
        } else if (guardianLayout.getVisibility() == View.VISIBLE
                && !new IdCardValidator(guardianIdInput.getText().toString().trim()).isValid()) {
            msg = "监护人身份证号错误，请重新输入";
        } else if (verifySteps == null) {
            // The steps are not known yet: ask for them; the form is shown again with their inputs.
            apiService.getPatientSteps(hospitalId, mobile, website);
            return;
        } else if (imageCodeLayout.getVisibility() == View.VISIBLE
                && imageCodeInput.getText().toString().trim().length() == 0) {
            msg = "请输入图形验证码";
        } else if (smsCodeLayout.getVisibility() == View.VISIBLE
                && smsCodeInput.getText().toString().trim().length() == 0) {
            msg = "请输入手机验证码";
        } else {
            // No steps, or an empty first step, means nothing needs verifying. Posting
            // CreateOrderEvent2 then goes to its handler, which finishes with the result, since
            // fewer than two steps exist.
            if (verifySteps.size() == 0 || verifySteps.get(0).size() == 0) {
                EventBus.getDefault().post(new CreateOrderEvent2(0));
                return;
            }
            // A captcha validate code, when present, takes precedence over whatever was typed in
            // the image-code input.
            apiService.submitVerifyCodes(mobile, hospitalId,
                    TextUtils.isEmpty(imageCode) ? imageCodeInput.getText().toString().trim() : imageCode,
                    smsCodeInput.getText().toString().trim(), idCard, name, website);
            return;
        }
        // Reached only on a validation failure, because every other branch returns first.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.imgValidCode)
    protected void onImageCodeClick() {
        loadImageCode();
    }

    @Click(R.id.tvMobileValidCode)
    protected void onVerifyClick() {
        // Does nothing until the steps are known and non-empty, since the first step decides how
        // the SMS is sent.
        if (verifySteps == null || verifySteps.size() == 0) {
            return;
        }
        // With a GeeTest step the SMS goes out once CaptchaResultEvent brings the ticket.
        if (verifySteps.get(0).contains("getGeeTestConfig")) {
            geeTestService.loadGeeTestConfig(mobileInput.getText().toString().trim(), hospitalId,
                    idCardInput.getText().toString().trim(), nameInput.getText().toString().trim(),
                    tokenHolder.getToken());
            return;
        }
        // Without a GeeTest step the SMS is requested directly, and sendSmsCode itself demands the
        // image code when that input is shown.
        sendSmsCode();
    }

    /**
     * A complete, valid id card with an 11-digit mobile asks for the hospital's steps; any other
     * edit hides and clears the verification inputs.
     */
    @TextChange(R.id.etIDCard)
    protected void onIdCardChanged() {
        // For example, 17 characters reset the inputs. Eighteen valid characters with an
        // 11-character mobile load the steps and leave the inputs as they are. An invalid
        // 18-character card is toasted and also resets. The mobile length here counts untrimmed
        // text.
        String idCard = idCardInput.getText().toString().trim();
        if (idCard.length() == 18) {
            if (!new IdCardValidator(idCard).isValid()) {
                Toast.makeText(this, "身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
            } else if (mobileInput.getText().length() == 11) {
                loadSteps();
                return;
            }
        }
        resetVerifyInputs();
    }

    @TextChange(R.id.etCustomerMobile)
    protected void onMobileChanged() {
        // Mirrors onIdCardChanged from the mobile side. An 11-character trimmed mobile with a
        // valid card loads the steps, and anything else resets the verification inputs.
        if (mobileInput.getText().toString().trim().length() == 11) {
            if (!new IdCardValidator(idCardInput.getText().toString()).isValid()) {
                Toast.makeText(this, "身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                loadSteps();
                return;
            }
        }
        resetVerifyInputs();
    }

    private void loadSteps() {
        // The progress bar stays visible until the OrderConfigEvent handler hides it.
        progressBar.setVisibility(View.VISIBLE);
        apiService.getPatientSteps(hospitalId, mobileInput.getText().toString(), website);
    }

    private void resetVerifyInputs() {
        imageCodeLayout.setVisibility(View.GONE);
        smsCodeLayout.setVisibility(View.GONE);
        imageCodeInput.setText("");
        smsCodeInput.setText("");
        // Clearing the captcha code keeps an old validate code from being sent after the patient
        // data changed.
        imageCode = "";
    }

    private void sendSmsCode() {
        // When the image-code input is shown, its code must be typed before an SMS can be
        // requested. doctor must be non-null here, because its consultant, department and name
        // fields go into the request.
        if (imageCodeLayout.getVisibility() == View.VISIBLE
                && imageCodeInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请先输入图形验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        apiService.sendSmsCode(mobileInput.getText().toString().trim(), hospitalId,
                idCardInput.getText().toString().trim(), nameInput.getText().toString().trim(),
                TextUtils.isEmpty(imageCode) ? imageCodeInput.getText().toString().trim() : imageCode,
                doctor.getConsultantId(), "", 0, hospitalName, doctor.getDepartmentId(),
                doctor.getDepartmentName(), doctor.getName(), doctor.getTitleName(), 0, website, ticket);
    }

    private void loadImageCode() {
        // The loading drawable is shown until the image loader replaces it. Each text value goes
        // through Uri.encode so that characters such as '&' or spaces cannot break the query,
        // while the ids are written with %d.
        imageCodeView.setImageResource(R.drawable.image_chat_loading);
        String url = ApplicationContext.getApiBaseUrl() + String.format("/register?m=sendVerifyCode&"
                        + "mobile=%s&hospitalId=%d&cardNo=%s&name=%s&token=%s&website=%s&consultantId=%d",
                Uri.encode(mobileInput.getText().toString().trim()), hospitalId, Uri.encode(idCardInput.getText().toString().trim()),
                Uri.encode(nameInput.getText().toString().trim()), Uri.encode(tokenHolder.getToken()), Uri.encode(website), doctor.getConsultantId());
        new ImageLoaderManager().displayImage(context, imageCodeView, url, false);
    }

    /**
     * Post-decrement shows the current value and then lowers it. Starting at 60, the button shows
     * 60 down to 0 over 61 ticks; at -1 it is re-enabled with its default text.
     */
    protected void tickCountdown() {
        if (remainSeconds >= 0) {
            countDownButton.setEnabled(false);
            countDownButton.setText(getString(R.string.text_re_fetch) + "(" + remainSeconds-- + ")");
            handler.postDelayed(countdownTask, 1000);
        } else {
            countDownButton.setEnabled(true);
            countDownButton.setText(R.string.btn_valid_code_count_down);
        }
    }

    /**
     * Guardian fields are returned even when the guardian layout is hidden, in which case they
     * hold whatever text the inputs have, often empty.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("customerName", nameInput.getText().toString().trim());
        intent.putExtra("cardNo", idCardInput.getText().toString().trim());
        intent.putExtra("customerMobile", mobileInput.getText().toString().trim());
        intent.putExtra("cName", guardianNameInput.getText().toString().trim());
        intent.putExtra("cIdCardNo", guardianIdInput.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here, paired with unregister in onDestroy, limits event delivery to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending countdown keeps the runnable from touching views after the activity
        // is destroyed.
        handler.removeCallbacks(countdownTask);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GuardianVisibilityEvent e) {
        guardianLayout.setVisibility(e.isGuardianRequired() ? View.VISIBLE : View.GONE);
    }

    /**
     * The steps of the hospital: the actions of the first step show their inputs.
     */
    public void onEventMainThread(OrderConfigEvent e) {
        // Hides the progress shown by loadSteps, whichever request produced these steps.
        progressBar.setVisibility(View.INVISIBLE);
        verifySteps = e.getSteps();
        if (verifySteps.size() == 0) {
            return;
        }
        // Only the first step's actions show inputs. "getGeeTestConfig" is handled later in
        // onVerifyClick. For example, [["sendVerifyCode","sendLoginSms"],["createPatient"]] shows
        // both inputs and loads the image.
        for (String action : verifySteps.get(0)) {
            if (action.equals("sendVerifyCode")) {
                imageCodeLayout.setVisibility(View.VISIBLE);
                loadImageCode();
            }
            if (action.equals("sendLoginSms")) {
                smsCodeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(ImageCodeRefreshEvent e) {
        // A refresh is ignored while the image-code input is hidden.
        if (imageCodeLayout.getVisibility() == View.VISIBLE) {
            loadImageCode();
        }
    }

    /**
     * The first step is passed: a second step "createPatient" adds the patient at the hospital,
     * otherwise the fields go back as they are.
     */
    public void onEventMainThread(CreateOrderEvent2 e) {
        // Ignores the event when no steps were loaded, which leaves nothing to decide the next
        // action.
        if (verifySteps == null) {
            return;
        }
        // For example, [["sendLoginSms"]] has fewer than two steps and finishes at once.
        // [["sendLoginSms"],["createPatient"]] creates the patient first.
        if (verifySteps.size() < 2 || verifySteps.get(1).size() == 0
                || !verifySteps.get(1).get(0).equals("createPatient")) {
            finishWithResult();
            return;
        }
        apiService.createPatient(hospitalId, nameInput.getText().toString().trim(),
                idCardInput.getText().toString().trim(), mobileInput.getText().toString().trim(), "", "",
                website, guardianNameInput.getText().toString().trim(),
                guardianIdInput.getText().toString().trim());
    }

    public void onEventMainThread(FinishEvent e) {
        // Returns the current field values as the result and closes the screen.
        finishWithResult();
    }

    public void onEventMainThread(ResendEvent e) {
        Toast.makeText(this, "手机验证码已发送", Toast.LENGTH_SHORT).show();
        // The button counts down from 60 seconds, during which it cannot be pressed again.
        remainSeconds = 60;
        tickCountdown();
    }

    public void onEventMainThread(CaptchaResultEvent e) {
        // The captcha result fills both values that sendSmsCode reads, so they must be set before
        // the SMS request is made.
        imageCode = e.getValidateCode();
        ticket = e.getTicket();
        sendSmsCode();
    }
}

/*
 * Confirms a patient's name, ID card number and mobile number, which arrive prefilled and
 * read-only, then runs a verification flow whose steps are set by the server before booking an
 * appointment or saving the patient. The steps arrive through OrderConfigEvent as a list of lists
 * of step codes. The first list decides which inputs appear (image captcha, SMS code, GeeTest).
 * The second list decides what follows verification: createOrder, createPatient or a
 * VerifyCodeDialog. Service results come back as EventBus events handled on the main thread, so
 * the activity registers in onCreate and unregisters in onDestroy. editMode chooses between
 * patient steps and register config, and decides whether the screen ends by returning an Intent
 * result or by opening a success or payment screen.
 */
package com.torlelio.customermobile.activity.visit;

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
import com.torlelio.customermobile.dialog.VerifyCodeDialog;
import com.torlelio.customermobile.event.OrderResultEvent;
import com.torlelio.customermobile.event.FinishEvent;
import com.torlelio.customermobile.event.GuardianVisibilityEvent;
import com.torlelio.customermobile.event.OrderConfigEvent;
import com.torlelio.customermobile.event.ImageCodeRefreshEvent;
import com.torlelio.customermobile.event.CreateOrderEvent2;
import com.torlelio.customermobile.event.ContactReloadEvent;
import com.torlelio.customermobile.event.SmsSentEvent;
import com.torlelio.customermobile.event.ResendEvent;
import com.torlelio.customermobile.event.CaptchaResultEvent;
import com.torlelio.customermobile.event.CaptchaShownEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.network.api.GeeTestService;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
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

@EActivity(R.layout.activity_edit_grab_monitor_customer)
public class CheckRegisterCustomerInfoActivity extends BaseActivity {
    @ViewById
    EditText customerNameInput;

    @ViewById
    EditText cardNoInput;

    @ViewById
    EditText mobileInput;

    @ViewById
    LinearLayout captchaLayout;

    @ViewById
    EditText captchaInput;

    @ViewById
    ImageView captchaImage;

    @ViewById
    LinearLayout smsLayout;

    @ViewById
    EditText smsInput;

    @ViewById
    TextView sendCodeButton;

    @ViewById
    LinearLayout guardianLayout;

    @ViewById
    EditText guardianNameInput;

    @ViewById
    EditText guardianIdCardInput;

    @ViewById
    ProgressBar loadingBar;

    /**
     * When true, the screen saves patient details rather than booking. Steps come from
     * getPatientSteps instead of loadRegisterConfig, and a finished flow returns its data through
     * finishWithResult.
     */
    @Extra
    boolean editMode;

    @Extra
    String website;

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
    @Extra
    double price;
    @Extra
    AccessVisitTimeData visitTime;
    @Extra
    String channelCode;

    @Extra
    int hospitalId;
    @Extra
    int sourceType;
    @Extra
    int payFlag;

    @Bean
    GrabApiService registerService;

    @Bean
    AccountInfoService tokenProvider;

    @Bean
    GeeTestService geeTestService;

    /**
     * Null until an OrderConfigEvent arrives. Index 0 lists the codes that decide which
     * verification inputs show, and index 1 lists the action taken after verification.
     * onSubmitClick and onGetSmsClick treat null as not loaded yet.
     */
    List<List<String>> verifySteps;

    ImageLoader2 imageLoader;
    /**
     * Validate code from a CaptchaResultEvent. When it is non-empty, it is sent in place of the
     * typed captcha. resetVerifyInputs clears it.
     */
    String imageCode;
    /**
     * Created only when the second step needs a dialog. OrderResultEvent dismisses it, and
     * SmsSentEvent starts its own countdown.
     */
    VerifyCodeDialog stepDialog;

    /**
     * Ticket from a CaptchaResultEvent, passed only to sendSmsCode in submitCustomer.
     * resetVerifyInputs does not clear it.
     */
    String ticket;

    /**
     * Created with the activity, so countdown ticks are posted to and run on the thread that built
     * it, the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Each run calls tickCountdown, which posts this same task again until the count passes zero.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            tickCountdown();
        }
    };
    /**
     * Delay between ticks in milliseconds.
     */
    private int tickDelay = 1000;
    private int totalSeconds = 60;
    /**
     * Shown and then decremented on each tick. Starting from 60, the button reads 60 down to 1
     * over about a minute. The tick that shows 0 enables resend at once.
     */
    private int remainSeconds = totalSeconds;

    /**
     * Runs once the layout views are injected. It sets the title and the right-button text for the
     * chosen mode, then fills the identity fields from the extras.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        if (editMode) {
            initTitle("就诊人信息");
            getRightButton().setText("保存");

            // Edit mode has no booked slot, so an empty object stands in. Later calls to getDate,
            // getSegment and getWebsite then have an instance to read from.
            visitTime = new AccessVisitTimeData();
        } else {
            initTitle("确认预约");
            getRightButton().setText("提交");
        }

        imageLoader = new ImageLoader2();

        customerNameInput.setText(customerName);
        // Turning off focus and removing the key listener keeps the text shown but stops the user
        // from editing it.
        customerNameInput.setFocusable(false);
        customerNameInput.setKeyListener(null);

        cardNoInput.setText(cardNo);
        cardNoInput.setFocusable(false);
        cardNoInput.setKeyListener(null);

        mobileInput.setText(customerMobile);
        mobileInput.setFocusable(false);
        mobileInput.setKeyListener(null);

        // Starts loading hospital configuration. Like the other service calls here, it is
        // asynchronous.
        registerService.loadHospitalConfig(hospitalId, website);
    }

    /**
     * Checks the fields in a fixed order. The first failure sets msg and drops to the single toast
     * at the end, while guardian failures show their own toast and return. After the checks pass,
     * it either fetches steps, submits codes, or skips straight to the second step.
     */
    @Click(R.id.btn_save)
    protected void onSubmitClick() {
        String msg = "";

        String name = customerNameInput.getText().toString().trim();
        if (name.length() == 0) {
            msg = "请输入患者姓名";
        } else {
            String cardNo = cardNoInput.getText().toString().trim();
            if (cardNo.length() == 0) {
                msg = "请输入身份证号";
            } else {
                IdCardValidator validator = new IdCardValidator(cardNoInput.getText().toString().trim());
                if (validator.isValid() == false) {
                    msg = "身份证号错误，请重新输入";
                } else {
                    String mobile = mobileInput.getText().toString().trim();
                    if (mobile.length() == 0) {
                        msg = "请输入联系手机号";
                    } else if (mobile.length() < 11) {
                        msg = "手机号错误，请重新输入";
                    } else {
                        // Guardian fields are checked only when GuardianVisibilityEvent has made
                        // the layout visible.
                        if (guardianLayout.getVisibility() == View.VISIBLE) {
                            if (guardianNameInput.getText().toString().trim().length() == 0) {
                                msg = "请输入监护人姓名";
                                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (guardianIdCardInput.getText().toString().trim().length() == 0) {
                                msg = "请输入监护人身份证号";
                                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            validator = new IdCardValidator(guardianIdCardInput.getText().toString().trim());
                            if (validator.isValid() == false) {
                                msg = "监护人身份证号错误，请重新输入";
                                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // No verification steps loaded yet: request them first
                        if (verifySteps == null) {
                            // Returns without a toast after the request. The user taps again once
                            // OrderConfigEvent has filled verifySteps.
                            if (editMode) {
                                registerService.getPatientSteps(
                                        hospitalId,
                                        mobileInput.getText().toString(),
                                        website);
                            } else {
                                registerService.loadRegisterConfig(
                                        hospitalId,
                                        mobileInput.getText().toString(),
                                        website);
                            }

                            return;
                        }

                        // A code is needed only for an input that processSteps has made visible.
                        // Hidden inputs are ignored.
                        if (captchaLayout.getVisibility() == View.VISIBLE &&
                                captchaInput.getText().toString().trim().length() == 0) {
                            msg = "请输入图形验证码";
                        } else if (smsLayout.getVisibility() == View.VISIBLE &&
                                smsInput.getText().toString().trim().length() == 0) {
                            msg = "请输入手机验证码";
                        } else {
                            // With no first-step codes there is nothing to verify, so the code
                            // jumps straight to the second step. For example, verifySteps [[],
                            // ["createOrder"]] posts CreateOrderEvent2(0), and the handler calls
                            // createOrder with code 0.
                            if (verifySteps.size() == 0 ||
                                    verifySteps.get(0).size() == 0) {
                                EventBus.getDefault().post(new CreateOrderEvent2(0));
                                return;
                            }

                            // A GeeTest validate code, when present in imageCode, is sent instead
                            // of the typed image captcha.
                            registerService.submitVerifyCodes(
                                    mobileInput.getText().toString().trim(),
                                    hospitalId,
                                    TextUtils.isEmpty(imageCode) ? captchaInput.getText().toString().trim() : imageCode,
                                    smsInput.getText().toString().trim(),
                                    cardNoInput.getText().toString().trim(),
                                    customerNameInput.getText().toString().trim(),
                                    website);
                            return;
                        }
                    }
                }
            }
        }

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on every edit of the ID card field. Steps are requested only when the number has 18
     * characters, passes the validator, and the mobile field holds 11 characters. Every other
     * state, including an invalid 18-character number, clears the verification inputs, so a
     * changed identity never keeps old codes.
     */
    @TextChange(R.id.edit_idcard)
    protected void onCardNoChanged() {
        if (cardNoInput.getText().toString().trim().length() == 18) {

            IdCardValidator verify = new IdCardValidator(cardNoInput.getText().toString());
            if (verify.isValid() == false) {
                Toast.makeText(this, "身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                // The untrimmed length is compared here, while onMobileChanged trims its own
                // field.
                if (mobileInput.getText().length() == 11) {
                    // The loading bar stays visible until OrderConfigEvent hides it.
                    loadingBar.setVisibility(View.VISIBLE);
                    if (editMode) {
                        registerService.getPatientSteps(
                                hospitalId,
                                mobileInput.getText().toString(),
                                website);
                    } else {
                        registerService.loadRegisterConfig(
                                hospitalId,
                                mobileInput.getText().toString(),
                                website);
                    }
                    return;
                }
            }
        }

        resetVerifyInputs();
    }

    /**
     * Mirrors onCardNoChanged from the mobile side. When 11 characters are reached, the ID card
     * must also validate before steps are requested. Otherwise the inputs are reset.
     */
    @TextChange(R.id.edit_mobile)
    protected void onMobileChanged() {
        if (mobileInput.getText().toString().trim().length() == 11) {
            IdCardValidator validator = new IdCardValidator(cardNoInput.getText().toString());
            if (validator.isValid() == false) {
                Toast.makeText(this, "身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                loadingBar.setVisibility(View.VISIBLE);

                if (editMode) {
                    registerService.getPatientSteps(hospitalId,
                            mobileInput.getText().toString(),
                            website);
                } else {
                    registerService.loadRegisterConfig(hospitalId,
                            mobileInput.getText().toString(),
                            website);
                }

                return;
            }
        }

        resetVerifyInputs();
    }

    /**
     * Tapping the captcha image loads a new one.
     */
    @Click(R.id.iv_graphic_captcha)
    protected void onCaptchaClick() {
        loadCaptcha();
    }

    /**
     * Ignored until steps are loaded. If the first step contains getGeeTestConfig, only the
     * GeeTest config is loaded here. The SMS request then follows from its CaptchaResultEvent
     * through submitCustomer. Otherwise the SMS is requested at once.
     */
    @Click(R.id.tv_get_valid_code)
    protected void onGetSmsClick() {
        if (verifySteps == null) {
            return;
        }

        if (verifySteps.size() == 0) {
            return;
        }

        List<String> step = verifySteps.get(0);

        for (int i = 0; i < step.size(); i++) {
            String code = step.get(i);
            if (code.equals("getGeeTestConfig")) {
                geeTestService.loadGeeTestConfig(
                        mobileInput.getText().toString().trim(),
                        hospitalId,
                        cardNoInput.getText().toString().trim(),
                        customerNameInput.getText().toString().trim(),
                        tokenProvider.getToken());
                return;
            }
        }

        submitCustomer();
    }

    /**
     * Hides both verification inputs and clears the typed and GeeTest codes. verifySteps and
     * ticket keep their values.
     */
    private void resetVerifyInputs() {
        captchaLayout.setVisibility(View.GONE);
        smsLayout.setVisibility(View.GONE);

        captchaInput.setText("");
        smsInput.setText("");

        imageCode = "";
    }

    /**
     * Requests the SMS code. It refuses while a visible captcha input is empty, and when the
     * guardian layout is shown it checks those fields, using child-patient wording in its
     * messages. When present, the GeeTest code and ticket are sent with the request.
     */
    private void submitCustomer() {
        if (captchaLayout.getVisibility() == View.VISIBLE &&
                captchaInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请先输入图形验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (guardianLayout.getVisibility() == View.VISIBLE) {
            if (guardianNameInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入就诊儿童姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (guardianIdCardInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入就诊儿童身份证号", Toast.LENGTH_SHORT).show();
                return;
            }

            IdCardValidator validator = new IdCardValidator(guardianIdCardInput.getText().toString().trim());
            if (validator.isValid() == false) {
                Toast.makeText(this, "就诊儿童身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        registerService.sendSmsCode(mobileInput.getText().toString().trim(),
                hospitalId,
                cardNoInput.getText().toString().trim(),
                customerNameInput.getText().toString().trim(),
                TextUtils.isEmpty(imageCode) ? captchaInput.getText().toString().trim() : imageCode,
                doctor.getConsultantId(),
                visitTime.getDate(),
                visitTime.getSegment(),
                hospitalName,
                doctor.getDepartmentId(),
                doctor.getDepartmentName(),
                doctor.getName(),
                doctor.getTitleName(),
                0,
                website,
                ticket);
    }

    // Shows the verification inputs required by the first step
    private void processSteps() {
        // Expects verifySteps to hold at least one list. Only the first list is read.
        List<String> step = verifySteps.get(0);

        // Each code is handled on its own, so one step can show the captcha and SMS inputs and
        // also start GeeTest. Codes it does not recognise are skipped.
        for (int i = 0; i < step.size(); i++) {
            String code = step.get(i);
            if (code.equals("getGeeTestConfig")) {
                geeTestService.loadGeeTestConfig(
                        mobileInput.getText().toString().trim(),
                        hospitalId,
                        cardNoInput.getText().toString().trim(),
                        customerNameInput.getText().toString().trim(),
                        tokenProvider.getToken());
            }

            if (code.equals("sendVerifyCode")) {
                captchaLayout.setVisibility(View.VISIBLE);
                loadCaptcha();
            }

            if (code.equals("sendLoginSms")) {
                smsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadCaptcha() {
        // The loading placeholder shows until the loader replaces it with the fetched image.
        captchaImage.setImageResource(R.drawable.image_chat_loading);

        // The captcha image URL carries the user's details and the session token as query
        // parameters. The string values are URL-encoded. doctor and
        // visitTime must be non-null here. In edit mode, visitTime is a fresh, empty object.
        String strUrl = ApplicationContext.getApiBaseUrl() + String.format("/register?" +
                        "m=sendVerifyCode&" +
                        "mobile=%s&" +
                        "hospitalId=%d&" +
                        "cardNo=%s&" +
                        "name=%s&" +
                        "token=%s&" +
                        "website=%s&" +
                        "consultantId=%d&" +
                        "date=%s&" +
                        "segment=%d",
                Uri.encode(mobileInput.getText().toString().trim()),
                hospitalId,
                Uri.encode(cardNoInput.getText().toString().trim()),
                Uri.encode(customerNameInput.getText().toString().trim()),
                Uri.encode(tokenProvider.getToken()),
                Uri.encode(website),
                doctor.getConsultantId(),
                Uri.encode(visitTime.getDate()),
                visitTime.getSegment());
        // Because the URL carries the current field values and token, a reload after the user
        // edits the fields asks for a captcha tied to the new values.
        new ImageLoaderManager().displayImage(context, captchaImage, strUrl, false);
    }

    /**
     * Makes the resend button usable again in green. If the captcha input is visible, it also
     * fetches a fresh image for the next request.
     */
    private void enableResend(){
        sendCodeButton.setEnabled(true);
        sendCodeButton.setClickable(true);
        sendCodeButton.setTextColor(context.getResources().getColor(R.color.green));
        sendCodeButton.setText(R.string.btn_valid_code_count_down);
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            loadCaptcha();
        }
    }

    // One countdown tick per second until the resend button is enabled again
    protected void tickCountdown() {
        // The button is disabled and greyed out for the whole countdown, so repeated taps cannot
        // send again.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setClickable(false);
        sendCodeButton.setTextColor(context.getResources().getColor(R.color.black_fifty));
        StringBuffer sb = new StringBuffer();

        sb.append(context.getString(R.string.text_re_fetch));
        sb.append("(");
        // Post-decrement shows the current value and then lowers it. The value 60 is displayed,
        // and 59 is left for the next tick.
        sb.append(remainSeconds--);
        sb.append(")");

        sendCodeButton.setText(sb.toString());

        // Schedules the next tick while the count is zero or more. Once it drops below zero,
        // resend is restored.
        if (remainSeconds >= 0) {
            handler.postDelayed(countdownTask, tickDelay);
        }else {
            enableResend();
        }
    }

    /**
     * Puts the count back to the full 60 and shows the first tick at once, without waiting a
     * second.
     */
    public void restartCountdown() {
        remainSeconds = totalSeconds;
        tickCountdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the onEventMainThread methods below to receive posts. They
        // run on the main thread, so they may touch views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the entered values to the caller with RESULT_OK. Guardian values go under cName and
     * cIdCardNo and are empty strings when the guardian fields were not filled in.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("customerName", customerNameInput.getText().toString().trim());
        intent.putExtra("cardNo", cardNoInput.getText().toString().trim());
        intent.putExtra("customerMobile", mobileInput.getText().toString().trim());
        intent.putExtra("cName", guardianNameInput.getText().toString().trim());
        intent.putExtra("cIdCardNo", guardianIdCardInput.getText().toString().trim());

        setResult(RESULT_OK, intent);
        finish();
    }

    public void onEventMainThread(OrderResultEvent e) {
        if (stepDialog != null) {
            // Closes a verification dialog if one was opened, so it does not outlive the screen.
            stepDialog.dismiss();
        }

        // Status 1 goes straight to the success screen. Any other status goes to payment for the
        // returned order. Either way, this screen is closed.
        if (e.getStatus() == 1) {
            RegisterOrderSuccessActivity_.intent(CheckRegisterCustomerInfoActivity.this)
                    .setHospitalId(hospitalId)
                    .setHospitalName(hospitalName)
                    .setPrice(price)
                    .setDoctor(doctor)
                    .setVisitTime(visitTime)
                    .setOrderId(e.getOrderId())
                    .start();
        } else {
            PayRegisterOrderActivity_.intent(CheckRegisterCustomerInfoActivity.this)
                    .doctor(doctor)
                    .visitTime(visitTime)
                    .price(price)
                    .orderId(e.getOrderId())
                    .start();
        }

        finish();
    }

    /**
     * Ends the screen with the entered data as its result.
     */
    public void onEventMainThread(FinishEvent e) {
        finishWithResult();
    }

    /**
     * Drives both the visibility of the guardian fields and whether onSubmitClick and
     * submitCustomer check them.
     */
    public void onEventMainThread(final GuardianVisibilityEvent e) {
        guardianLayout.setVisibility(e.isGuardianRequired() ? View.VISIBLE : View.GONE);
    }

    /**
     * Each config replaces any earlier steps, and processSteps then rebuilds the visible inputs
     * from the new first step.
     */
    public void onEventMainThread(OrderConfigEvent e) {
        loadingBar.setVisibility(View.INVISIBLE);

        verifySteps = e.getSteps();

        processSteps();
    }

    /**
     * Reloads only when the captcha input is visible, so a hidden captcha is never fetched.
     */
    public void onEventMainThread(ImageCodeRefreshEvent e) {
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            loadCaptcha();
        }
    }

    /**
     * Carries out the second step list after the first step passes. In edit mode, fewer than two
     * lists means nothing is left to do, so the data is returned. Outside edit mode, index 1 is
     * read directly, so two lists are expected.
     */
    public void onEventMainThread(CreateOrderEvent2 e) {
        if (verifySteps == null) {
            return;
        }

        if (editMode) {
            if (verifySteps.size() < 2) {
                finishWithResult();
                return;
            }
        }

        List<String> step = verifySteps.get(1);

        // An empty second step means the flow is complete, so the entered data is returned.
        if (step.size() == 0) {
            finishWithResult();
        } else if (step.get(0).equals("createOrder")) {
            registerService.createOrder(
                    mobileInput.getText().toString().trim(),
                    hospitalId,
                    captchaInput.getText().toString().trim(),
                    smsInput.getText().toString().trim(),
                    doctor.getConsultantId(),
                    visitTime.getDate(),
                    visitTime.getSegment(),
                    doctor.getHospitalName(),
                    doctor.getDepartmentId(),
                    doctor.getDepartmentName(),
                    doctor.getName(),
                    customerNameInput.getText().toString().trim(),
                    doctor.getTitleName(),
                    (int) price,
                    e.getCode(),
                    cardNoInput.getText().toString().trim(),
                    visitTime.getWebsite(),
                    payFlag,
                    "",
                    "",
                    sourceType);
        } else if (step.get(0).equals("createPatient")) {
            registerService.createPatient(
                    hospitalId,
                    customerNameInput.getText().toString().trim(),
                    cardNoInput.getText().toString().trim(),
                    mobileInput.getText().toString().trim(),
                    "",
                    "",
                    website,
                    guardianNameInput.getText().toString().trim(),
                    guardianIdCardInput.getText().toString().trim());
        } else {
            // Any other step is verified through the dialog
            stepDialog = new VerifyCodeDialog(this);
            // The dialog receives the whole step list and the booking details, so it can run its
            // verification on its own.
            stepDialog.setOrderInfo(
                    step,
                    mobileInput.getText().toString().trim(),
                    hospitalId,
                    doctor.getDepartmentId(),
                    doctor.getDepartmentName(),
                    doctor.getTitleName(),
                    cardNoInput.getText().toString().trim(),
                    customerNameInput.getText().toString().trim(),
                    tokenProvider.getToken(),
                    website,
                    doctor.getConsultantId(),
                    visitTime.getDate(),
                    visitTime.getSegment(),
                    0);
            stepDialog.setOnCaptchaInputListener(new VerifyCodeDialog.OnCaptchaInputListener() {
                @Override
                public void onCaptchaInput(final String captcha) {
                    // Sends the SMS with the captcha typed in the dialog, an empty date and
                    // segment 0, unlike submitCustomer, which sends the booked slot.
                    registerService.sendSmsCode(
                            mobileInput.getText().toString().trim(),
                            hospitalId,
                            cardNoInput.getText().toString().trim(),
                            customerNameInput.getText().toString().trim(),
                            captcha,
                            doctor.getConsultantId(),
                            "",
                            0,
                            hospitalName,
                            doctor.getDepartmentId(),
                            doctor.getDepartmentName(),
                            doctor.getName(),
                            doctor.getTitleName(),
                            0,
                            website);
                }
            });
            stepDialog.setOnCredentialsEnteredListener(new VerifyCodeDialog.OnCredentialsEnteredListener() {
                @Override
                public void onCredentialsEntered(String challenge, String validate) {
                    // The challenge and validate from the dialog take the place of the captcha and
                    // SMS codes. Edit mode creates a patient, and other modes create the order.
                    if (editMode) {
                        registerService.createPatient(
                                hospitalId,
                                customerNameInput.getText().toString().trim(),
                                cardNoInput.getText().toString().trim(),
                                mobileInput.getText().toString().trim(),
                                challenge,
                                validate,
                                website,
                                guardianNameInput.getText().toString().trim(),
                                guardianIdCardInput.getText().toString().trim());
                        return;
                    }

                    registerService.createOrder(
                            mobileInput.getText().toString().trim(),
                            hospitalId,
                            challenge,
                            validate,
                            doctor.getConsultantId(),
                            visitTime.getDate(),
                            visitTime.getSegment(),
                            doctor.getHospitalName(),
                            doctor.getDepartmentId(),
                            doctor.getDepartmentName(),
                            doctor.getName(),
                            customerNameInput.getText().toString().trim(),
                            doctor.getTitleName(),
                            (int) price,
                            e.getCode(),
                            cardNoInput.getText().toString().trim(),
                            visitTime.getWebsite(),
                            payFlag,
                            "",
                            "",
                            sourceType);
                }
            });
            stepDialog.setOnDialogCancelListener(new VerifyCodeDialog.OnDialogCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling clears the inputs and requests the steps again, so the flow
                    // restarts from the first step.
                    resetVerifyInputs();
                    if (editMode) {
                        registerService.getPatientSteps(
                                hospitalId,
                                mobileInput.getText().toString(),
                                website);
                    } else {
                        registerService.loadRegisterConfig(
                                hospitalId,
                                mobileInput.getText().toString(),
                                website);
                    }

                }
            });
            stepDialog.getDialog().show();
        }
    }

    /**
     * Clears codes and requests steps again without showing the loading bar. OrderConfigEvent then
     * rebuilds the inputs.
     */
    public void onEventMainThread(ContactReloadEvent e) {
        resetVerifyInputs();

        if (editMode) {
            registerService.getPatientSteps(
                    hospitalId,
                    mobileInput.getText().toString(),
                    website);
        } else {
            registerService.loadRegisterConfig(
                    hospitalId,
                    mobileInput.getText().toString(),
                    website);
        }
    }

    /**
     * The SMS sent from the dialog starts the dialog's own countdown, not the activity's.
     */
    public void onEventMainThread(SmsSentEvent e) {
        Toast.makeText(this, "手机验证码已发送", Toast.LENGTH_SHORT).show();

        if (stepDialog != null) {
            stepDialog.startCountdown();
        }
    }

    /**
     * A resend restarts the activity's countdown on sendCodeButton.
     */
    public void onEventMainThread(ResendEvent e) {
        Toast.makeText(this, "手机验证码已发送", Toast.LENGTH_SHORT).show();

        restartCountdown();
    }

    public void onEventMainThread(CaptchaShownEvent e) {
    }

    /**
     * Keeps the GeeTest validate code and ticket, then requests the SMS through submitCustomer,
     * which sends both.
     */
    public void onEventMainThread(CaptchaResultEvent e) {
        imageCode = e.getValidateCode();
        ticket = e.getTicket();
        submitCustomer();
    }
}

/*
 * Books a hospital visit for a chosen patient contact and slot: the hospital, department, date
 * segment, address and price come from intent extras, and the contact and its verification plan
 * are loaded at start. Each time the contact changes, the activity asks visitOrderService for a
 * register config, which arrives as an OrderConfigEvent holding two step lists: the first lists
 * the verification steps and the second the order-creation step. handleVerifySteps turns those
 * step names into visible image-code or SMS inputs, or into a captcha config load. Service replies
 * come back as EventBus events handled on the main thread, and those handlers share
 * selectedContact, verifySteps, imageCode and imageCodeToken with the click handlers. An
 * OrderResultEvent ends the flow by opening a success or pay screen and finishing.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.dialog.VerifyCodeDialog;
import com.torlelio.customermobile.event.OrderResultEvent;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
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
import com.torlelio.customermobile.network.api.GeeTestService;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.util.IdCardValidator;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Layout binding, extras, beans and the click and result handlers are wired from these
 * annotations, so fields marked ViewById or Extra are set before setupViews runs.
 */
@EActivity(R.layout.activity_confirm_hospital_visit_order)
public class ConfirmHospitalVisitOrderActivity extends BaseActivity {

    /**
     * Shows the contact's card number only after IdCardValidator.mask has processed it.
     */
    @ViewById
    TextView maskedCardView;
    @ViewById
    TextView addContactHint;
    /**
     * Loads the hospital and register configs, submits codes and creates orders; its results reach
     * this screen as events, not return values.
     */
    @Bean
    GrabApiService visitOrderService;

    @Bean
    AccountInfoService tokenManager;
    @Bean
    GeeTestService geeTestService;

    /**
     * Loads or reloads contacts; results arrive as ContactsLoadedEvent2 or ContactsSelectedEvent.
     */
    @Bean
    ContactsLoader contactService;

    // index 0: verification steps, index 1: order creation step
    List<List<String>> verifySteps;

    /**
     * Created in setupViews; fetchImageCode relies on it being set.
     */
    ImageLoader2 imageLoader;

    /**
     * Built only when the creation step is not "createOrder"; it stays null otherwise, so every
     * use checks for null first.
     */
    VerifyCodeDialog verifyDialog;
    /**
     * Captcha code and token from the last CaptchaResultEvent; clearVerifyInputs empties both when
     * the contact or config changes.
     */
    String imageCode;
    /**
     * When non-empty, it is sent in place of the typed image code, both in submitVerifyCodes and
     * createOrderWithGeeTest.
     */
    String imageCodeToken;

    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @Extra
    String departmentName;
    /**
     * Supplies the date, segment, address and website used in every request.
     */
    @Extra
    AccessVisitTimeData visitTime;
    /**
     * Supplies the description, price and type; price is cast to int wherever it is sent.
     */
    @Extra
    HospitalVisitSetting visitSetting;

    @ViewById
    TextView dateText;
    @ViewById
    TextView descText;
    @ViewById
    TextView hospitalNameText;
    @ViewById
    TextView departmentText;
    @ViewById
    TextView priceText;

    /**
     * Its visibility doubles as the flag for whether an image code is required, so the submit
     * checks read it.
     */
    @ViewById
    LinearLayout imageCodeLayout;
    @ViewById
    EditText imageCodeInput;
    @ViewById
    ImageView imageCodeView;

    /**
     * Visible only after a "sendLoginSms" step; like the image layout, its visibility decides
     * whether an SMS code is required.
     */
    @ViewById
    LinearLayout smsCodeLayout;
    @ViewById
    EditText smsCodeInput;

    /**
     * Driven by tickCountDown, which keeps it disabled while the countdown is running.
     */
    @ViewById
    TextView resendButton;

    @ViewById
    TextView addressText;

    /**
     * Shown or hidden by GuardianVisibilityEvent; while it is visible, both guardian fields must
     * be filled and the ID must pass IdCardValidator.
     */
    @ViewById
    LinearLayout guardianLayout;
    @ViewById
    EditText guardianNameInput;
    @ViewById
    EditText guardianIdInput;

    @ViewById
    TextView contactInfoHint;
    @ViewById
    LinearLayout contactInfoLayout;
    @ViewById
    TextView contactNameText;
    @ViewById
    TextView contactMobileText;

    /**
     * Null until contacts load or a pick returns; the click handlers check it before they use it.
     */
    private Contacts selectedContact;

    /**
     * Fills the read-only order details, then starts two loads whose results come back as events.
     */
    @AfterViews
    protected void setupViews() {
        this.enableBackButton();
        this.initTitle(R.string.title_confirm_order);
        // Segment 0 maps to forenoon, 1 to afternoon and any other value to night; for example, a
        // date plus segment 1 shows the date, a space, then the afternoon text.
        StringBuffer visitTimeText = new StringBuffer()
                .append(visitTime.getDate() + " ")
                .append(this.getString(visitTime.getSegment() == 0 ? R.string.text_forenoon : visitTime.getSegment() == 1 ? R.string.text_afternoon : R.string.text_night));
        this.dateText.setText(visitTimeText.toString());
        this.descText.setText(visitSetting.getDesc());
        this.hospitalNameText.setText(hospitalName);
        this.departmentText.setText(departmentName);
        this.addressText.setText(visitTime.getAddress());
        this.priceText.setText(String.format(this.getString(R.string.text_price_with_no_decimals), visitSetting.getPrice()));
        imageLoader = new ImageLoader2();
        // The config reply can set guardianLayout visibility through GuardianVisibilityEvent.
        this.visitOrderService.loadHospitalConfig(hospitalId, visitTime.getWebsite());
        // The contact list reply selects a contact, and selecting one then requests the register
        // config.
        this.contactService.loadContacts();
    }

    /**
     * Handles request code 1 from the contacts list opened by onSelectContactClick.
     */
    @OnActivityResult(1)
    protected void onContactPicked(int result, Intent data) {
        if (result != RESULT_OK) {
            // On cancel, reloads while keeping the previous selection; with no contact, the id is
            // 0, which ContactsSelectedEvent will likely match to nothing.
            long prevId = selectedContact != null ? selectedContact.getId() : 0;
            this.contactService.reloadContacts(prevId);
            return;
        }
        // A contact was added from the list screen, so a full reload lets ContactsLoadedEvent2
        // pick the last one.
        if (data != null && data.getBooleanExtra("UpdateContactsByAdd", false)) {
            contactService.loadContacts();
            return;
        }
        // Otherwise, the picked contact travels as a Serializable extra under "contacts".
        this.selectedContact = (Contacts) data.getSerializableExtra("contacts");
        this.contactInfoHint.setVisibility(View.VISIBLE);
        this.contactInfoLayout.setVisibility(View.VISIBLE);
        this.addContactHint.setVisibility(View.GONE);
        this.contactNameText.setText(selectedContact.getName());
        this.contactMobileText.setText(selectedContact.getMobile());
        this.maskedCardView.setText(IdCardValidator.mask(selectedContact.getCardNo()));
        // Earlier codes belong to the old mobile, so the inputs are cleared before the new
        // contact's config is requested.
        this.clearVerifyInputs();
        this.visitOrderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
    }

    @Click(R.id.selectContactButton)
    protected void onSelectContactClick() {
        // Request code 1 routes the result to onContactPicked.
        MyContactsActivity_.intent(context)
                .withNeedCallback(true)
                .startForResult(1);
    }

    /**
     * Handles request code 42 from the new-contact screen; a reload occurs only on RESULT_OK.
     */
    @OnActivityResult(42)
    protected void onEditContactResult(int result, Intent data) {
        if (result != RESULT_OK) {
            return;
        }
        this.contactService.loadContacts();
    }

    @Click(R.id.newContactButton)
    protected void onNewContactClick() {
        EditContactsActivity_.intent(context).startForResult(42);
    }

    @Click(R.id.refreshImageCode)
    protected void onImageCodeRefreshClick() {
        this.fetchImageCode();
    }

    /**
     * Looks only at the first step list; if it contains getGeeTestConfig, it starts that load and
     * returns, otherwise it submits at once.
     */
    @Click(R.id.nextButton)
    protected void onNextClick() {
        // Without a step list or a contact, nothing can be chosen yet, so the tap is ignored.
        if (verifySteps == null || selectedContact == null) {
            return;
        } else if (verifySteps.size() == 0) {
            return;
        }
        // For example, [["sendVerifyCode"],["createOrder"]] has no getGeeTestConfig, so it goes
        // straight to submitOrder.
        List<String> step = verifySteps.get(0);
        for (int i = 0; i < step.size(); i++) {
            if (step.get(i).equals("getGeeTestConfig")) {
                this.geeTestService.loadGeeTestConfig(selectedContact.getMobile(), hospitalId, selectedContact.getCardNo(), selectedContact.getName(), tokenManager.getToken());
                return;
            }
        }
        this.submitOrder();
    }

    /**
     * Checks run in order: contact, guardian fields, loaded config, then any visible code inputs,
     * each failure showing a toast and stopping.
     */
    @Click(R.id.button)
    protected void onSubmitClick() {
        if (selectedContact == null) {
            Toast.makeText(this, "请选择就诊人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (guardianLayout.getVisibility() == View.VISIBLE) {
            if (guardianNameInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入就诊儿童姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (guardianIdInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入就诊儿童身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!new IdCardValidator(guardianIdInput.getText().toString().trim()).isValid()) {
                Toast.makeText(this, "就诊儿童身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // With no usable config yet, it only requests one; the user must tap again once
        // OrderConfigEvent has arrived.
        if (verifySteps == null) {
            this.visitOrderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
            return;
        }

        if (imageCodeLayout.getVisibility() == View.VISIBLE) {
            if (imageCodeInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (smsCodeLayout.getVisibility() == View.VISIBLE) {
            if (smsCodeInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // For the image-code argument, it sends the captcha token when present, otherwise the
        // typed image code.
        this.visitOrderService.submitVerifyCodes(selectedContact.getMobile(), hospitalId, TextUtils.isEmpty(imageCodeToken) ? imageCodeInput.getText().toString().trim() : imageCodeToken, smsCodeInput.getText().toString().trim(), selectedContact.getCardNo(), selectedContact.getName(), visitTime.getWebsite());
    }

    /**
     * Called from onNextClick and after a CaptchaResultEvent; it validates the visible inputs,
     * then creates the order with the stored captcha code.
     */
    private void submitOrder() {
        if (imageCodeLayout.getVisibility() == View.VISIBLE) {
            if (imageCodeInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请先输入图形验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (guardianLayout.getVisibility() == View.VISIBLE) {
            if (guardianNameInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入监护人姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (guardianIdInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入监护人身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!new IdCardValidator(guardianIdInput.getText().toString().trim()).isValid()) {
                Toast.makeText(this, "监护人身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The (int) cast drops any fraction of the price, so 25.9 becomes 25.
        visitOrderService.createOrderWithGeeTest(selectedContact.getMobile(), hospitalId, selectedContact.getCardNo(), selectedContact.getName(), TextUtils.isEmpty(imageCodeToken) ? imageCodeInput.getText().toString().trim() : imageCodeToken, 0, visitTime.getDate(), visitTime.getSegment(), hospitalName, 0, departmentName, "", "", (int) visitSetting.getPrice(), visitTime.getWebsite(), imageCode, visitSetting.getType());

    }

    /**
     * Hides both code layouts so that the next OrderConfigEvent decides afresh which inputs are
     * needed, and drops the typed codes and captcha values.
     */
    private void clearVerifyInputs() {
        this.imageCodeLayout.setVisibility(View.GONE);
        this.smsCodeLayout.setVisibility(View.GONE);
        this.imageCodeInput.setText("");
        this.smsCodeInput.setText("");
        this.imageCodeToken = "";
        this.imageCode = "";
    }

    /**
     * Acts on every known step name in the first list and ignores unknown names; unlike
     * onNextClick, it does not stop after getGeeTestConfig.
     */
    private void handleVerifySteps() {
        List<String> step = verifySteps.get(0);
        for (int i = 0; i < step.size(); i++) {
            if (step.get(i).equals("getGeeTestConfig")) {
                this.geeTestService.loadGeeTestConfig(selectedContact.getMobile(), hospitalId, selectedContact.getCardNo(), selectedContact.getName(), tokenManager.getToken());
            }

            // For example, ["sendVerifyCode","sendLoginSms"] shows both inputs and fetches a new
            // image code.
            if (step.get(i).equals("sendVerifyCode")) {
                this.imageCodeLayout.setVisibility(View.VISIBLE);
                this.fetchImageCode();
            }
            if (step.get(i).equals("sendLoginSms")) {
                this.smsCodeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the image-code URL from the base URL and the URI-encoded contact, token and slot
     * fields, with consultantId fixed at 0, then loads the result into imageCodeView;
     * selectedContact must be set.
     */
    private void fetchImageCode() {
        String urlTemplate = "/register?m=sendVerifyCode&mobile=%s&hospitalId=%d&cardNo=%s&name=%s&token=%s&website=%s&consultantId=%d&date=%s&segment=%d&visitType=%d";
        String url = ApplicationContext.getBaseUrl() + String.format(
                urlTemplate,
                Uri.encode(selectedContact.getMobile()), hospitalId, Uri.encode(selectedContact.getCardNo()),
                Uri.encode(selectedContact.getName()), Uri.encode(tokenManager.getToken()),
                Uri.encode(visitTime.getWebsite()), 0, Uri.encode(visitTime.getDate()), visitTime.getSegment(),
                visitSetting.getType());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        // The price is appended as an int, truncated in the same way as in the order requests.
        stringBuffer.append("&price=" + (int) visitSetting.getPrice());
        // The deptName parameter is added only when a department name exists.
        if (!TextUtils.isEmpty(departmentName)) {
            stringBuffer.append("&deptName=" + Uri.encode(departmentName));
        }
        imageLoader.loadImage(context, imageCodeView, stringBuffer.toString(), false);
    }

    /**
     * Ends the countdown by restoring the button, and fetches a new image code if one is on
     * screen.
     */
    private void resetResendButton() {
        this.resendButton.setEnabled(true);
        this.resendButton.setClickable(true);
        this.resendButton.setTextColor(context.getResources().getColor(R.color.green));
        this.resendButton.setText(R.string.btn_valid_code_count_down);
        if (imageCodeLayout.getVisibility() == View.VISIBLE) {
            this.fetchImageCode();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so the countdown ticks run
     * there.
     */
    private Handler handler = new Handler();
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            tickCountDown();
        }
    };

    /**
     * Milliseconds between countdown ticks.
     */
    private int countDownInterval = 1000;
    private int countDownSeconds = 60;
    /**
     * Starts at 60; restartCountDown sets it back before each run.
     */
    private int remainingSeconds = countDownSeconds;

    /**
     * Shows the current value and then decrements it, so starting from 60 the ticks show 60 down
     * to 0; the tick that shows 0 leaves -1 and resets the button at once, about 60 seconds after
     * the first tick.
     */
    protected void tickCountDown() {
        this.resendButton.setEnabled(false);
        this.resendButton.setClickable(false);
        this.resendButton.setTextColor(context.getResources().getColor(R.color.black_fifty));
        StringBuffer textContent = new StringBuffer()
                .append(context.getString(R.string.text_re_fetch))
                .append("(")
                .append(remainingSeconds--)
                .append(")");
        resendButton.setText(textContent.toString());
        if (remainingSeconds >= 0) {
            handler.postDelayed(countDownTask, countDownInterval);
        } else {
            resetResendButton();
        }
    }

    /**
     * Called on ResendEvent; resetting the count first lets a repeated send start again at 60.
     */
    public void restartCountDown() {
        remainingSeconds = countDownSeconds;
        tickCountDown();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the onEventMainThread methods below receive service events;
        // onDestroy unregisters so that a finished activity gets none.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 1 opens the success screen; any other status opens the pay screen with the order id
     * and number. Both paths finish this screen.
     */
    public void onEventMainThread(OrderResultEvent orderResult) {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        if (orderResult.getStatus() == 1) {
            HospitalVisitOrderSuccessActivity_.intent(this)
                    .hospitalId(hospitalId)
                    .hospitalName(hospitalName)
                    .deptName(departmentName)
                    .selectedTime(visitTime)
                    .visitSetting(visitSetting)
                    .start();
        } else {
            PayHospitalVisitOrderActivity_.intent(this)
                    .selectedVisitTime(visitTime)
                    .hospitalId(hospitalId)
                    .hospitalName(hospitalName)
                    .visitSetting(visitSetting)
                    .deptName(departmentName)
                    .orderId(orderResult.getOrderId())
                    .orderNo(orderResult.getOrderNo())
                    .start();
        }
        this.finish();
    }

    /**
     * Reselects the contact whose id equals getSelectedId; if the list is empty or has no match,
     * it clears the selection and shows the add-contact hint.
     */
    public void onEventMainThread(ContactsSelectedEvent event) {
        this.clearVerifyInputs();
        List<Contacts> contacts = event.getContactsList();
        if (contacts.size() == 0) {
            this.selectedContact = null;
            this.contactInfoHint.setVisibility(View.GONE);
            this.contactInfoLayout.setVisibility(View.INVISIBLE);
            this.addContactHint.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getId() == event.getSelectedId()) {
                    this.selectedContact = contacts.get(i);
                    this.contactInfoHint.setVisibility(View.VISIBLE);
                    this.contactInfoLayout.setVisibility(View.VISIBLE);
                    this.addContactHint.setVisibility(View.GONE);
                    this.contactNameText.setText(selectedContact.getName());
                    this.contactMobileText.setText(selectedContact.getMobile());
                    this.maskedCardView.setText(IdCardValidator.mask(selectedContact.getCardNo()));
                    this.visitOrderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
                    break;
                } else if (i == contacts.size() - 1) {
                    this.selectedContact = null;
                    this.contactInfoHint.setVisibility(View.GONE);
                    this.contactInfoLayout.setVisibility(View.INVISIBLE);
                    this.addContactHint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Always selects the last contact in the list, so a contact just added becomes the choice.
     */
    public void onEventMainThread(ContactsLoadedEvent2 event) {
        this.clearVerifyInputs();
        List<Contacts> contacts = event.getContactsList();
        if (contacts.size() == 0) {
            this.selectedContact = null;
            this.contactInfoHint.setVisibility(View.GONE);
            this.contactInfoLayout.setVisibility(View.INVISIBLE);
            this.addContactHint.setVisibility(View.VISIBLE);
            return;
        }
        this.selectedContact = contacts.get(contacts.size() - 1);
        this.contactInfoHint.setVisibility(View.VISIBLE);
        this.contactInfoLayout.setVisibility(View.VISIBLE);
        this.addContactHint.setVisibility(View.GONE);
        this.contactNameText.setText(selectedContact.getName());
        this.contactMobileText.setText(selectedContact.getMobile());
        this.maskedCardView.setText(IdCardValidator.mask(selectedContact.getCardNo()));
        this.visitOrderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
    }

    public void onEventMainThread(CaptchaShownEvent event) {
    }

    public void onEventMainThread(GuardianVisibilityEvent event) {
        guardianLayout.setVisibility(event.isGuardianRequired() ? View.VISIBLE : View.GONE);
    }

    /**
     * The config must carry both step lists; with fewer than two, verifySteps is reset to null, so
     * a later submit tap requests the config again.
     */
    public void onEventMainThread(OrderConfigEvent event) {
        verifySteps = event.getSteps();
        if (verifySteps.size() < 2) {
            verifySteps = null;
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        handleVerifySteps();
    }

    /**
     * Refreshes only when the image input is shown, so no image request is made for configs that
     * lack it.
     */
    public void onEventMainThread(ImageCodeRefreshEvent event) {
        if (imageCodeLayout.getVisibility() == View.VISIBLE) {
            this.fetchImageCode();
        }
    }

    /**
     * Reads the creation step list, which OrderConfigEvent has guaranteed to exist; event is final
     * because the dialog callbacks read its code.
     */
    public void onEventMainThread(final CreateOrderEvent2 event) {
        List<String> creationStep = verifySteps.get(1);
        if (creationStep.size() == 0) {
            return;
        }
        // "createOrder" as the first step creates the order directly with the typed codes; any
        // other first step goes through VerifyCodeDialog.
        if (creationStep.get(0).equals("createOrder")) {
            visitOrderService.createOrder(selectedContact.getMobile(), hospitalId, imageCodeInput.getText().toString().trim(), smsCodeInput.getText().toString().trim(), 0, visitTime.getDate(), visitTime.getSegment(), hospitalName, 0, departmentName, "", selectedContact.getName(), "", (int) visitSetting.getPrice(), event.getCode(), selectedContact.getCardNo(), visitTime.getWebsite(), 0, guardianNameInput.getText().toString().trim(), guardianIdInput.getText().toString().trim(), visitSetting.getType());
            return;
        }
        verifyDialog = new VerifyCodeDialog(this);
        verifyDialog.setOrderInfo(creationStep, selectedContact.getMobile(), hospitalId, 0, departmentName, "", selectedContact.getCardNo(), selectedContact.getName(), tokenManager.getToken(), visitTime.getWebsite(), 0, visitTime.getDate(), visitTime.getSegment(), (int) visitSetting.getPrice());
        // A captcha token from the dialog creates the order through the captcha variant.
        verifyDialog.setOnCaptchaInputListener(new VerifyCodeDialog.OnCaptchaInputListener() {
            @Override
            public void onCaptchaInput(String token) {
                visitOrderService.createOrderWithCaptcha(selectedContact.getMobile(), hospitalId, selectedContact.getCardNo(), selectedContact.getName(), token, 0, visitTime.getDate(), visitTime.getSegment(), hospitalName, 0, departmentName, "", "", (int) visitSetting.getPrice(), visitTime.getWebsite(), visitSetting.getType());
            }
        });
        // An image code and SMS code from the dialog go through the same createOrder call as the
        // direct path.
        verifyDialog.setOnCredentialsEnteredListener(new VerifyCodeDialog.OnCredentialsEnteredListener() {
            @Override
            public void onCredentialsEntered(String imageCode, String smsCode) {
                visitOrderService.createOrder(selectedContact.getMobile(), hospitalId, imageCode, smsCode, 0, visitTime.getDate(), visitTime.getSegment(), hospitalName, 0, departmentName, "", selectedContact.getName(), "", (int) visitSetting.getPrice(), event.getCode(), selectedContact.getCardNo(), visitTime.getWebsite(), 0, guardianNameInput.getText().toString().trim(), guardianIdInput.getText().toString().trim(), visitSetting.getType());
            }
        });
        // Cancelling the dialog discards the codes and requests a new config, so the flow starts
        // over.
        verifyDialog.setOnDialogCancelListener(new VerifyCodeDialog.OnDialogCancelListener() {
            @Override
            public void onCancel() {
                clearVerifyInputs();
                visitOrderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
            }
        });
        // The dialog is dismissed later in the OrderResultEvent handler.
        verifyDialog.getDialog().show();
    }

    /**
     * Clears the codes and requests a new config for the current contact.
     */
    public void onEventMainThread(ContactReloadEvent event) {
        this.clearVerifyInputs();
        this.visitOrderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
    }

    /**
     * The SMS was sent for the dialog flow, so the countdown runs on the dialog if there is one.
     */
    public void onEventMainThread(SmsSentEvent event) {
        Toast.makeText(this, "手机验证码已发送", Toast.LENGTH_SHORT).show();
        if (verifyDialog != null) {
            verifyDialog.startCountdown();
        }
    }

    /**
     * Starts the screen's own resend countdown instead of the dialog's.
     */
    public void onEventMainThread(ResendEvent event) {
        Toast.makeText(this, "手机验证码已发送", Toast.LENGTH_SHORT).show();
        this.restartCountDown();
    }

    /**
     * Stores the captcha result before submitOrder, which sends the code and prefers the token
     * over the typed image code.
     */
    public void onEventMainThread(CaptchaResultEvent event) {
        this.imageCodeToken = event.getToken();
        this.imageCode = event.getCode();
        this.submitOrder();
    }
}

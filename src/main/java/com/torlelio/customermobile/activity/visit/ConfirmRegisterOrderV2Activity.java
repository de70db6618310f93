/*
 * Runs the last step of booking a visit with a doctor: it shows the visit, hospital, department
 * and price passed in as extras, keeps one selected contact, and takes that contact through a
 * server-chosen series of verification steps before an order is created. Choosing a contact clears
 * any codes already entered and requests the register config for that contact's mobile. The
 * OrderConfigEvent reply stores a list of step lists. Its first list decides which inputs appear
 * (image captcha, SMS field, GeeTest), and its second decides whether CreateOrderEvent2 creates
 * the order at once or through a VerifyCodeDialog. Service replies arrive as EventBus events
 * handled on the main thread, and an order result opens a success or payment screen and closes
 * this one.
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
import com.torlelio.customermobile.model.Doctor;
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

@EActivity(R.layout.activity_confirm_register_order)
public class ConfirmRegisterOrderV2Activity extends BaseActivity {

    @ViewById
    EditText guardianNameInput;
    @ViewById
    EditText guardianIdInput;
    @ViewById
    TextView contactMobileView;
    @ViewById
    TextView contactCardNoView;
    @Bean
    GrabApiService orderService;
    @Bean
    AccountInfoService tokenProvider;
    @Bean
    GeeTestService geeTestService;
    @Bean
    ContactsLoader contactsLoader;
    @ViewById
    TextView contactInfoView;
    @ViewById
    TextView addContactHint;
    @ViewById
    TextView visitTimeView;
    @ViewById
    TextView hospitalNameView;
    @ViewById
    TextView contactNameView;
    @ViewById
    TextView priceView;
    /**
     * Its visibility serves as the "image captcha required" flag, which onConfirmClick,
     * submitOrder, the ImageCodeRefreshEvent handler and resetSendCodeButton read before acting.
     */
    @ViewById
    LinearLayout captchaLayout;
    @ViewById
    EditText captchaInput;
    @ViewById
    ImageView captchaImage;
    /**
     * Shown only when the first config list contains sendLoginSms; onConfirmClick requires SMS
     * text only while it is visible.
     */
    @ViewById
    LinearLayout smsLayout;
    @ViewById
    EditText smsInput;
    @ViewById
    TextView sendCodeButton;
    @ViewById
    TextView departmentNameView;
    /**
     * Visibility is set only by the GuardianVisibilityEvent handler and decides whether
     * onConfirmClick and submitOrder validate the guardian name and ID fields.
     */
    @ViewById
    LinearLayout guardianLayout;
    @ViewById
    LinearLayout contactInfoLayout;

    /**
     * Sent to the services as (int) price, which truncates toward zero, so 25.9 is sent as 25.
     */
    @Extra
    double price;
    @Extra
    Doctor doctor;
    @Extra
    AccessVisitTimeData visitTime;
    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @Extra
    String consultationType;
    @Extra
    boolean isForChild;

    /**
     * Any nonzero value makes setupViews build the contact from the contact and guardian extras
     * below; the value is also passed to createOrder.
     */
    @Extra
    int patientType;
    @Extra
    String contactName;
    @Extra
    String contactCardNo;
    @Extra
    String contactMobile;
    @Extra
    String guardianName;
    @Extra
    String guardianCardNo;
    @Extra
    int sourceType;

    ImageLoader2 captchaLoader;
    /**
     * Filled by the CaptchaResultEvent handler and cleared by resetContactInputs; when it is
     * non-empty, submitOrder and onConfirmClick send it instead of the typed captcha text.
     */
    String imageCaptchaCode;
    /**
     * Filled together with imageCaptchaCode, and passed only to the sendSmsCode call in
     * submitOrder.
     */
    String captchaTicket;

    /**
     * Created only in the CreateOrderEvent2 handler's dialog branch, so handlers that touch it
     * check it for null first.
     */
    VerifyCodeDialog verifyDialog;

    /**
     * Null means no contact is chosen; the service calls in onNextClick, submitOrder,
     * loadCaptchaImage and several event handlers read it directly, so they assume a contact is
     * already set.
     */
    private Contacts selectedContact;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so the
     * countdown ticks run on the UI thread and can update the button.
     */
    private Handler handler = new Handler();


    /**
     * Result for request code 1 from the contacts picker. On a non-OK result the list is still
     * reloaded, passing the current contact's id, or 0 when nothing is chosen.
     */
    @OnActivityResult(1)
    protected void onContactPicked(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            long selectedContactId = 0;
            if (selectedContact != null) {
                selectedContactId = selectedContact.getId();
            }
            contactsLoader.reloadContacts(selectedContactId);
            return;
        }

        // This flag marks a reply in which a contact was added, so the whole list is reloaded
        // instead of one contact being read from the intent.
        if (data != null && data.getBooleanExtra("UpdateContactsByAdd", false)) {
            contactsLoader.loadContacts();
        } else {
            // An OK reply without the flag is expected to carry a Contacts under "contacts"; the
            // code dereferences both the intent and the contact.
            selectedContact = (Contacts) data.getSerializableExtra("contacts");
            contactInfoView.setVisibility(View.VISIBLE);
            contactInfoLayout.setVisibility(LinearLayout.VISIBLE);
            addContactHint.setVisibility(View.GONE);
            contactNameView.setText(selectedContact.getName());
            contactMobileView.setText(selectedContact.getMobile());
            contactCardNoView.setText(IdCardValidator.maskCardNo(selectedContact.getCardNo()));

            // Reset before the config request, so that codes typed for the previous contact are
            // not sent with the new one and the captcha and SMS fields stay hidden until the new
            // config shows them.
            resetContactInputs();
            orderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
        }
    }

    @Click(R.id.add_contact_button)
    protected void openContactsPicker() {
        // Request code 1 routes the result to onContactPicked.
        MyContactsActivity_.intent(context).withNeedCallback(true).startForResult(1);
    }

    @OnActivityResult(42)
    protected void onAddContactResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        contactsLoader.loadContacts();
    }

    @Click(R.id.add_contact_hint)
    protected void openAddContact() {
        // Request code 42 routes the result to onAddContactResult, which reloads the list only on
        // RESULT_OK.
        EditContactsActivity_.intent(context).startForResult(42);
    }

    @Click(R.id.captcha_image_refresh_button)
    protected void refreshCaptcha() {
        loadCaptchaImage();
    }

    /**
     * Null until an OrderConfigEvent with at least two lists arrives. Index 0 holds the steps run
     * when the config loads and on the next tap, and index 1 holds the steps run on
     * CreateOrderEvent2.
     */
    List<List<String>> configLists;

    @Click(R.id.order_submit_button)
    protected void onNextClick() {

        if (configLists == null) return;
        if (configLists.size() == 0) return;

        List<String> taskList = configLists.get(0);

        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).equals("getGeeTestConfig")) {
                geeTestService.loadGeeTestConfig(selectedContact.getMobile(), hospitalId,
                        selectedContact.getCardNo(), selectedContact.getName(), tokenProvider.getToken());
                return;
            }
        }

        submitOrder();
    }

    @Click(R.id.confirm_button)
    protected void onConfirmClick() {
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

            IdCardValidator guardianValidator = new IdCardValidator(guardianIdInput.getText().toString().trim());
            if (!guardianValidator.isValid()) {
                Toast.makeText(this, "就诊儿童身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (configLists == null) {
            orderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
            return;
        }

        if (captchaLayout.getVisibility() == View.VISIBLE && captchaInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (smsLayout.getVisibility() == View.VISIBLE && smsInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The ternary prefers the stored imageCaptchaCode, so after a CaptchaResultEvent any text
        // in captchaInput is ignored.
        orderService.submitVerifyCodes(selectedContact.getMobile(), hospitalId, TextUtils.isEmpty(imageCaptchaCode) ? captchaInput.getText().toString().trim() : imageCaptchaCode,
                smsInput.getText().toString().trim(), selectedContact.getCardNo(), selectedContact.getName(), visitTime.getWebsite());
    }

    /**
     * Reached from onNextClick and the CaptchaResultEvent handler. It checks the captcha text only
     * when its layout is shown and the guardian fields only when theirs is, then sends contact,
     * doctor, visit slot, truncated price and captchaTicket through sendSmsCode.
     */
    private void submitOrder() {
        if (captchaLayout.getVisibility() == View.VISIBLE && captchaInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请先输入图形验证码", Toast.LENGTH_SHORT).show();
            return;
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

            IdCardValidator guardianValidator = new IdCardValidator(guardianIdInput.getText().toString().trim());
            if (!guardianValidator.isValid()) {
                Toast.makeText(this, "监护人身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        orderService.sendSmsCode(selectedContact.getMobile(), hospitalId, selectedContact.getCardNo(),
                selectedContact.getName(), TextUtils.isEmpty(imageCaptchaCode) ? captchaInput.getText().toString().trim() : imageCaptchaCode,
                doctor.getConsultantId(), visitTime.getDate(), visitTime.getSegment(), hospitalName, doctor.getDepartmentId(),
                doctor.getDepartmentName(), doctor.getName(), doctor.getTitleName(), (int) price, visitTime.getWebsite(), captchaTicket);
    }

    /**
     * Hides both code inputs and forgets every entered or stored code. It runs on each contact
     * change, on ContactReloadEvent and when the dialog is cancelled, and the next config reply
     * shows again whatever is needed.
     */
    private void resetContactInputs() {
        captchaLayout.setVisibility(View.GONE);
        smsLayout.setVisibility(View.GONE);

        captchaInput.setText("");
        smsInput.setText("");
        imageCaptchaCode = "";
        captchaTicket = "";
    }

    /**
     * Unlike onNextClick this does not stop at getGeeTestConfig. Every known token in the first
     * list acts, so ["getGeeTestConfig","sendVerifyCode"] starts GeeTest and also shows the
     * captcha, while unknown tokens are ignored. This method only shows layouts; hiding them is
     * left to resetContactInputs.
     */
    private void applyOrderConfig() {
        List<String> results = configLists.get(0);
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).equals("getGeeTestConfig")) {
                geeTestService.loadGeeTestConfig(selectedContact.getMobile(), hospitalId,
                        selectedContact.getCardNo(), selectedContact.getName(), tokenProvider.getToken());
            }
            if (results.get(i).equals("sendVerifyCode")) {

                captchaLayout.setVisibility(View.VISIBLE);
                loadCaptchaImage();
            }
            if (results.get(i).equals("sendLoginSms")) {
                smsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The captcha image is fetched by URL, with the contact, token and visit details as query
     * parameters. The string values are URL-encoded. %d requires hospitalId,
     * consultantId, segment and department id to be integral types.
     */
    private void loadCaptchaImage() {
        // Needs captchaLoader, created in setupViews, and a chosen contact. Uri.encode turns a
        // space in the name into %20, and hospitalId 12 is written as hospitalId=12.
        String url = ApplicationContext.getServerUrl() + String.format("/register?m=sendVerifyCode&mobile=%s&hospitalId=%d&cardNo=%s&name=%s&token=%s&website=%s&consultantId=%d&date=%s&segment=%d&deptId=%d&deptName=%s",
                Uri.encode(selectedContact.getMobile()), hospitalId, Uri.encode(selectedContact.getCardNo()), Uri.encode(selectedContact.getName()), Uri.encode(tokenProvider.getToken()),
                Uri.encode(visitTime.getWebsite()), doctor.getConsultantId(), Uri.encode(visitTime.getDate()), visitTime.getSegment(), doctor.getDepartmentId(),
                Uri.encode(doctor.getDepartmentName()));

        captchaLoader.loadImage(context, captchaImage, url, false);
    }

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);

        StringBuffer visitTimeBuff = new StringBuffer();
        visitTimeBuff.append(visitTime.getDate() + " ");

        // Segment 0 picks the forenoon label, 1 the afternoon label, and any other value the night
        // label, so segment 2 shows the night text after the date and a space.
        visitTimeBuff.append(getString(visitTime.getSegment() == 0 ? R.string.text_forenoon :
                visitTime.getSegment() == 1 ? R.string.text_afternoon : R.string.text_night));
        visitTimeView.setText(visitTimeBuff.toString());
        hospitalNameView.setText(hospitalName);
        departmentNameView.setText(consultationType);
        priceView.setText(String.format(getString(R.string.text_price_with_no_decimals), price));

        // Created before any service call below, because a config reply can call loadCaptchaImage,
        // which uses this loader.
        captchaLoader = new ImageLoader2();

        // A prefilled contact lasts only until a ContactsSelectedEvent or ContactsLoadedEvent2
        // handler runs, since both overwrite selectedContact.
        if (patientType != 0) {
            selectedContact = new Contacts();
            selectedContact.setName(contactName);
            selectedContact.setCardNo(contactCardNo);
            selectedContact.setMobile(contactMobile);

            guardianNameInput.setText(guardianName);
            guardianIdInput.setText(guardianCardNo);

            contactInfoView.setVisibility(View.VISIBLE);
            contactInfoLayout.setVisibility(LinearLayout.VISIBLE);
            addContactHint.setVisibility(View.GONE);

            contactNameView.setText(selectedContact.getName());
            contactMobileView.setText(selectedContact.getMobile());
            contactCardNoView.setText(IdCardValidator.maskCardNo(selectedContact.getCardNo()));
            orderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
        }
        // Both requests run for every patient type, including when the contact was prefilled
        // above.
        orderService.loadHospitalConfig(hospitalId, visitTime.getWebsite());
        contactsLoader.loadContacts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; EventBus finds the
        // onEventMainThread methods by name and calls them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 1 opens the success screen with the order id; any other status opens the payment
     * screen. Either way finish() closes this screen, so back does not return to it.
     */
    public void onEventMainThread(OrderResultEvent e) {

        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }

        if (e.getStatus() == 1) {
            RegisterOrderSuccessActivity_.intent(this).setHospitalId(hospitalId).setHospitalName(hospitalName)
                    .setPrice(price).setDoctor(doctor).setVisitTime(visitTime).setOrderId(e.getOrderId())
                    .start();
        } else {
            PayRegisterOrderActivity_.intent(this).doctor(doctor).visitTime(visitTime)
                    .price(price).orderId(e.getOrderId()).start();
        }
        finish();
    }


    /**
     * Looks for the contact whose id equals the event's selected id. The match test comes before
     * the last-index test, so for ids [3,5] and selected id 5 the contact at index 1 is chosen and
     * the loop breaks; for selected id 7 the last pass finds no match and the selection is
     * cleared.
     */
    public void onEventMainThread(ContactsSelectedEvent e) {
        resetContactInputs();
        List<Contacts> contactsList = e.getContactsList();
        if (contactsList.size() == 0) {
            selectedContact = null;
            contactInfoView.setVisibility(View.GONE);
            contactInfoLayout.setVisibility(LinearLayout.INVISIBLE);
            addContactHint.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < contactsList.size(); i++) {
                if (contactsList.get(i).getId() == e.getSelectedId()) {
                    selectedContact = contactsList.get(i);
                    contactInfoView.setVisibility(View.VISIBLE);
                    contactInfoLayout.setVisibility(LinearLayout.VISIBLE);
                    addContactHint.setVisibility(View.GONE);

                    contactNameView.setText(selectedContact.getName());
                    contactMobileView.setText(selectedContact.getMobile());
                    contactCardNoView.setText(IdCardValidator.maskCardNo(selectedContact.getCardNo()));
                    orderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
                    break;
                }
                if (i == contactsList.size() - 1) {
                    selectedContact = null;
                    contactInfoView.setVisibility(View.GONE);
                    contactInfoLayout.setVisibility(LinearLayout.INVISIBLE);
                    addContactHint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Always takes the final element, so with three contacts the one at index 2 becomes selected
     * and its register config is requested.
     */
    public void onEventMainThread(ContactsLoadedEvent2 e) {
        resetContactInputs();

        List<Contacts> contactsList = e.getContactsList();
        if (contactsList.size() == 0) {
            selectedContact = null;
            contactInfoView.setVisibility(View.GONE);
            contactInfoLayout.setVisibility(LinearLayout.INVISIBLE);
            addContactHint.setVisibility(View.VISIBLE);
        } else {
            selectedContact = contactsList.get(contactsList.size() - 1);
            contactInfoView.setVisibility(View.VISIBLE);
            contactInfoLayout.setVisibility(LinearLayout.VISIBLE);
            addContactHint.setVisibility(View.GONE);

            contactNameView.setText(selectedContact.getName());
            contactMobileView.setText(selectedContact.getMobile());
            contactCardNoView.setText(IdCardValidator.maskCardNo(selectedContact.getCardNo()));
            orderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
        }
    }

    /**
     * Only changes visibility; the guardian inputs keep their text when hidden.
     */
    public void onEventMainThread(GuardianVisibilityEvent e) {
        guardianLayout.setVisibility(e.isGuardianRequired() ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(OrderConfigEvent e) {
        // Stored only after the size check, so onNextClick and onConfirmClick never treat a short
        // list, nor the config it replaces, as loaded.
        List<List<String>> steps = e.getSteps();
        if (steps.size() < 2) {
            configLists = null;
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        configLists = steps;

        // applyOrderConfig reads configLists.get(0), so it must run after the assignment above.
        applyOrderConfig();
    }


    public void onEventMainThread(CaptchaShownEvent e) {

    }

    /**
     * A refresh is ignored while the captcha input is hidden, so no image is fetched for a step
     * the config did not ask for.
     */
    public void onEventMainThread(ImageCodeRefreshEvent e) {
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            loadCaptchaImage();
        }
    }

    /**
     * Reads the second config list, so a loaded config is assumed. An empty list ends here. If the
     * first token is createOrder, the order is created from the on-screen codes; any other token
     * hands the whole list to a VerifyCodeDialog.
     */
    public void onEventMainThread(CreateOrderEvent2 e) {
        List<String> results = configLists.get(1);
        if (results.size() == 0) return;

        if (results.get(0).equals("createOrder")) {
            // Uses the typed captcha text, not imageCaptchaCode, together with the code carried by
            // this event.
            orderService.createOrder(selectedContact.getMobile(), hospitalId, captchaInput.getText().toString().trim(), smsInput.getText().toString().trim(), doctor.getConsultantId(), visitTime.getDate(),
                    visitTime.getSegment(), doctor.getHospitalName(), doctor.getDepartmentId(), doctor.getDepartmentName(), doctor.getName(), selectedContact.getName(),
                    doctor.getTitleName(), (int) price, e.getCode(), selectedContact.getCardNo(), visitTime.getWebsite(), patientType,
                    guardianNameInput.getText().toString().trim(), guardianIdInput.getText().toString().trim(), sourceType);
        } else {
            verifyDialog = new VerifyCodeDialog(this);
            verifyDialog.setOrderInfo(results, selectedContact.getMobile(), hospitalId, doctor.getDepartmentId(), doctor.getDepartmentName(), doctor.getTitleName(),
                    selectedContact.getCardNo(), selectedContact.getName(), tokenProvider.getToken(), visitTime.getWebsite(),
                    doctor.getConsultantId(), visitTime.getDate(), visitTime.getSegment(), (int) price);
            // Called by the dialog with a captcha, this requests the SMS code through the overload
            // that takes no captcha ticket.
            verifyDialog.setOnCaptchaInputListener(new VerifyCodeDialog.OnCaptchaInputListener() {
                @Override
                public void onCaptchaInput(String captchaCode) {
                    orderService.sendSmsCode(selectedContact.getMobile(), hospitalId, selectedContact.getCardNo(),
                            selectedContact.getName(), captchaCode, doctor.getConsultantId(), visitTime.getDate(), visitTime.getSegment(), hospitalName, doctor.getDepartmentId(),
                            doctor.getDepartmentName(), doctor.getName(), doctor.getTitleName(), (int) price, visitTime.getWebsite());
                }
            });

            // Creates the order with the codes entered in the dialog instead of the screen fields,
            // reusing the code from the event that opened the dialog.
            verifyDialog.setOnCredentialsEnteredListener(new VerifyCodeDialog.OnCredentialsEnteredListener() {
                @Override
                public void onCredentialsEntered(String captchaCode, String smsCode) {
                    orderService.createOrder(selectedContact.getMobile(), hospitalId, captchaCode,
                            smsCode, doctor.getConsultantId(), visitTime.getDate(), visitTime.getSegment(), doctor.getHospitalName(), doctor.getDepartmentId(),
                            doctor.getDepartmentName(), doctor.getName(), selectedContact.getName(), doctor.getTitleName(), (int) price, e.getCode(), selectedContact.getCardNo(), visitTime.getWebsite(),
                            patientType, guardianNameInput.getText().toString().trim(), guardianIdInput.getText().toString().trim(), sourceType);
                }
            });

            // Cancelling clears the screen's codes and requests the config again, so the steps
            // restart for the same contact.
            verifyDialog.setOnDialogCancelListener(new VerifyCodeDialog.OnDialogCancelListener() {
                @Override
                public void onCancel() {
                    resetContactInputs();
                    orderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
                }
            });
            verifyDialog.getDialog().show();
        }
    }

    /**
     * Initialisers run in textual order, so countdownTotal is already 60 when countdownRemaining
     * copies it.
     */
    private int countdownIntervalMs = 1000;
    private int countdownTotal = 60;
    private int countdownRemaining = countdownTotal;

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            tickCountdown();
        }
    };

    /**
     * Shows the count and then decrements it. After a restart the ticks show 60, 59, down to 0,
     * one second apart. The tick that shows 0 leaves -1, so resetSendCodeButton runs in the same
     * call about 60 seconds after the start and replaces the "(0)" text.
     */
    protected void tickCountdown() {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setClickable(false);
        sendCodeButton.setTextColor(context.getResources().getColor(R.color.black_fifty));

        StringBuffer sb1 = new StringBuffer();
        sb1.append(context.getString(R.string.text_re_fetch));
        sb1.append("(").append(countdownRemaining--).append(")");
        sendCodeButton.setText(sb1.toString());

        if (countdownRemaining >= 0) {
            handler.postDelayed(countdownTask, countdownIntervalMs);
        } else {
            resetSendCodeButton();
        }
    }

    /**
     * Re-enables the button and, when an image captcha is in use, loads a fresh image for the next
     * request.
     */
    private void resetSendCodeButton() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setClickable(true);
        sendCodeButton.setTextColor(context.getResources().getColor(R.color.green));
        sendCodeButton.setText(R.string.btn_valid_code_count_down);
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            loadCaptchaImage();
        }
    }

    /**
     * Sets the count back to the full 60 before the first tick.
     */
    public void restartCountdown() {
        countdownRemaining = countdownTotal;
        tickCountdown();
    }

    public void onEventMainThread(ResendEvent e) {
        Toast.makeText(this, "手机验证码已发送", Toast.LENGTH_SHORT).show();

        restartCountdown();
    }

    /**
     * Only the dialog's countdown starts here; the screen's send button is left as it is.
     */
    public void onEventMainThread(SmsSentEvent e) {
        Toast.makeText(this, "手机验证码已发送", Toast.LENGTH_SHORT).show();

        if (verifyDialog != null) {
            verifyDialog.startCountdown();
        }
    }

    /**
     * Clears the codes first, so the config reply decides from scratch which inputs to show for
     * the current contact.
     */
    public void onEventMainThread(ContactReloadEvent e) {
        resetContactInputs();
        orderService.loadRegisterConfig(hospitalId, selectedContact.getMobile(), visitTime.getWebsite());
    }

    /**
     * Stores the code and ticket before calling submitOrder, whose sendSmsCode call then uses them
     * in place of the typed captcha text.
     */
    public void onEventMainThread(CaptchaResultEvent e) {
        imageCaptchaCode = e.getCaptchaCode();
        captchaTicket = e.getCaptchaTicket();
        submitOrder();
    }
}

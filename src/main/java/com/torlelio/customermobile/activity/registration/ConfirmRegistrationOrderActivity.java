/*
 * Confirms a registration whose doctor, date, hospital and department arrive as extras, and
 * collects the patient's name, mobile and ID card. Confirm sends a logged-out user to login with
 * request 10003, and a successful login calls confirm again. A logged-in user passes verify, and
 * the form is sent as requestValidRegistration. The ValidRegistrationOrderEvent that comes back
 * decides whether a ConfirmRegistrationDialog must first collect an image code and/or an SMS code
 * before requestConfirmOrder runs. RequestConfirmOrderSuccessEvent then opens
 * RegisterOrderActivity with the returned order. The dialog is kept in a field so a later SMS-sent
 * event can start its countdown.
 */
package com.torlelio.customermobile.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmRegistrationDialog;
import com.torlelio.customermobile.event.RequestConfirmOrderSuccessEvent;
import com.torlelio.customermobile.event.SendMobileValidCodeSuccessEvent;
import com.torlelio.customermobile.event.ValidRegistrationOrderEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.RegistrationTask;
import com.torlelio.customermobile.util.CheckIdCardHelper;
import com.torlelio.customermobile.util.VerifyUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_confirm_registration_order)
public class ConfirmRegistrationOrderActivity extends BaseActivity {

    @Bean
    RegistrationTask registrationTask;
    @Bean
    UserService userService;
    @Bean
    LoginUserManager userManager;

    @SystemService
    InputMethodManager imm;

    @ViewById
    EditText etCustomerMobile;
    @ViewById
    EditText etIDCard;
    @ViewById
    EditText etCustomerName;
    @ViewById
    LinearLayout layoutContent;

    @Extra
    String date;
    @Extra
    String hospitalId;
    @Extra
    String hospitalName;
    @Extra
    String departmentId;
    @Extra
    String departmentName;
    @Extra
    String consultantId;
    @Extra
    String consultantName;
    @Extra
    String website;
    @Extra
    String title;
    @Extra
    String price;
    @Extra
    String ext;
    @Extra
    String avatar;


    /**
     * Null until a validation event needs codes. Each such event replaces it, and
     * SendMobileValidCodeSuccessEvent uses the latest one.
     */
    private ConfirmRegistrationDialog dialog;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_confirm_registration_order);

        // A press anywhere on the content closes the keyboard for all three fields.
        layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imm.hideSoftInputFromWindow(etCustomerName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(etIDCard.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(etCustomerMobile.getWindowToken(), 0);
                }
                // Returning false leaves the touch unconsumed, so child views still receive it.
                return false;
            }
        });
    }

    @Click(R.id.btnConfirm)
    protected void onConfirmClick() {
        // Not logged in: open login, and onRequestLoginResult repeats this method after a
        // successful login.
        if (!userService.isLogin()) {
            LoginActivity_
                    .intent(this)
                    .startForResult(10003);
        } else {
            if (verify()) {
                // The account holder's name goes first. The mobile, patient name and ID card are
                // the trimmed field texts that verify has just accepted.
                registrationTask.requestValidRegistration(
                        userManager.getUser().getName(),
                        date,
                        consultantId,
                        consultantName,
                        hospitalId,
                        hospitalName,
                        departmentId,
                        departmentName,
                        ext,
                        website,
                        price,
                        etCustomerMobile.getText().toString().trim(),
                        etCustomerName.getText().toString().trim(),
                        etIDCard.getText().toString().trim(),
                        title);
            }
        }
    }

    /**
     * Checks in order: a non-empty name, a mobile accepted by VerifyUtils, then an ID card
     * accepted by CheckIdCardHelper. The first failure shows its toast and returns false, so only
     * one message appears per tap.
     */
    private boolean verify() {
        if (etCustomerName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.tip_edit_name_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!VerifyUtils.isMobileNO(etCustomerMobile.getText().toString().trim())) {
            Toast.makeText(this, R.string.error_mobile_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        CheckIdCardHelper helper = new CheckIdCardHelper(etIDCard.getText().toString().trim());
        if (!helper.validate()) {
            Toast.makeText(this, R.string.tip_edit_id_card_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @OnActivityResult(10003)
    protected void onRequestLoginResult(int resultCode, Intent data) {
        // Only a successful login retries the confirm; a cancelled login leaves the form
        // untouched.
        if (resultCode == RESULT_OK) {
            onConfirmClick();
        }
    }


    public void onEventMainThread(final ValidRegistrationOrderEvent event) {


        // The dialog is needed when either the image code or the mobile code is required. When
        // both flags are false, the order is confirmed at once with no codes.
        if (event.getCodeValid() || event.getMobileValid()) {
            dialog = new ConfirmRegistrationDialog(this);
            dialog.setOnMobileValidCodeClickListener(new ConfirmRegistrationDialog.OnMobileValidCodeClickListener() {
                @Override
                public void onClick(String validCode, String action) {
                    // The event is final, so both listeners can read its mark and order number
                    // when the user acts later.
                    registrationTask.requestMobileValidCode(validCode, website, action, event.getMark());
                }
            });
            dialog.setOnPositiveButtonClickListener(new ConfirmRegistrationDialog.OnPositiveButtonClickListener() {
                @Override
                public void onClick(String imgValidCode, String mobileValidCode) {
                    registrationTask.requestConfirmOrder(imgValidCode, mobileValidCode, event.getOrderNo(), website, event.getMark());
                }
            });
            // The flags tell the dialog which code inputs to offer, and the auth code of the
            // logged-in user is passed in as well.
            dialog.getDialog(
                    website,
                    userManager.getAuthCode(),
                    event.getAction(),
                    event.getCodeValid(),
                    event.getMobileValid())
                    .show();
        } else {
            // Empty strings stand for the codes that were not required.
            registrationTask.requestConfirmOrder("", "", event.getOrderNo(), website, event.getMark());
        }
    }

    public void onEventMainThread(RequestConfirmOrderSuccessEvent event) {
        Toast.makeText(ConfirmRegistrationOrderActivity.this, R.string.tip_register_order, Toast.LENGTH_SHORT).show();
        RegistrationOrder order = event.getOrder();
        // The order passed on carries the name currently typed in the form.
        order.setCustomerName(etCustomerName.getText().toString().trim());
        RegisterOrderActivity_.intent(this)
                .date(date)
                .hospitalId(hospitalId)
                .hospitalName(hospitalName)
                .departmentId(departmentId)
                .departmentName(departmentName)
                .consultantId(consultantId)
                .consultantName(consultantName)
                .ext(ext)
                .website(website)
                .avatar(avatar)
                .registrationOrder(order)
                .start();
    }

    public void onEventMainThread(SendMobileValidCodeSuccessEvent event) {
        // An SMS success can arrive when no dialog was built, so the countdown is started only if
        // one exists.
        if (dialog != null) {
            dialog.startCountdown();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration must come before any request is sent, so the three event handlers receive
        // their results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

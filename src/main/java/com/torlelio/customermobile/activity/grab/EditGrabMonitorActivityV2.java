/*
 * Builds a new monitor for the doctor passed in the extra, which must be present because initViews
 * and every customer-info launch dereference it. initViews shows the doctor and calls
 * loadGrabConfig, whose GrabAvailabilityEvent supplies sourceNo and whether auto-order may be
 * switched on. The customer is chosen through the contacts screen (request 43), which either opens
 * the customer-info screen (request 39) directly or reloads contacts. The contact-list events then
 * pick a contact and open that same screen. ScheduleSelectedEvent sets the visit time, and submit
 * needs both a customer name and a chosen time before calling addGrabMonitor.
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
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
import com.torlelio.customermobile.event.GrabAvailabilityEvent;
import com.torlelio.customermobile.event.GrabMonitorStartEvent;
import com.torlelio.customermobile.event.ScheduleSelectedEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.network.api.ContactsManager;
import com.torlelio.customermobile.manager.api.GrabApiService;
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

@EActivity(R.layout.activity_edit_grab_monitor_v2)
public class EditGrabMonitorActivityV2 extends BaseActivity {

    @Bean
    GrabApiService grabService;
    @Bean
    ContactsManager monitorManager;
    @Bean
    ContactsLoader contactsManager;

    @Extra
    Doctor doctor;
    @ViewById
    ImageView avatarView;
    @ViewById
    TextView doctorNameView;
    @ViewById
    TextView departmentView;
    @ViewById
    TextView hospitalView;

    @ViewById
    TextView customerNameView;
    @ViewById
    TextView customerMobileView;
    @ViewById
    TextView customerCardView;
    @ViewById
    TextView scheduleTimeView;
    @ViewById
    TextView defaultHintView;
    @ViewById
    LinearLayout customerInfoLayout;
    // 自动下单
    @ViewById
    ImageView autoToggleView;
    @ViewById
    LinearLayout autoToggleLayout;
    @ViewById
    LinearLayout autoToggleTipLayout;

    private ImageLoader2 imageLoader;
    /**
     * Read in onContactsResult to decide which contact id to reload; the event handlers here only
     * ever reset it to null.
     */
    private Contacts selectedContact;

    private String sourceNo;
    /**
     * Set only by GrabAvailabilityEvent and false until that arrives; it gates the toggle without
     * switching it on.
     */
    private boolean autoOrderAllowed;

    private String customerName;
    private String cardNo;
    private String customerMobile;
    private String contactName;
    private String contactIdCardNo;

    /**
     * -1 means no visit time chosen yet, and submit refuses to proceed until ScheduleSelectedEvent
     * replaces it.
     */
    private int scheduleTime = -1;
    private boolean autoOrderEnabled;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("预约抢号");

        imageLoader = new ImageLoader2();
        // Every value shown here comes from doctor, so a missing doctor extra fails at this point.
        imageLoader.displayImage(context, avatarView, doctor.getHeadImg(), 30, false);
        doctorNameView.setText(doctor.getName());
        departmentView.setText(doctor.getDepartmentName());
        hospitalView.setText(doctor.getHospitalName());
        autoToggleView.setImageResource(R.drawable.icon_toggle_off);
        autoToggleTipLayout.setVisibility(View.GONE);

        // get grab monitor availability info
        grabService.loadGrabConfig(doctor.getHospitalId());
    }

    @OnActivityResult(43)
    protected void onContactsResult(int resultCode, Intent contactData) {
        if (resultCode != RESULT_OK) {
            // A cancelled pick reloads contacts for the current selection's id, or 0 when none is
            // selected.
            long contactId = selectedContact != null ? selectedContact.getId() : 0;
            contactsManager.reloadContacts(contactId);
            return;
        }

        // A null contactData goes to the else branch, as does a result flagged as an addition
        // without the temporary flag.
        if (contactData != null && (contactData.getBooleanExtra("UpdateContactsByTemporary", false)
                || !contactData.getBooleanExtra("UpdateContactsByAdd", false))) {

            // A temporary contact, or any result not flagged as an addition, goes straight to the
            // customer-info screen in edit mode, and its answer returns as request 39.
            Contacts contacts = (Contacts) contactData.getSerializableExtra("contacts");
            CheckRegisterCustomerInfoActivity_.intent(EditGrabMonitorActivityV2.this)
                    .website(sourceNo).hospitalId(doctor.getHospitalId()).hospitalName(doctor.getHospitalName()).doctor(doctor)
                    .customerName(contacts.getName()).cardNo(contacts.getCardNo()).customerMobile(contacts.getMobile())
                    .editMode(true).startForResult(39);

        } else {
            // For a newly added contact or a missing result, the list is reloaded instead of
            // opening the customer-info screen here.
            contactsManager.loadContacts();
        }
    }

    @Click(R.id.layoutCustomer)
    protected void openContacts() {
        MyContactsActivity_.intent(context).withNeedCallback(true).startForResult(43);
    }


    /**
     * Request 39 carries the confirmed customer. On RESULT_OK the hint is swapped for the filled
     * info block; the card number is shown through formatCardNo, while the raw value is kept for
     * submit.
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
        customerMobileView.setText(customerMobile);
        customerCardView.setText(IdCardValidator.formatCardNo(cardNo));
        defaultHintView.setVisibility(View.GONE);
        customerInfoLayout.setVisibility(View.VISIBLE);
    }

    @Click(R.id.tvConfirm)
    protected void submit() {
        if (TextUtils.isEmpty(customerName)) {
            Toast.makeText(EditGrabMonitorActivityV2.this, R.string.tip_select_customer_info, Toast.LENGTH_SHORT).show();
            return;
        }
        if (scheduleTime == -1) {
            Toast.makeText(EditGrabMonitorActivityV2.this, "请选择就诊时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every doctor field is read from the doctor extra, scheduleTime takes the place of a
        // duration type, and autoOrderEnabled is sent as 1 or 0.
        grabService.addGrabMonitor(customerName, doctor.getConsultantId(), doctor.getName(), doctor.getHospitalId(), doctor.getHospitalName(),
                doctor.getDepartmentId(), doctor.getDepartmentName(), doctor.getTitleName(), sourceNo, scheduleTime,
                customerMobile, cardNo, autoOrderEnabled ? 1 : 0, contactName, contactIdCardNo);
    }

    @Click(R.id.layoutAutoToggle)
    protected void toggleAutoOrder() {
        // autoOrderAllowed stays false until GrabAvailabilityEvent says otherwise, so early taps
        // only show the toast.
        if (!autoOrderAllowed) {
            Toast.makeText(EditGrabMonitorActivityV2.this, "该医院医生监控当前不支持自动下单", Toast.LENGTH_SHORT).show();
            return;
        }
        if (autoOrderEnabled) {
            autoToggleView.setImageResource(R.drawable.icon_toggle_off);
            autoOrderEnabled = false;
        } else {
            autoToggleView.setImageResource(R.drawable.icon_toggle_on);
            autoOrderEnabled = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's lifetime, so each onEventMainThread handler runs on the
        // main thread and can update views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GrabMonitorStartEvent event) {
        ConfirmDialog2 mConfirmDialog = new ConfirmDialog2(this);
        mConfirmDialog.setTipMessage("已经开始为您监控第三方号源，请您关注抢号动态");
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.setDismissListener(new ConfirmDialog2.DismissListener() {
            @Override
            public void onDismiss() {
                // After the non-cancellable dialog is dismissed, the home screen opens and this
                // form returns RESULT_OK and finishes.
                GrabMonitorHomeActivity_.intent(context).start();
                setResult(RESULT_OK);
                finish();
            }
        });
        mConfirmDialog.create().show();
    }

    public void onEventMainThread(ContactsSelectedEvent event) {
        List<Contacts> contacts = event.getContactsList();
        // An empty list leads to the same state as no match: the hint is hidden and the blank info
        // block is shown.
        if (contacts.size() == 0) {
            selectedContact = null;
            defaultHintView.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The first contact whose id equals the selected id opens the customer-info screen, and
        // the loop stops. If nothing matches, the last pass falls back to the empty state. For
        // example, with ids [3, 5] and selected id 7, i = 1 is the last index, so the fallback
        // runs. A match at the last index breaks out before that check.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getId() == event.getSelectedId()) {
                Contacts contact = contacts.get(i);
                CheckRegisterCustomerInfoActivity_.intent(EditGrabMonitorActivityV2.this)
                        .website(sourceNo).hospitalId(doctor.getHospitalId()).hospitalName(doctor.getHospitalName()).doctor(doctor)
                        .customerName(contact.getName()).cardNo(contact.getCardNo()).customerMobile(contact.getMobile())
                        .editMode(true).startForResult(39);
                break;
            }
            if (i == contacts.size() - 1) {
                selectedContact = null;
                defaultHintView.setVisibility(View.GONE);
                customerInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(ContactsLoadedEvent2 event) {
        List<Contacts> contacts = event.getContactsList();
        // 一条合适的联系人都没有，手动输入
        if (contacts.size() == 0) {
            selectedContact = null;
            defaultHintView.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Takes the last contact in the list; for a list of 3 that is index 2.
        Contacts contact = contacts.get(contacts.size() - 1);
        CheckRegisterCustomerInfoActivity_.intent(EditGrabMonitorActivityV2.this)
                .website(sourceNo).hospitalId(doctor.getHospitalId()).hospitalName(doctor.getHospitalName()).doctor(doctor)
                .customerName(contact.getName()).cardNo(contact.getCardNo()).customerMobile(contact.getMobile())
                .editMode(true).startForResult(39);
    }

    /**
     * Only stores the values: the toggle image and autoOrderEnabled are left off until the user
     * taps.
     */
    public void onEventMainThread(GrabAvailabilityEvent event) {
        sourceNo = event.getSourceNo();
        autoOrderAllowed = event.isAutoOrderSupported();
    }

    public void onEventMainThread(ScheduleSelectedEvent event) {
        // The stored type is what submit sends as the schedule value, and the label text comes
        // straight from the event.
        scheduleTime = event.getScheduleType();
        scheduleTimeView.setTextColor(getResources().getColor(R.color.gray_1));
        scheduleTimeView.setText(event.getScheduleText());
    }

}

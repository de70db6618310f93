/*
 * Lets the user pick the patient for an insurance order and then submit it. Contacts arrive from
 * ContactsLoader either as ContactsLoadedEvent2, where the last contact is preselected, or as
 * ContactsSelectedEvent, where the contact with a given id is chosen. Returning from
 * MyContactsActivity_ (request 1) or EditContactsActivity_ (request 42) either takes the contact
 * carried in the result or reloads the list. Confirm forwards to ConfirmOrderPresenter.submit, and
 * an OrderTokenEvent stores caseId and opens a web page whose query carries the consultant,
 * account token, case and patient. selectedContact is the state every one of these paths reads or
 * replaces.
 */
package com.torlelio.customermobile.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.OrderTokenEvent;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.IdCardValidator;
import com.torlelio.plugin.event.PayResultEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_customer_info_for_insurance)
public class SetCustomerInfoForInsuranceActivity extends BaseActivity {
    @ViewById
    TextView selectCustomerText;
    @ViewById
    LinearLayout customerInfoLayout;
    @ViewById
    TextView customerNameText;
    @ViewById
    TextView customerMobileText;
    @ViewById
    TextView customerCardNoText;
    @ViewById
    TextView editCustomerText;
    /**
     * Filled from the "doctor" extra; initPage and the OrderTokenEvent handler read its id, name,
     * hospital and department.
     */
    @Extra
    Doctor consultant;

    @Bean
    ContactsLoader contactsService;
    @Bean
    ConfirmOrderPresenter insuranceService;
    @Bean
    AccountInfoService tokenProvider;

    private Contacts selectedContact;

    /**
     * Assigned only from an OrderTokenEvent token; initPage passes whatever value is held at that
     * moment to the presenter.
     */
    private String caseId;

    @AfterViews
    protected void initPage() {
        initTitle("信息填写");
        enableBackButton();
        contactsService.loadContacts();
        insuranceService.init(consultant.getConsultantId(), caseId);
    }

    @OnActivityResult(1)
    protected void onSelectContactResult(int code, Intent data) {
        if (code == Activity.RESULT_OK) {
            // Java precedence groups this as (data present and temporary) or data absent or not an
            // add. The returned contact is therefore taken unless the result is a plain add. For
            // example, UpdateContactsByAdd true with UpdateContactsByTemporary false reloads the
            // list instead.
            if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false) ||
                    data == null || !data.getBooleanExtra("UpdateContactsByAdd", false)) {

                selectedContact = (Contacts) data.getSerializableExtra("contacts");
                selectCustomerText.setVisibility(View.VISIBLE);
                customerInfoLayout.setVisibility(View.VISIBLE);
                editCustomerText.setVisibility(View.GONE);
                customerNameText.setText(selectedContact.getName());
                customerMobileText.setText(selectedContact.getMobile());
                customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
            } else {
                contactsService.loadContacts();
            }
        } else {
            // On cancel or any other non-OK code, the list is reloaded while keeping the current
            // pick: its id, or 0 when nothing is selected.
            long selectedContact_id = selectedContact != null ? selectedContact.getId() : 0;
            contactsService.reloadContacts(selectedContact_id);
        }

    }

    @Click(R.id.tvSelectCustomer)
    protected void onSelectCustomerClicked() {
        // Request code 1 routes the answer to onSelectContactResult.
        MyContactsActivity_.intent(context).withNeedCallback(true).withCoopVisit(true).startForResult(1);
    }

    @OnActivityResult(42)
    protected void onAddContactResult(int code, Intent data) {
        if (code == Activity.RESULT_OK) {
            // Only a temporary contact is taken directly. Any other OK result reloads the list,
            // and a non-OK result does nothing here.
            if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) {
                selectedContact = (Contacts) data.getSerializableExtra("contacts");
                selectCustomerText.setVisibility(View.VISIBLE);
                customerInfoLayout.setVisibility(View.VISIBLE);
                editCustomerText.setVisibility(View.GONE);
                customerNameText.setText(selectedContact.getName());
                customerMobileText.setText(selectedContact.getMobile());
                customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
            } else {
                contactsService.loadContacts();
            }
        }
    }

    @Click(R.id.tvEditCustomer)
    protected void onEditCustomerClicked() {
        // Request code 42 routes the answer to onAddContactResult.
        EditContactsActivity_.intent(context).setCoopVisit(true).startForResult(42);
    }

    @OnActivityResult(67)
    protected void onInsuranceResult(int code, Intent data) {
        // Request codes 66 and 67 get the same presenter handling.
        insuranceService.handleOrderResult(code, data);
    }

    /**
     * Time in milliseconds of the last confirm tap that was accepted.
     */
    private long lastClickTime = 0;
    @Click(R.id.tvConfirm)
    protected void onConfirmClicked() {
        // Submitting needs a patient; without one, only a toast is shown.
        if (selectedContact == null) {
            Toast.makeText(this, "请选择就诊人", Toast.LENGTH_SHORT).show();
            return;
        }

        // Ignore repeated taps within 500 ms
        long time = System.currentTimeMillis();
        // Only accepted taps move lastClickTime. Example: taps at 1000, 1300 and 1600 ms submit at
        // 1000 and 1600. The tap at 1300 is ignored because 300 is not over 500, and 1600 minus
        // 1000 is 600, which is.
        if (time - lastClickTime > 500) {
            lastClickTime = time;
            insuranceService.submit();
        }
    }

    @OnActivityResult(66)
    protected void onAppointResult(int code, Intent data) {
        insuranceService.handleOrderResult(code, data);

    }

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

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(ContactsSelectedEvent event) {
        List<Contacts> contacts = event.getContactsList();
        // An empty list clears the selection and shows the edit entry instead of the contact card;
        // INVISIBLE keeps the card's space in the layout.
        if (contacts.size() == 0) {
            selectedContact = null;
            selectCustomerText.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerText.setVisibility(View.VISIBLE);
        } else {
            // Scans for the contact whose id equals getSelectedId. A match fills the card and
            // returns, and reaching the last index without a match clears the selection. Example:
            // ids [3, 7] with selected id 9 clear it at i = 1.
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getId() == event.getSelectedId()) {
                    selectedContact = contacts.get(i);
                    selectCustomerText.setVisibility(View.VISIBLE);
                    customerInfoLayout.setVisibility(View.VISIBLE);
                    editCustomerText.setVisibility(View.GONE);

                    customerNameText.setText(selectedContact.getName());
                    customerMobileText.setText(selectedContact.getMobile());
                    customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
                    return;
                } else if (i == contacts.size() - 1) {
                    selectedContact = null;
                    selectCustomerText.setVisibility(View.GONE);
                    customerInfoLayout.setVisibility(View.INVISIBLE);
                    editCustomerText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(ContactsLoadedEvent2 event) {
        List<Contacts> contacts = event.getContactsList();
        if (contacts.size() == 0) {
            selectedContact = null;
            selectCustomerText.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerText.setVisibility(View.VISIBLE);
        } else {
            // A loaded list preselects its last entry.
            selectedContact = contacts.get(contacts.size() - 1);
            selectCustomerText.setVisibility(View.VISIBLE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            editCustomerText.setVisibility(View.GONE);

            customerNameText.setText(selectedContact.getName());
            customerMobileText.setText(selectedContact.getMobile());
            customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(OrderTokenEvent orderTokenEvent) {
        // The token becomes caseId, which is also sent in the page query.
        caseId = orderTokenEvent.getToken();

        StringBuffer url = new StringBuffer();
        // Every value is URL-encoded before it goes into the query. The account token comes from
        // AccountInfoService, and the patient fields read selectedContact, which onConfirmClicked
        // requires before it submits.
        url.append("http://static.healthcare.example/insurance/expert_appoint.html");
        url.append(String.format("?consultantId=%d&consultantName=%s&hospitalName=%s" +
                "&deptName=%s", consultant.getConsultantId(), encodeParam(consultant.getName()),
                encodeParam(consultant.getHospitalName()), encodeParam(consultant.getDepartmentName())));
        url.append("&mainCode=TP082156&secCode=TP082154");
        url.append("&token=" + encodeParam(tokenProvider.getToken()));
        url.append("&deviceType=android");
        url.append("&caseId=" + encodeParam(caseId));
        url.append("&patientName=" + encodeParam(selectedContact.getName()));
        url.append("&patientMobile=" + encodeParam(selectedContact.getMobile()));
        url.append("&patientIdNo=" + encodeParam(selectedContact.getCardNo()));
        NativeH5WebBrowserActivity_.intent(context).title("提供服务").url(url.toString()).start();
    }

    private static String encodeParam(Object value) {
        // String.valueOf turns null into the text "null" before encoding. UTF-8 is a charset every
        // Java platform must support, so the fallback that returns the raw text is not expected to
        // run.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(PayResultEvent event) {
        // Pay results from the plugin's event are passed straight to the presenter.
        insuranceService.handlePayResult(event.getResult());
    }
}

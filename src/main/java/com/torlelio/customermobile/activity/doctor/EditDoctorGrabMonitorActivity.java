/*
 * Shows the doctor passed in as an extra and lets the user pick a contact and a schedule time
 * before asking GrabApiService to start a grab monitor. Contact state comes from three sources:
 * the picker result (request 1), the add-contact result (request 42), and EventBus events that
 * follow contactsLoader loads. Each of these sources sets selectedContact and toggles the same
 * three views. The schedule choice arrives only through ScheduleSelectedEvent. The activity is
 * registered on the default EventBus from onCreate to onDestroy, so the onEventMainThread handlers
 * only run in that window. A GrabMonitorStartEvent shows a non-cancelable dialog, which leads to
 * the monitor home screen and finishes this screen with RESULT_OK.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.grab.GrabMonitorHomeActivity_;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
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

/**
 * 第三方号源监控
 */

@EActivity(R.layout.activity_edit_doctor_grab_monitor)
public class EditDoctorGrabMonitorActivity extends BaseActivity {

    @ViewById
    ImageView imgAvatar;
    @ViewById
    TextView tvDoctorName;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvScheduleTime;
    @ViewById
    TextView tvSelectCustomer;
    @ViewById
    LinearLayout layoutCustomerInfo;
    @ViewById
    TextView tvCustomerName;
    @ViewById
    TextView tvCustomerMobile;
    @ViewById
    TextView tvCustomerCardNo;
    @ViewById
    TextView tvEditCustomer;

    @Bean
    ContactsManager contactsManager;
    @Bean
    GrabApiService registrationService;
    @Bean
    ContactsLoader contactsLoader;

    /**
     * Read from the "doctor" intent extra before views are bound; initViews dereferences it with
     * no null check, so every caller must supply it.
     */
    @Extra
    Doctor doctor;

    private ImageLoader2 imageLoader;
    /**
     * Null until a contact is picked or loaded; the empty-list event handlers reset it to null,
     * and onConfirmClick refuses to submit while it is null.
     */
    private Contacts selectedContact;
    /**
     * -1 means no time chosen yet; only ScheduleSelectedEvent replaces it, and onConfirmClick
     * blocks submission while it is still -1.
     */
    private int scheduleTime = -1;

    /**
     * Runs once views are bound: fills the doctor header, then starts a contacts load whose result
     * comes back as a ContactsLoadedEvent2 rather than a return value.
     */
    @AfterViews
    protected void initViews(){
        enableBackButton();
        initTitle("第三方号源");//设置标题

        imageLoader = new ImageLoader2();
        imageLoader.displayImage(context, imgAvatar, doctor.getHeadImg(), 30, false);

        tvDoctorName.setText(doctor.getName());
        tvDepartment.setText(doctor.getDepartmentName());
        tvHospital.setText(doctor.getHospitalName());

        // The resulting ContactsLoadedEvent2 preselects the last contact, so the form opens with a
        // contact filled in whenever any exist.
        contactsLoader.loadContacts();
    }

    /**
     * Handles the picker opened by onSelectContactClick. On RESULT_OK the data either flags that a
     * contact was added, which triggers a full reload, or it carries the chosen contact directly.
     * Any other result code asks the loader to reload around the current contact's id.
     */
    @OnActivityResult(1)
    protected void onContactsResult(int resultCode, Intent data){
        if (resultCode == RESULT_OK) {
            // Checked first so that an add result goes through a fresh load instead of reading the
            // "contacts" extra.
            if (data.getBooleanExtra("UpdateContactsByAdd", false)) {
                contactsLoader.loadContacts();
                return;
            }
            selectedContact = (Contacts) data.getSerializableExtra("contacts");
            tvSelectCustomer.setVisibility(View.VISIBLE);
            layoutCustomerInfo.setVisibility(View.VISIBLE);
            tvEditCustomer.setVisibility(View.GONE);

            tvCustomerName.setText(selectedContact.getName());
            tvCustomerMobile.setText(selectedContact.getMobile());
            tvCustomerCardNo.setText(IdCardValidator.maskCardNo(selectedContact.getCardNo()));
        } else {
            // Falls back to id 0 when no contact has been selected yet.
            long contactsId = selectedContact != null ? selectedContact.getId() : 0;
            contactsLoader.reloadContacts(contactsId);
        }
    }

    @Click(R.id.tvSelectCustomer)
    protected void onSelectContactClick(){
        // Request code 1 must match @OnActivityResult(1) so that the picked contact lands in
        // onContactsResult.
        MyContactsActivity_.intent(context).withNeedCallback(true).startForResult(1);
    }

    /**
     * Result of the edit-contacts screen opened with code 42; only RESULT_OK triggers a new load,
     * after which ContactsLoadedEvent2 selects the last contact.
     */
    @OnActivityResult(42)
    protected void onAddContactResult(int resultCode, Intent data){
        if (resultCode != RESULT_OK) return;
        contactsLoader.loadContacts();
    }

    @Click(R.id.tvEditCustomer)
    protected void onEditContactClick() {
        // tvEditCustomer is made visible only when a loaded contact list is empty, so this is the
        // path for creating the first contact.
        EditContactsActivity_.intent(context).startForResult(42);
    }

    /**
     * Checks the contact first and then the schedule time, showing a toast and returning on the
     * first one missing; the submit call returns nothing here, and the screen reacts to
     * GrabMonitorStartEvent instead.
     */
    @Click(R.id.tvConfirm)
    protected void onConfirmClick(){
        if(selectedContact == null){
            Toast.makeText(this, R.string.tip_select_customer_info, Toast.LENGTH_SHORT).show();
            return;
        }

        if(scheduleTime == -1){
            Toast.makeText(this, "请选择就诊时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // Arguments are positional: contact name, then doctor, hospital and department ids and
        // names, then title, an empty string, scheduleTime, the contact's mobile and unmasked card
        // number, 0 and two empty strings.
        registrationService.addGrabMonitor(
                selectedContact.getName(),
                doctor.getConsultantId(),
                doctor.getName(),
                doctor.getHospitalId(),
                doctor.getHospitalName(),
                doctor.getDepartmentId(),
                doctor.getDepartmentName(),
                doctor.getTitleName(),
                "",
                scheduleTime,
                selectedContact.getMobile(),
                selectedContact.getCardNo(),
                0,
                "",
                ""
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the subclass calls setContentView and thus initViews, so the
        // event from the first contacts load already has a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog cannot be cancelled with back; only its dismiss listener moves on, opening the
     * monitor home, setting RESULT_OK for the caller and finishing.
     */
    public void onEventMainThread(GrabMonitorStartEvent event) {
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(this);
        confirmDialog2.setMessage("已经开始为您监控第三方号源，请您关注抢号动态");
        confirmDialog2.setCancelable(false);
        confirmDialog2.setDismissListener(new ConfirmDialog2.DismissListener() {
            @Override
            public void onDismiss() {
                GrabMonitorHomeActivity_.intent(context).start();
                setResult(RESULT_OK);
                finish();
            }
        });
        confirmDialog2.create().show();
    }

    /**
     * Reselects by id after a reload. An empty list clears the selection and swaps the select view
     * for the edit view. Otherwise the first contact whose id equals getSelectedId() is selected.
     * If no id matches, the state is left as it was: selected id 0 against contacts with ids 5 and
     * 7 changes nothing.
     */
    public void onEventMainThread(ContactsSelectedEvent event){
        List<Contacts> contactsList = event.getContactsList();
        if (contactsList.size() == 0) {
            selectedContact = null;
            tvSelectCustomer.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the info block's space in the layout.
            layoutCustomerInfo.setVisibility(View.INVISIBLE);
            tvEditCustomer.setVisibility(View.VISIBLE);
            return;
        }

        for (int i = 0; i < contactsList.size(); i++) {
            Contacts oldContacts = contactsList.get(i);
            long oldContactsId = oldContacts.getId();
            if (oldContactsId == event.getSelectedId()) {
                selectedContact = contactsList.get(i);
                tvSelectCustomer.setVisibility(View.VISIBLE);
                layoutCustomerInfo.setVisibility(View.VISIBLE);
                tvEditCustomer.setVisibility(View.GONE);

                tvCustomerName.setText(selectedContact.getName());
                tvCustomerMobile.setText(selectedContact.getMobile());
                tvCustomerCardNo.setText(IdCardValidator.maskCardNo(selectedContact.getCardNo()));
                break;
            }
        }
    }

    /**
     * Unlike the id-based handler, this one always takes the last element; with three contacts it
     * selects index 2. An empty list resets the same way as in the ContactsSelectedEvent handler.
     */
    public void onEventMainThread(ContactsLoadedEvent2 event) {
        List<Contacts> contacts = event.getContactsList();

        if (contacts.size() == 0) {
            selectedContact = null;
            tvSelectCustomer.setVisibility(View.GONE);
            layoutCustomerInfo.setVisibility(View.INVISIBLE);
            tvEditCustomer.setVisibility(View.VISIBLE);
            return;
        }

        selectedContact = contacts.get(contacts.size() - 1);
        tvSelectCustomer.setVisibility(View.VISIBLE);
        layoutCustomerInfo.setVisibility(View.VISIBLE);
        tvEditCustomer.setVisibility(View.GONE);

        tvCustomerName.setText(selectedContact.getName());
        tvCustomerMobile.setText(selectedContact.getMobile());
        tvCustomerCardNo.setText(IdCardValidator.maskCardNo(selectedContact.getCardNo()));
    }

    /**
     * Stores the numeric schedule type that onConfirmClick sends, shows its label text and
     * recolors the label to gray_1.
     */
    public void onEventMainThread(ScheduleSelectedEvent event) {
        scheduleTime = event.getScheduleType();
        tvScheduleTime.setTextColor(getResources().getColor(R.color.gray_1));
        tvScheduleTime.setText(event.getScheduleText());
    }
}

/*
 * Shows one doctor and lets the user pick a patient contact, then start monitoring that doctor's
 * appointment sources; an existing monitor, marked by a non-zero applyId, can only be deleted.
 * initViews fills in the doctor and requests the hospital's grab config. The answer comes back as
 * GrabAvailabilityEvent and sets sourceType. Picking a contact starts MyContactsActivity_ for
 * request 43. Confirm sends addGrabMonitor, and GrabMonitorStartEvent then shows a notice and
 * finishes with RESULT_OK. Deletion goes through a confirm dialog to deleteGrabMonitor, and
 * MonitorClosedEvent finishes the screen.
 */
package com.torlelio.customermobile.activity.grab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.GrabMonitorStartEvent;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.GrabAvailabilityEvent;
import com.torlelio.customermobile.event.OrderPaidEvent2;
import com.torlelio.customermobile.event.MonitorClosedEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_grab_monitor)
public class AddGrabMonitorActivity extends BaseActivity {

    /**
     * initViews dereferences doctor without a check, so callers must pass it.
     */
    @Extra
    Doctor doctor;

    /**
     * 0 means a new monitor; any other value switches the screen to delete-only mode.
     */
    @Extra
    int applyId;

    @Extra
    String customerName;

    @ViewById
    ImageView avatarView;

    @ViewById
    TextView nameView;

    @ViewById
    TextView departmentView;

    @ViewById
    TextView hospitalView;

    @ViewById
    TextView customerInfoView;

    @ViewById
    ImageView arrowView;

    @ViewById
    TextView confirmView;

    @Bean
    GrabApiService monitorManager;

    private ImageLoader2 avatarLoader;
    /**
     * selectedContact stays null until a contact is picked, and confirm refuses to send without
     * it.
     */
    private Contacts selectedContact;
    private String sourceType;
    /**
     * cName and cIdCardNo are set only by a successful request-39 result; otherwise addGrabMonitor
     * receives null for them.
     */
    private String cName;
    private String cIdCardNo;


    @AfterViews
    protected void initViews() {
        enableBackButton();

        initTitle("抢号");

        avatarLoader = new ImageLoader2();
        // An avatar starting with "http" loads as a URL; anything else, null included, goes to
        // displayPath.
        if (doctor.getAvatar() != null && doctor.getAvatar().startsWith("http")) {
            avatarLoader.displayUrl(context, avatarView, doctor.getAvatar(), 22);
        } else {
            avatarLoader.displayPath(context, avatarView, doctor.getAvatar(), 22);
        }

        nameView.setText(doctor.getName());
        departmentView.setText(doctor.getDepartmentName());
        hospitalView.setText(doctor.getHospitalName());

        // The result arrives as GrabAvailabilityEvent and fills sourceType, which onConfirmClicked
        // sends. If confirm is tapped before that event, null is sent.
        monitorManager.loadGrabConfig(doctor.getHospitalId());

        // An existing monitor can only be deleted, not edited
        if (applyId != 0) {
            getRightButton().setText("删除");
            // The patient comes from the customerName extra and cannot be changed;
            // onCustomerClicked also returns early in this mode.
            confirmView.setVisibility(View.GONE);
            customerInfoView.setText(customerName);
            customerInfoView.setTextColor(context.getResources().getColor(R.color.gray_1));
            arrowView.setVisibility(View.GONE);
        }
    }

    @OnActivityResult(43)
    protected void onContactPicked(int resultCode, Intent intent) {
        // A cancelled pick keeps the previous selection; an OK result must carry the contact under
        // "contacts".
        if (resultCode != RESULT_OK) {
            return;
        }
        selectedContact = (Contacts) intent.getSerializableExtra("contacts");
        customerInfoView.setText(selectedContact.getName());
        customerInfoView.setTextColor(context.getResources().getColor(R.color.gray_1));
        arrowView.setImageResource(R.drawable.icon_arrow_right_gray_v2);
    }

    @Click(R.id.btnNavRight)
    protected void onDeleteClicked() {
        // Nothing is sent until the user confirms in the dialog.
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setTitle("是否删除该号源监控？");
        confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                monitorManager.deleteGrabMonitor(applyId);
            }
        });
        confirmDialog.create().show();
    }

    @OnActivityResult(39)
    protected void onCustomerPicked(int resultCode, Intent intent) {
        // A cancelled result clears the chosen contact, so the next confirm asks for one again.
        if (resultCode != RESULT_OK) {
            selectedContact = null;
            return;
        }

        // On success the extra name and ID-card number are kept for addGrabMonitor, while the
        // label keeps showing the selected contact's name.
        cName = intent.getStringExtra("cName");
        cIdCardNo = intent.getStringExtra("cIdCardNo");

        customerInfoView.setText(selectedContact.getName());
        customerInfoView.setTextColor(context.getResources().getColor(R.color.gray_1));
        arrowView.setImageResource(R.drawable.icon_arrow_right_gray_v2);
    }

    @Click(R.id.layoutCustomer)
    protected void onCustomerClicked() {
        // In delete mode the patient is locked.
        if (applyId != 0) {
            return;
        }
        // The subclass's onActivityResult routes request 43 back to onContactPicked.
        MyContactsActivity_.intent(this).withNeedCallback(true).startForResult(43);
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClicked() {
        // This is the only check. sourceType, cName and cIdCardNo may still be null when the
        // request goes out.
        if (selectedContact == null) {
            Toast.makeText(this, "请选择就诊人", Toast.LENGTH_SHORT).show();
            return;
        }

        // Values come from the chosen contact, the doctor extra, and the fields filled by events
        // and results; the argument order has to match addGrabMonitor's parameters.
        monitorManager.addGrabMonitor(
                selectedContact.getName(),
                doctor.getConsultantId(),
                doctor.getName(),
                doctor.getHospitalId(),
                doctor.getHospitalName(),
                doctor.getDepartmentId(),
                doctor.getDepartmentName(),
                doctor.getTitleName(),
                sourceType,
                0,
                selectedContact.getMobile(),
                selectedContact.getCardNo(),
                0,
                cName,
                cIdCardNo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's lifetime so the event handlers below can reach the views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GrabMonitorStartEvent e) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setMessage("已经开始为您监控第三方号源，请您关注抢号动态");
        // The notice can't be cancelled, so the only way out is dismissing it, which returns
        // RESULT_OK to the caller and closes the screen.
        confirmDialog.setCancelable(false);
        confirmDialog.setDismissListener(new ConfirmDialog2.DismissListener() {
            @Override
            public void onDismiss() {
                setResult(RESULT_OK);
                finish();
            }
        });
        confirmDialog.create().show();
    }

    // Refreshes the selected contact from the reloaded list, or clears it when it is gone
    public void onEventMainThread(ContactsLoadedEvent2 e) {
        if (selectedContact == null) {
            return;
        }
        List<Contacts> contacts = e.getContactsList();
        boolean found = false;
        for (int i = 0; i < contacts.size(); i++) {
            // On a match, the selection takes the reloaded object, so later fields such as mobile
            // and card number are current.
            if (selectedContact.getId() == contacts.get(i).getId()) {
                found = true;
                selectedContact = contacts.get(i);
                customerInfoView.setText(selectedContact.getName());
                customerInfoView.setTextColor(context.getResources().getColor(R.color.gray_1));
                arrowView.setImageResource(R.drawable.icon_arrow_right_gray_v2);
                break;
            }
        }
        // An empty list, or one without the selected id, resets the label to the blue "choose
        // patient" prompt.
        if (!found) {
            selectedContact = null;
            customerInfoView.setText("选择就诊人");
            customerInfoView.setTextColor(context.getResources().getColor(R.color.blue_2));
            arrowView.setImageResource(R.drawable.icon_arrow_right_blue_v2);
        }
    }

    public void onEventMainThread(GrabAvailabilityEvent e) {
        // The latest event wins; until one arrives, sourceType is null.
        sourceType = e.getSourceNo();
    }

    public void onEventMainThread(MonitorClosedEvent e) {
        // Other subscribers are told through OrderPaidEvent2, and the screen closes without
        // setting a result.
        EventBus.getDefault().post(new OrderPaidEvent2());
        finish();
    }
}

/*
 * Shows a confirmation screen for ordering an operation item from a doctor passed in as an extra,
 * lets the user pick or add the contact the order is for, and submits the order. populateViews
 * fills the static fields from the extras and starts two loads, one for the doctor detail and one
 * for the contact list. The screen then changes only through the onEventMainThread handlers, which
 * set selectedDoctor and selectedContacts. Picking or adding a contact goes through login first
 * when there is no session; request codes 48 and 49 replay the original click after login.
 * onConfirmClick calls createOrder only when both fields are set, and OrderCreatedEvent opens the
 * payment screen.
 */
package com.torlelio.customermobile.activity.operation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.OrderCreatedEvent;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.DoctorDetailEvent;
import com.torlelio.customermobile.service.logic.OperationOrderService;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.IdCardValidator;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is set by the underscore subclass in its onCreate, and views are injected there, so
 * every ViewById field is null until populateViews runs.
 */
@EActivity(R.layout.activity_confirm_operation_order)
public class ConfirmOperationOrderActivity extends BaseActivity {
    /**
     * Extras are read by the subclass's loadExtras; a key missing from the intent leaves the field
     * at its default, 0 or null.
     */
    @Extra
    int itemId;
    @Extra
    String itemName;
    /**
     * Must be supplied by the caller, because populateViews dereferences it immediately.
     */
    @Extra
    Doctor doctor;

    /**
     * Each view field is bound in the subclass's onViewChanged to the view id of the same name.
     */
    @ViewById
    TextView tvOperationName;
    @ViewById
    TextView tvDoctorName;
    @ViewById
    TextView tvHospitalName;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvYihuPrice;
    @ViewById
    TextView tvOriginalPrice;
    @ViewById
    TextView tvTip;
    @ViewById
    LinearLayout layoutTip;
    @ViewById
    LinearLayout layoutTipContainer;
    @ViewById
    TextView tvPrice;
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

    /**
     * Each bean is obtained through getInstance_ in the subclass before the parent's onCreate
     * runs.
     */
    @Bean
    OperationOrderService operationOrderManager;
    @Bean
    LoginChecker userSession;

    @Bean
    ContactsLoader contactsManager;

    /**
     * The detail doctor from DoctorDetailEvent, distinct from the doctor extra; it stays null
     * until that event arrives, and onConfirmClick will not create an order while it is null.
     */
    private Doctor selectedDoctor;
    /**
     * Cleared to null whenever a contact list comes back empty or the wanted id is not in it,
     * which also hides the customer info block.
     */
    private Contacts selectedContacts;

    /**
     * Called from the subclass's onViewChanged, after setContentView has bound every view field.
     */
    @AfterViews
    protected void populateViews() {
        initTitle("手术项目详情");
        enableBackButton();

        tvOperationName.setText(itemName);
        tvDoctorName.setText(doctor.getName());
        tvHospitalName.setText(doctor.getHospitalName());
        tvAddress.setText(doctor.getVisitAddress());
        // The helper price gets a plain currency prefix, while the original price goes through a
        // formatted string resource.
        tvYihuPrice.setText("¥" + doctor.getYihuPrice());
        tvOriginalPrice.setText(getString(R.string.text_price, doctor.getOriginalPrice()));

        // Any exception while building the tip, for example setSpan throwing when the tip is
        // shorter than nine characters, is swallowed, and the rest of the setup still runs.
        try {
            String tip = context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString spanString = new SpannableString(tip);
            ClickableSpan renzheng = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(context)
                            .title(context.getString(R.string.title_visit_order_faq))
                            .url("http://resource.example/h5/ops_protocol.html")
                            .start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the default link drawing, then replaces the colour and removes the
                    // underline.
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            };
            // the link covers the tip text from the tenth character on
            spanString.setSpan(renzheng, 9, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight avoids a coloured box when the link is pressed;
            // LinkMovementMethod is what lets the span receive clicks at all.
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(spanString);
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        // Neither call returns data here; the doctor detail reaches selectedDoctor only through
        // the DoctorDetailEvent handler.
        operationOrderManager.loadDoctorDetail(doctor.getConsultantId());
        contactsManager.loadContacts();
    }

    /**
     * Login started by onSelectCustomerClick; on success the click is replayed, so the user
     * reaches the contact list without tapping again, and a cancelled login does nothing.
     */
    @OnActivityResult(48)
    protected void onLoginForSelectResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        onSelectCustomerClick();
    }

    @Click(R.id.tvSelectCustomer)
    protected void onSelectCustomerClick() {
        // Logged in: opens the contact list with request code 1; otherwise login with code 48.
        if (userSession.isLoggedIn()) {
            MyContactsActivity_.intent(context).withNeedCallback(true).withCoopVisit(true).startForResult(1);
        } else {
            LoginActivity_.intent(context).startForResult(48);
        }
    }

    /**
     * Login started by onAddCustomerClick; on success the add click is replayed.
     */
    @OnActivityResult(49)
    protected void onLoginForAddResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        onAddCustomerClick();
    }

    @Click(R.id.tvEditCustomer)
    protected void onAddCustomerClick() {
        // Logged in: opens the contact editor with request code 42; otherwise login with code 49.
        if (userSession.isLoggedIn()) {
            EditContactsActivity_.intent(context)
                    .setCoopVisit(true)
                    .startForResult(42);
        } else {
            LoginActivity_.intent(context).startForResult(49);
        }
    }

    @OnActivityResult(1)
    protected void onSelectCustomerResult(int resultCode, Intent data) {
        // On a non-OK return, reloads the contacts and passes the current selection's id, or 0
        // when nothing is selected.
        if (resultCode != RESULT_OK) {
            long selectedId = selectedContacts != null ? selectedContacts.getId() : 0;
            contactsManager.reloadContacts(selectedId);
            return;
        }

        // Three OK cases: a temporary contact arrives whole in the contacts extra and is shown
        // directly; an added contact triggers a fresh load; any other result is a picked contact
        // read from the same extra.
        if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) {
            selectedContacts = (Contacts) data.getSerializableExtra("contacts");
            tvSelectCustomer.setVisibility(View.VISIBLE);
            layoutCustomerInfo.setVisibility(View.VISIBLE);
            tvEditCustomer.setVisibility(View.GONE);
            tvCustomerName.setText(selectedContacts.getName());
            tvCustomerMobile.setText(selectedContacts.getMobile());
            tvCustomerCardNo.setText(IdCardValidator.formatCardNo(selectedContacts.getCardNo()));
        } else if (data != null && data.getBooleanExtra("UpdateContactsByAdd", false)) {
            contactsManager.loadContacts();
        } else {
            selectedContacts = (Contacts) data.getSerializableExtra("contacts");
            tvSelectCustomer.setVisibility(View.VISIBLE);
            layoutCustomerInfo.setVisibility(View.VISIBLE);
            tvEditCustomer.setVisibility(View.GONE);
            tvCustomerName.setText(selectedContacts.getName());
            tvCustomerMobile.setText(selectedContacts.getMobile());
            tvCustomerCardNo.setText(IdCardValidator.formatCardNo(selectedContacts.getCardNo()));
        }
    }

    @Click(R.id.imgCustomerService)
    protected void onCustomerServiceClick() {
        // Asks for confirmation before dialling the service number; nothing is dialled if the
        // dialog is dismissed.
        ConfirmDialog2 customerServiceDialog = new ConfirmDialog2(context);
        customerServiceDialog.setMessage(getString(R.string.tip_customer_service_call));
        customerServiceDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.call(ConfirmOperationOrderActivity.this, "4000000000");
            }
        });
        customerServiceDialog.create().show();
    }

    @OnActivityResult(42)
    protected void onAddCustomerResult(int resultCode, Intent data) {
        // Only OK results matter here; a temporary contact is shown straight from the extra, and
        // any other result reloads the list.
        if (resultCode != RESULT_OK) return;

        if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) {
            selectedContacts = (Contacts) data.getSerializableExtra("contacts");
            tvSelectCustomer.setVisibility(View.VISIBLE);
            layoutCustomerInfo.setVisibility(View.VISIBLE);
            tvEditCustomer.setVisibility(View.GONE);
            tvCustomerName.setText(selectedContacts.getName());
            tvCustomerMobile.setText(selectedContacts.getMobile());
            tvCustomerCardNo.setText(IdCardValidator.formatCardNo(selectedContacts.getCardNo()));
        } else {
            contactsManager.loadContacts();
        }
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClick() {
        // The contact check comes first and shows a toast; when the doctor detail is still
        // missing, the click only re-requests it, so the user must tap again once it has loaded.
        if (selectedContacts == null) {
            Toast.makeText(context, R.string.tip_select_customer_info, Toast.LENGTH_SHORT).show();
        } else {
            if (selectedDoctor == null) {
                operationOrderManager.loadDoctorDetail(doctor.getConsultantId());
                return;
            }
            operationOrderManager.createOrder(selectedDoctor, selectedContacts, itemId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy keeps the handlers active while the
        // login or contact screens are on top, so events posted then still update this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the order id, the detail doctor's operation price, the current time in whole seconds
     * and the contact name; for example, 12345678 ms divides to 12345.
     */
    public void onEventMainThread(OrderCreatedEvent event) {
        PayOperationOrderActivity_.intent(context)
                .orderId(event.getOrderId())
                .price(selectedDoctor.getOperationPrice())
                .createTime(new Date().getTime() / 1000)
                .customerName(selectedContacts.getName())
                .start();
    }

    /**
     * Selects the contact whose id equals the event's selected id; the last element failing to
     * match clears the selection, e.g. ids [3, 7] with 7 selects at i = 1, while 5 clears at i =
     * 1.
     */
    public void onEventMainThread(ContactsSelectedEvent event) {
        List<Contacts> contacts = event.getContactsList();
        if (contacts.size() == 0) {
            selectedContacts = null;
            tvSelectCustomer.setVisibility(View.GONE);
            layoutCustomerInfo.setVisibility(View.INVISIBLE);
            tvEditCustomer.setVisibility(View.VISIBLE);
            return;
        }

        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getId() == event.getSelectedId()) {
                selectedContacts = contacts.get(i);
                tvSelectCustomer.setVisibility(View.VISIBLE);
                layoutCustomerInfo.setVisibility(View.VISIBLE);
                tvEditCustomer.setVisibility(View.GONE);
                tvCustomerName.setText(selectedContacts.getName());
                tvCustomerMobile.setText(selectedContacts.getMobile());
                tvCustomerCardNo.setText(IdCardValidator.formatCardNo(selectedContacts.getCardNo()));
                return;
            }

            if (i == contacts.size() - 1) {
                selectedContacts = null;
                tvSelectCustomer.setVisibility(View.GONE);
                layoutCustomerInfo.setVisibility(View.INVISIBLE);
                tvEditCustomer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Selects the last contact in the list, e.g. the one at index 2 of three; an empty list clears
     * the selection and shows the add button instead.
     */
    public void onEventMainThread(ContactsLoadedEvent2 event) {
        List<Contacts> contacts = event.getContactsList();
        if (contacts.size() == 0) {
            selectedContacts = null;
            tvSelectCustomer.setVisibility(View.GONE);
            layoutCustomerInfo.setVisibility(View.INVISIBLE);
            tvEditCustomer.setVisibility(View.VISIBLE);
            return;
        }

        selectedContacts = contacts.get(contacts.size() - 1);
        tvSelectCustomer.setVisibility(View.VISIBLE);
        layoutCustomerInfo.setVisibility(View.VISIBLE);
        tvEditCustomer.setVisibility(View.GONE);
        tvCustomerName.setText(selectedContacts.getName());
        tvCustomerMobile.setText(selectedContacts.getMobile());
        tvCustomerCardNo.setText(IdCardValidator.formatCardNo(selectedContacts.getCardNo()));
    }

    /**
     * Replaces the price and hospital shown from the extra with the detail values, then adds one
     * inflated row per tip string to the tip container.
     */
    public void onEventMainThread(DoctorDetailEvent event) {
        selectedDoctor = event.getDoctor();

        tvPrice.setText(getString(R.string.text_price, selectedDoctor.getOperationPrice()));
        tvHospitalName.setText(selectedDoctor.getVisitHospitalName());

        if (selectedDoctor.getTipList().size() != 0) {
            layoutTip.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedDoctor.getTipList().size(); i++) {
                View tipItem = getLayoutInflater().inflate(R.layout.item_order_tip, null);
                // This local tvTip is the row's own view and shadows the field of the same name.
                TextView tvTip = (TextView) tipItem.findViewById(R.id.tvTip);
                tvTip.setText(selectedDoctor.getTipList().get(i));
                layoutTipContainer.addView(tipItem);
            }
        }
    }
}

/*
 * Screen for confirming a phone-consultation booking. It shows the schedule, duration and price
 * received as intent extras, lets the user pick or edit the contact the booking is for, and
 * submits the order. Most of the flow arrives through the default EventBus. Contact events choose
 * the displayed contact, an order-token event creates the order from the selected contact's
 * details, and an order-created event opens the next screen and closes this one. selectedContact
 * is the state that these paths share: submitOrder stops without it, and every display path keeps
 * the three contact views in step with it.
 */
package com.torlelio.customermobile.activity.phone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.OrderTokenEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent3;
import com.torlelio.customermobile.event.OrderCreatedEvent2;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.util.IdCardValidator;
import com.torlelio.plugin.event.PayResultEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_confirm_phone_order)
public class ConfirmPhoneOrderActivity extends BaseActivity {
    /**
     * Extras are copied only for keys present in the launching intent; an absent int stays 0 and
     * an absent String stays null.
     */
    @Extra
    int consultantId;
    @Extra
    String doctorName;
    @Extra
    String hospital;
    @Extra
    String department;
    @Extra
    String day;
    @Extra
    String duration;
    @Extra
    String durationId;
    /**
     * Both price and timeLimit are formatted with %d in setupViews, so a price of 120 is shown as
     * ¥120.
     */
    @Extra
    int price;
    @Extra
    int timeLimit;

    /**
     * Time in milliseconds of the last accepted submit. It starts at 0, so the first tap always
     * passes the 500 ms check.
     */
    private long lastClickTime;

    @ViewById
    TextView scheduleTimeText;

    @ViewById
    TextView timeLimitText;

    @ViewById
    TextView priceText;

    @ViewById
    TextView tipText;

    @ViewById(R.id.case_editor_text)
    EditText caseEditor;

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

    @Bean
    ConfirmOrderPresenter orderPresenter;

    @Bean
    OrderService3 consultPresenter;

    @Bean
    ContactsLoader contactsPresenter;

    @SystemService
    InputMethodManager inputMethodManager;

    /**
     * Token from the latest OrderTokenEvent; it is used to create the order and is then forwarded
     * to the next screen as the smsCode extra.
     */
    private String smsCode;

    /**
     * The contact the order is made for. Null means none is chosen, and submitOrder then stops
     * with a toast.
     */
    private Contacts selectedContact;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("电话预约详情");

        orderPresenter.init(consultantId, smsCode);

        scheduleTimeText.setText(day + " " + duration);
        timeLimitText.setText(String.format("%d分钟", timeLimit));
        priceText.setText(String.format("¥%d", price));

        // Any exception while building the link is swallowed, leaving tipText with its layout
        // text. One example is a tip string shorter than 9 characters, which makes setSpan throw.
        try {
            String txt = context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString span = new SpannableString(txt);
            // The clickable range runs from index 9 to the end: in a 20-character string,
            // characters 9 to 19 form the link and the first nine stay plain.
            span.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the default link drawing, then overrides the colour with blue and
                    // removes the underline.
                    super.updateDrawState(ds);

                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    // Opens the in-app browser using the activity context, not the clicked view.
                    WebBrowserActivity_.intent(context)
                            .title(context.getString(R.string.title_visit_order_faq))
                            .url("http://api.clinic-app.example/meta?m=visitNotice")
                            .start();
                }
            }, 9, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A transparent highlight colour stops a coloured box being drawn when the link is pressed.
            tipText.setHighlightColor(Color.TRANSPARENT);
            tipText.setText(span);
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        // The displayed contact is set only by the event handlers and activity results below, not
        // by anything this call returns.
        contactsPresenter.loadContacts();
    }

    @Click(R.id.tvSelectCustomer)
    protected void openMyContacts() {
        // Request code 1 routes the reply to handleContactResult.
        MyContactsActivity_.intent(context).withNeedCallback(true).withCoopVisit(true).startForResult(1);
    }

    @OnActivityResult(1)
    protected void handleContactResult(int result, Intent returnIntent) {
        // On OK, the extras decide the path. A temporary contact, or a plain pick, is read
        // straight from the contacts extra, while an added contact triggers a full reload. Any
        // other result code reloads, passing the current contact's id, or 0 when none is selected.
        if (result == RESULT_OK) {
            if (returnIntent != null && returnIntent.getBooleanExtra("UpdateContactsByTemporary", false)) {
                //刷新联系人，若添加了临时就诊人，则选中，若修改了就诊人，则已修改的为当前就诊人
                selectedContact = (Contacts) returnIntent.getSerializableExtra("contacts");


                // The display state used whenever a contact is shown: selector and info visible,
                // edit prompt hidden.
                selectCustomerText.setVisibility(View.VISIBLE);
                customerInfoLayout.setVisibility(View.VISIBLE);
                editCustomerText.setVisibility(View.GONE);

                customerNameText.setText(selectedContact.getName());
                customerMobileText.setText(selectedContact.getMobile());

                customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
            } else if (returnIntent != null && returnIntent.getBooleanExtra("UpdateContactsByAdd", false)) {
                //添加就诊人后默认选中
                contactsPresenter.loadContacts();
            } else {
                selectedContact = (Contacts) returnIntent.getSerializableExtra("contacts");


                selectCustomerText.setVisibility(View.VISIBLE);
                customerInfoLayout.setVisibility(View.VISIBLE);
                editCustomerText.setVisibility(View.GONE);

                customerNameText.setText(selectedContact.getName());
                customerMobileText.setText(selectedContact.getMobile());

                customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
            }
        } else {
            long contactId = selectedContact != null ? selectedContact.getId() : 0;
            contactsPresenter.reloadContacts(contactId);
        }
    }

    @Click(R.id.tvEditCustomer)
    protected void openEditContact() {
        // Request code 42 routes the reply to handleEditContactResult.
        EditContactsActivity_.intent(context).setCoopVisit(true).startForResult(42);
    }

    @OnActivityResult(42)
    protected void handleEditContactResult(int result, Intent returnIntent) {
        // A result other than OK changes nothing. After that, a temporary contact is shown
        // directly and any other result reloads the list.
        if(result != RESULT_OK) {
            return;
        }

        if (returnIntent != null && returnIntent.getBooleanExtra("UpdateContactsByTemporary", false)) {
            //刷新联系人，若添加了临时就诊人，则选中，若修改了就诊人，则已修改的为当前就诊人
            selectedContact = (Contacts) returnIntent.getSerializableExtra("contacts");


            selectCustomerText.setVisibility(View.VISIBLE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            editCustomerText.setVisibility(View.GONE);

            customerNameText.setText(selectedContact.getName());
            customerMobileText.setText(selectedContact.getMobile());

            customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
        } else {
            //保存就诊人后默认选中
            contactsPresenter.loadContacts();
        }
    }

    @Click(R.id.tvConfirm)
    protected void submitOrder() {
        if (selectedContact == null){
            Toast.makeText(this,"请选择就诊人",Toast.LENGTH_SHORT).show();
            return;
        }

        long clickTime = System.currentTimeMillis();
        // Debounce: after a tap is accepted at 1000 ms, a tap at 1300 ms is dropped (300 ≤ 500). A
        // tap at 1600 ms is accepted (600 > 500) and becomes the new reference point.
        if (clickTime - lastClickTime > 500) {
            lastClickTime = clickTime;
            orderPresenter.submit();
        }
    }

    /**
     * Codes 67 and 66 both reach the same presenter call, which therefore gets no sign of which
     * launch replied.
     */
    @OnActivityResult(67)
    protected void handleCaseResult(int result, Intent returnIntent) {
        orderPresenter.handleOrderResult(result, returnIntent);
    }

    @OnActivityResult(66)
    protected void handleOrderResult(int result, Intent returnIntent) {
        orderPresenter.handleOrderResult(result, returnIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate. In the subclass this happens before the layout is set
        // and the views are bound. Unregistering in onDestroy pairs with it, so events arrive for
        // the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a refresh event, then opens the next screen with request code 6, carrying the booking
     * details, the trimmed price text as displayed and the created order. This activity then
     * finishes.
     */
    public void onEventMainThread(OrderCreatedEvent2 event) {
        EventBus.getDefault().post(new OrderRefreshEvent3());

        CreateOrderActivity_.intent(this)
                .orderType(2)
                .doctorName(doctorName)
                .consultantId(consultantId)
                .extra("smsCode", smsCode)
                .durationId(durationId)
                .day(day)
                .mobile(selectedContact.getMobile())
                .hospital(hospital)
                .department(department)
                .duration(duration)
                .showPrice(priceText.getText().toString().trim())
                .order(event.getOrder())
                .startForResult(6);
        finish();
    }

    /**
     * Looks for the contact whose id equals the event's selected id. With ids 5, 7 and 9, a
     * selected id of 7 matches at i = 1 and breaks. A selected id of 4 reaches i = 2 without a
     * match and clears the selection. An empty list also clears it and shows the edit prompt.
     */
    public void onEventMainThread(ContactsSelectedEvent event) {
        List<Contacts> mContacts = event.getContactsList();
        if (mContacts.size() == 0) {
            selectedContact = null;
            selectCustomerText.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerText.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i< mContacts.size(); i++) {
                if (mContacts.get(i).getId() == event.getSelectedId()) {
                    selectedContact = mContacts.get(i);
                    selectCustomerText.setVisibility(View.VISIBLE);
                    customerInfoLayout.setVisibility(View.VISIBLE);
                    editCustomerText.setVisibility(View.GONE);

                    customerNameText.setText(selectedContact.getName());
                    customerMobileText.setText(selectedContact.getMobile());

                    customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
                    break;
                }
                // Reached for the last element only when it did not match, because a match breaks
                // out before this check.
                if (i == mContacts.size() - 1 ) {
                    selectedContact = null;
                    selectCustomerText.setVisibility(View.GONE);
                    customerInfoLayout.setVisibility(View.INVISIBLE);
                    editCustomerText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Unlike ContactsSelectedEvent, this takes the last contact in the list; with three contacts
     * it is the one at index 2.
     */
    public void onEventMainThread(ContactsLoadedEvent2 event) {
        List<Contacts> mContacts = event.getContactsList();
        if (mContacts.size() == 0) {
            selectedContact = null;
            selectCustomerText.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerText.setVisibility(View.VISIBLE);
            return;
        } else {
            selectedContact = mContacts.get(mContacts.size() - 1);
            selectCustomerText.setVisibility(View.VISIBLE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            editCustomerText.setVisibility(View.GONE);

            customerNameText.setText(selectedContact.getName());
            customerMobileText.setText(selectedContact.getMobile());

            customerCardNoText.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
        }
    }

    /**
     * Stores the token, then creates the order with the selected contact's mobile and name, plus
     * its gender and age converted to strings.
     */
    public void onEventMainThread(OrderTokenEvent event) {
        smsCode = event.getToken();

        consultPresenter.createOrder(consultantId,
                day,
                durationId,
                selectedContact.getMobile(),
                smsCode,
                selectedContact.getName(),
                String.valueOf(selectedContact.getGender()),
                String.valueOf(selectedContact.getAge())
        );
    }

    /**
     * Payment results are passed straight to the presenter.
     */
    public void onEventMainThread(PayResultEvent event) {
        orderPresenter.handlePayResult(event.getResult());
    }
}

/*
 * Shows the confirm-order screen for a doctor visit and turns the chosen patient contact into an
 * order request. The hospital address, visit time and doctor arrive as extras, and setupViews
 * shows any warning notice, makes part of the tip text a link and asks the contacts loader for
 * contacts. Contact lists come back through EventBus events and through activity results, and each
 * path sets or clears selectedContact together with the three contact views. A confirm click is
 * passed to the presenter, an OrderTokenEvent supplies the token used to create the order, and an
 * OrderCreatedEvent2 opens the next order screen and finishes this one.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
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
import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.NoReturnVisitEvent;
import com.torlelio.customermobile.event.DoctorSelectedEvent;
import com.torlelio.customermobile.event.OrderCreatedEvent2;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.OrderTokenEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent3;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter;
import com.torlelio.customermobile.service.logic.OrderServiceBean;
import com.torlelio.customermobile.service.bean.PriceCalculatorBean;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.Order;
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
import org.androidannotations.annotations.ViewById;

/**
 * 确认订单界面
 */
@EActivity(R.layout.activity_confirm_pay_service_fee_plus_order)
public class ConfirmPayServiceFeePlusOrderActivity extends BaseActivity {

    /**
     * Filled from the extra keyed "address", not from the field name.
     */
    @Extra
    HospitalAddress hospitalAddress;
    @Extra
    AccessVisitTimeData visitTimeData;
    @Extra
    Doctor doctor;

    @Bean
    ConfirmPayHelperBean confirmPayHelper;
    @Bean
    OrderServiceBean orderService;
    @Bean
    ConfirmOrderPresenter orderPresenter;
    @Bean
    PriceCalculatorBean priceCalculator;
    @Bean
    OrderService3 orderSubmitter;
    @Bean
    AccountInfoService clickGuard;
    @Bean
    ContactsLoader loadingController;

    @ViewById
    TextView priceView;

    @ViewById
    TextView tipView;

    @ViewById
    TextView selectCustomerView;

    @ViewById
    LinearLayout customerInfoLayout;
    @ViewById
    TextView customerNameView;
    @ViewById
    TextView customerMobileView;
    @ViewById
    TextView customerCardNoView;
    @ViewById
    TextView editCustomerView;
    @ViewById
    TextView warnNoticeView;

    /**
     * Stays null until an OrderTokenEvent assigns it; setupViews passes whatever value it holds at
     * that moment to the presenter.
     */
    private String sessionToken;
    private Order order;
    /**
     * Time in milliseconds of the last accepted submit click; starting at 0 lets the first click
     * through.
     */
    private long lastClickTime;
    /**
     * Every selection path sets or clears this together with the name, mobile and card-number
     * views.
     */
    private Contacts selectedContact;
    /**
     * Private and never reassigned in this class, so every order created or forwarded here uses
     * type 1.
     */
    private int orderType = 1;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);

        // Uses sessionToken as it stands at view setup; only the OrderTokenEvent handler below
        // ever assigns it.
        orderPresenter.init(doctor.getConsultantId(), sessionToken);

        // The warning view keeps its layout visibility unless the address carries non-empty notice
        // text.
        if(!TextUtils.isEmpty(hospitalAddress.getWarnNotice())){
            warnNoticeView.setVisibility(View.VISIBLE);
            warnNoticeView.setText(hospitalAddress.getWarnNotice());
        }

        // Any failure while building the link is swallowed and the tip view keeps its layout text;
        // for example, a tip string shorter than 9 characters makes setSpan throw.
        try {
            String tipString = context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString spanString = new SpannableString(tipString);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View tv) {
                    WebBrowserActivity_
                            .intent(context)
                            .title(context.getString(R.string.title_visit_order_faq))
                            .url("http://resource.clinic.example/service_protocol.html")
                            .start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            };
            // Only the text from offset 9 to the end is clickable; the first 9 characters stay
            // plain.
            spanString.setSpan(clickSpan, 9, tipString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight avoids a colored box while the link is pressed, and
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            tipView.setHighlightColor(Color.TRANSPARENT);
            tipView.setText(spanString);
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        loadingController.loadContacts();
    }

    @OnActivityResult(1)
    protected void onContactsResult(int result, Intent i) {
        if (result == Activity.RESULT_OK) {
            // Request code 1 comes from the contact picker; a result flagged UpdateContactsByAdd
            // reloads the list instead of reading a picked contact.
            if (i != null && i.getBooleanExtra("UpdateContactsByAdd", false)) {
                loadingController.loadContacts();
                return;
            }

            // Otherwise the picked contact is read from the "contacts" extra and shown, with the
            // add-contact view hidden.
            selectedContact = (Contacts) i.getSerializableExtra("contacts");

            selectCustomerView.setVisibility(View.VISIBLE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            editCustomerView.setVisibility(View.GONE);

            customerNameView.setText(selectedContact.getName());
            customerMobileView.setText(selectedContact.getMobile());
            customerCardNoView.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));

        } else {
            // On any non-OK result, the list is reloaded while trying to keep the previous choice
            // by id; if contact 7 was selected this calls reloadContacts(7), and with no selection
            // it passes 0.
            long lastSelectContactId = selectedContact != null ? selectedContact.getId() : 0;
            loadingController.reloadContacts(lastSelectContactId);
        }
    }

    @Click(R.id.tvSelectCustomer)
    protected void onSelectContactClick() {
        // withNeedCallback(true) together with request code 1 routes the picked contact back to
        // onContactsResult.
        MyContactsActivity_.intent(context).withNeedCallback(true).startForResult(1);
    }

    @OnActivityResult(42)
    protected void onEditContactResult(int result, Intent i) {
        // Request 42 comes from the edit-contact screen; only a successful result reloads the
        // list.
        if (result == Activity.RESULT_OK) {
            loadingController.loadContacts();
        }
    }

    @Click(R.id.tvEditCustomer)
    protected void onEditContactClick() {
        EditContactsActivity_.intent(context).startForResult(42);
    }

    @OnActivityResult(67)
    protected void onPaymentResult(int result, Intent i) {
        // Requests 66 and 67 are both handled by the presenter's handleOrderResult.
        orderPresenter.handleOrderResult(result, i);
    }

    @Click(R.id.tvConfirm)
    protected void onSubmitClick() {
        // Submission needs a selected contact and a valid price; failing either stops here, and
        // only the first shows a toast.
        if (selectedContact == null) {
            Toast.makeText(this, "请选择就诊人", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!priceCalculator.isValid()) {
            return;
        }

        // ignore repeated clicks within 500 ms
        long curTime = System.currentTimeMillis();
        // Measured from the last accepted click: clicks at 1000, 1300 and 1600 ms submit only at
        // 1000 and 1600, because 1300 − 1000 = 300 and 1600 − 1000 = 600.
        if (curTime - lastClickTime > 500L) {
            lastClickTime = curTime;
            orderPresenter.submit();
        }
    }

    @OnActivityResult(66)
    protected void onOrderResult(int result, Intent i) {
        orderPresenter.handleOrderResult(result, i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, and the onEventMainThread handlers below
        // run on the main thread only while it holds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts OrderRefreshEvent3 for other subscribers, keeps the created order and forwards it with
     * the visit details to CreateOrderActivity; the price shown there is the trimmed text of
     * priceView.
     */
    public void onEventMainThread(OrderCreatedEvent2 e) {
        EventBus.getDefault().post(new OrderRefreshEvent3());

        order = e.getOrder();

        CreateOrderActivity_.intent(this)
                .orderType(orderType)
                .doctorName(doctor.getName())
                .consultantId(doctor.getConsultantId())
                .addressId(hospitalAddress.getId())
                .day(visitTimeData.getDate())
                .durationDay(visitTimeData.getSegment())
                .hospital(hospitalAddress.getHospitalName())
                .department(doctor.getDepartmentName())
                .addressName(hospitalAddress.getName())
                .showPrice(priceView.getText().toString().trim())
                .order(order)
                .startForResult(63);

        // This screen closes right after starting the next one, so it does not wait for request
        // 63, which the dispatcher in the subclass also has no case for.
        finish();
    }

    /**
     * Selects the contact whose id equals the event's selected id; an empty list or no match
     * clears the selection and shows the edit-contact view.
     */
    public void onEventMainThread(ContactsSelectedEvent event) {
        List<Contacts> list = event.getContactsList();
        if (list.size() == 0) {
            selectedContact = null;

            selectCustomerView.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerView.setVisibility(View.VISIBLE);
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == event.getSelectedId()) {
                selectedContact = list.get(i);

                selectCustomerView.setVisibility(View.VISIBLE);
                customerInfoLayout.setVisibility(View.VISIBLE);
                editCustomerView.setVisibility(View.GONE);

                customerNameView.setText(selectedContact.getName());
                customerMobileView.setText(selectedContact.getMobile());
                customerCardNoView.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));

                break;
            }

            // Reached only when the loop has not broken on this element, so a match on the last
            // element skips it; for ids [3, 7] and selected id 9, both i = 0 and i = 1 miss, and i
            // = 1 is the last index, so the selection is cleared.
            if (i == list.size() - 1) {
                selectedContact = null;

                selectCustomerView.setVisibility(View.GONE);
                customerInfoLayout.setVisibility(View.INVISIBLE);
                editCustomerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the selected-contact event, this one picks the last contact in the loaded list; an
     * empty list clears the selection.
     */
    public void onEventMainThread(ContactsLoadedEvent2 event) {
        List<Contacts> list = event.getContactsList();
        if (list.size() == 0) {
            selectedContact = null;

            selectCustomerView.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerView.setVisibility(View.VISIBLE);
            return;
        }

        selectedContact = list.get(list.size() - 1);

        selectCustomerView.setVisibility(View.VISIBLE);
        customerInfoLayout.setVisibility(View.VISIBLE);
        editCustomerView.setVisibility(View.GONE);

        customerNameView.setText(selectedContact.getName());
        customerMobileView.setText(selectedContact.getMobile());
        customerCardNoView.setText(IdCardValidator.formatCardNo(selectedContact.getCardNo()));
    }

    public void onEventMainThread(CreateOrderEvent e) {
        orderService.prepareOrder(visitTimeData, hospitalAddress, null);
    }

    public void onEventMainThread(NoReturnVisitEvent e) {
        priceCalculator.calculate(hospitalAddress.getPrice(), hospitalAddress.getServicePrice());
    }

    /**
     * Saves the doctor received as an extra, not anything carried by the event.
     */
    public void onEventMainThread(DoctorSelectedEvent event) {
        confirmPayHelper.saveDoctor(doctor);
    }

    public void onEventMainThread(OrderRefreshEvent2 e) {
        super.onBackPressed();
    }

    /**
     * Stores the token, then creates the order from the fixed order type, the doctor, the address,
     * the visit slot and the selected contact; gender and age are sent as strings.
     */
    public void onEventMainThread(OrderTokenEvent event) {
        sessionToken = event.getToken();

        // tempOrder is 10 only for an address whose coopType is not 0 and whose price is 0;
        // coopType 2 with price 0 gives 10, while coopType 2 with price 50, or coopType 0, gives
        // 0.
        int tempOrder = hospitalAddress.getCoopType() != 0 && hospitalAddress.getPrice() == 0 ? 10 : 0;
        orderSubmitter.createOrder(orderType,
                doctor.getConsultantId(),
                hospitalAddress.getId(),
                visitTimeData.getDate(),
                visitTimeData.getSegment(),
                sessionToken,
                selectedContact.getMobile(),
                selectedContact.getName(),
                String.valueOf(selectedContact.getGender()),
                String.valueOf(selectedContact.getAge()),
                selectedContact.getCardNo(),
                hospitalAddress.isTemporary(),
                hospitalAddress.isMedicare(),
                hospitalAddress.getMedicarePrice(),
                0,
                tempOrder,
                hospitalAddress.getVisitType(),
                1);
    }

    public void onEventMainThread(PayResultEvent e) {
        // Payment results go to the presenter, as do the activity results for requests 66 and 67.
        orderPresenter.handlePayResult(e.getResult());
    }
}

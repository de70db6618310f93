/*
 * Confirmation screen for a visit order with a doctor at a hospital address; it reads the visit
 * time, address, doctor and member status from its extras. After the views are bound it sets the
 * order type, gives the doctor's consultant id to orderSubmitter, builds the tappable FAQ tip and
 * lists the address notices. A tap on confirm checks the contact form and the agreement, then
 * calls orderSubmitter.submit. The rest of the flow arrives as EventBus events, handled only
 * between onCreate and onDestroy. OrderTokenEvent stores the token and creates the order, and
 * OrderCreatedEvent2 stores the order and then either opens CreateOrderActivity_ (cooperating
 * address) or pays it. PayResultEvent opens the order detail for the stored order and closes this
 * screen.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.usercenter.order.VisitOrderDetailActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.AgreementReadyEvent;
import com.torlelio.customermobile.event.ContactFormReadyEvent;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.DoctorSelectedEvent;
import com.torlelio.customermobile.event.OrderCreatedEvent2;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.OrderRefreshEvent3;
import com.torlelio.customermobile.event.OrderTokenEvent;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.module.bean.AgreementHelper;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean;
import com.torlelio.customermobile.module.bean.ContactFormHelper;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.logic.OrderServiceBean;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.User;
import com.torlelio.plugin.event.PluginPayResultEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_confirm_plus_order)
public class ConfirmPlusOrderActivity extends BaseActivity {

    /**
     * initViews, OrderCreatedEvent2 and OrderTokenEvent dereference visitTimeData, hospitalAddress
     * and doctor with no null check, so callers must pass all three.
     */
    @Extra
    AccessVisitTimeData visitTimeData;
    @Extra
    HospitalAddress hospitalAddress;
    @Extra
    Doctor doctor;
    /**
     * Null-checked in the ContactFormReadyEvent handler but dereferenced directly in the
     * OrderTokenEvent handler.
     */
    @Extra
    MemberStatus memberStatus;

    @Bean
    ConfirmPayHelperBean doctorDetailHelper;
    @Bean
    OrderServiceBean visitInfoHelper;
    @Bean
    ContactFormHelper contactFormHelper;
    @Bean
    ConfirmOrderPresenter orderSubmitter;
    @Bean
    AgreementHelper agreementHelper;
    @Bean
    AccountInfoService userProvider;
    @Bean
    OrderService3 orderCreator;

    @ViewById
    EditText mobileEdit;
    @ViewById
    TextView priceText;
    @ViewById
    TextView tipText;
    @ViewById
    TextView customerNameText;
    @ViewById
    TextView customerGenderText;
    @ViewById
    TextView customerAgeText;
    @ViewById
    LinearLayout phoneEditLayout;
    @ViewById
    TextView noticeText;


    /**
     * Customer fields are kept as strings because createOrder takes them that way; gender and age
     * come from String.valueOf of the contact's or user's values.
     */
    private String customerName;
    private String customerGender;
    private String customerAge;
    private Context context;
    /**
     * Assigned only by the OrderTokenEvent handler, which then passes it to createOrder.
     */
    private String visitCode;
    /**
     * Set by the OrderCreatedEvent2 handler; the PayResultEvent handler reads its id, so payment
     * results must follow order creation.
     */
    private Order order;
    /**
     * The ContactsLoadedEvent2 handler calls contact.getId(), so that event must only come after a
     * contact has been picked.
     */
    private Contacts contact;
    /**
     * Starts at 0, so the first tap always passes the 500 ms check.
     */
    private long lastClickTime;
    /**
     * 1 for a plain address, switched to 4 in initViews when the address's coop type is nonzero;
     * the same value goes to createOrder, payOrder and CreateOrderActivity_.
     */
    private int orderType = 1;


    /**
     * Runs once all view fields are bound.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);
        context = this;
        if (hospitalAddress.getCoopType() != 0) {
            orderType = 4;
        }

        // visitCode is only set by the OrderTokenEvent handler, so here it holds whatever that
        // handler has stored so far.
        orderSubmitter.init(doctor.getConsultantId(), visitCode);
        // Any exception while building the span is swallowed, leaving tipText with its layout
        // text; a string shorter than 9 characters would make setSpan throw here.
        try {
            final String tipText2 = context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString s = new SpannableString(tipText2);
            // the tip text from index 9 on opens the FAQ page
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebBrowserActivity_.intent(context).title(context.getString(R.string.title_visit_order_faq)).url("http://resource.service.example/service_protocol.html").start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Blue, not underlined, so the link stands out only by color.
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 9, tipText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a transparent highlight, tapping the link would paint a colored background
            // over it.
            tipText.setHighlightColor(Color.TRANSPARENT);
            tipText.setText(s);
            // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        // getNoticeContentList must not return null. Each notice becomes a title line and a
        // content line; two notices give four lines, each ending in a newline.
        if (hospitalAddress.getNoticeContentList().size() != 0) {
            noticeText.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < hospitalAddress.getNoticeContentList().size(); i++) {
                sb.append(hospitalAddress.getNoticeContentList().get(i).getTitle());
                sb.append("\n");
                sb.append(hospitalAddress.getNoticeContentList().get(i).getContent());
                sb.append("\n");
            }
            noticeText.setText(sb.toString());
        }
    }


    /**
     * Result of the contact picker (request code 1); the chosen Contacts arrives as the
     * serializable extra "contacts".
     */
    @OnActivityResult(1)
    protected void onContactResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        contact = (Contacts) data.getSerializableExtra("contacts");
        customerName = contact.getName();
        customerGender = String.valueOf(contact.getGender());
        customerAge = String.valueOf(contact.getAge());
        mobileEdit.setText(contact.getMobile());
        // The form helper gets the raw gender and age, while the fields above keep their string
        // forms.
        contactFormHelper.setContactInfo(customerName, contact.getGender(), contact.getAge(), contact.getMobile());
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClick() {
        // The form is checked before the agreement, so a bad form shows no agreement toast.
        if (!contactFormHelper.checkInput()) {
            return;
        }
        if (!agreementHelper.isAgreed()) {
            Toast.makeText(this, R.string.tip_visit_order_tips_read_no_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        // ignore repeated taps within 500 ms
        long currentTime = System.currentTimeMillis();
        // lastClickTime moves only on accepted taps: with the last accepted tap at 1000 ms, a tap
        // at 1300 ms is ignored and one at 1600 ms submits.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            orderSubmitter.submit();
        }
    }

    /**
     * Request codes 66 and 67 both go to the same handleOrderResult call; the presenter gets the
     * raw result code and data.
     */
    @OnActivityResult(67)
    protected void onPaymentResult(int resultCode, Intent data) {
        orderSubmitter.handleOrderResult(resultCode, data);
    }

    @OnActivityResult(66)
    protected void onAddressResult(int resultCode, Intent data) {
        orderSubmitter.handleOrderResult(resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers below
        // run only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the UI thread, so these handlers
     * may touch views directly.
     */
    public void onEventMainThread(AgreementReadyEvent event) {
        agreementHelper.bind(visitTimeData, hospitalAddress);
    }

    public void onEventMainThread(DoctorSelectedEvent event) {
        doctorDetailHelper.saveDoctor(doctor);
    }

    public void onEventMainThread(CreateOrderEvent event) {
        visitInfoHelper.prepareOrder(visitTimeData, hospitalAddress, memberStatus);
    }

    public void onEventMainThread(ContactFormReadyEvent event) {
        contactFormHelper.initForm(hospitalAddress, memberStatus);
        // Status 1 prefills the form from the signed-in user and shows the phone edit row.
        if (memberStatus != null && memberStatus.getStatus() == 1) {
            User user = userProvider.getUser();
            customerName = user.getName();
            customerGender = String.valueOf(user.getGender());
            customerAge = String.valueOf(user.getAge());
            contactFormHelper.setContactInfo(user.getName(), user.getGender(), user.getAge(), user.getMobile());
            phoneEditLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(ContactsLoadedEvent2 event) {
        List<Contacts> list = event.getContactsList();
        // Contacts are matched by id with ==; the first match refreshes the fields and returns.
        for (int i = 0; i < list.size(); i++) {
            if (contact.getId() == list.get(i).getId()) {
                contact = list.get(i);
                customerName = contact.getName();
                customerGender = String.valueOf(contact.getGender());
                customerAge = String.valueOf(contact.getAge());
                mobileEdit.setText(contact.getMobile());
                contactFormHelper.setContactInfo(customerName, contact.getGender(), contact.getAge(), contact.getMobile());
                return;
            }
        }
        // the selected contact is no longer in the list
        contact = null;
        // An empty list also ends here: name and mobile become empty, gender and age become "0".
        customerName = "";
        customerGender = "0";
        customerAge = "0";
        mobileEdit.setText("");
        contactFormHelper.setContactInfo(customerName, 0, 0, "");
    }

    public void onEventMainThread(OrderCreatedEvent2 event) {
        // Posted before this screen moves on, for listeners elsewhere to refresh their order data.
        EventBus.getDefault().post(new OrderRefreshEvent3());
        order = event.getOrder();

        // Cooperating addresses hand the new order and the displayed price text to
        // CreateOrderActivity_ and close this screen; other addresses pay the order straight away.
        if (hospitalAddress.getCoopType() != 0) {
            CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctor.getName()).consultantId(doctor.getConsultantId()).addressId(hospitalAddress.getId()).day(visitTimeData.getDate()).durationDay(visitTimeData.getSegment()).hospital(hospitalAddress.getHospitalName()).department(doctor.getDepartmentName()).addressName(hospitalAddress.getName()).showPrice(priceText.getText().toString().trim()).order(order).start();
            finish();

        } else {
            // Pays the order with zeros for every amount-like argument and the current orderType.
            orderCreator.payOrder(0, order.getId(), "0", "0", 0, orderType);
        }
    }

    public void onEventMainThread(PayResultEvent event) {
        StringBuffer sb = new StringBuffer();
        sb.append(visitTimeData.getDate() + " ").append(getString(visitTimeData.getSegment() == 0 ? R.string.text_forenoon : (visitTimeData.getSegment() == 1 ? R.string.text_afternoon : R.string.text_night))).toString();

        // Opens the detail of the order stored by OrderCreatedEvent2 and closes the confirm
        // screen.
        VisitOrderDetailActivity_.intent(context).setOrderId(order.getId()).start();
        finish();
    }

    public void onEventMainThread(OrderRefreshEvent2 event) {
        // Leaves the screen through the inherited back handling.
        super.onBackPressed();
    }

    public void onEventMainThread(OrderTokenEvent event) {
        visitCode = event.getToken();

        // For a plain address with member status 1, the customer data comes from memberStatus and
        // replaces any picked contact; the age is used as memberStatus returns it.
        if (hospitalAddress.getCoopType() == 0 && memberStatus.getStatus() == 1) {
            customerName = memberStatus.getName();
            customerGender = String.valueOf(memberStatus.getGender());
            customerAge = memberStatus.getAge();
        }
        // degree is 10 only for a cooperating address whose price is 0; otherwise it stays 0.
        int degree = 0;
        if (hospitalAddress.getCoopType() != 0) {
            if (hospitalAddress.getPrice() == 0) {
                degree = 10;
            }
        }

        // The mobile number is read from the edit box at this moment, trimmed.
        orderCreator.createOrder(orderType, doctor.getConsultantId(), hospitalAddress.getId(), visitTimeData.getDate(), visitTimeData.getSegment(), visitCode, mobileEdit.getText().toString().trim(), customerName, customerGender, customerAge,memberStatus.getIdNo(), hospitalAddress.isTemporary(), hospitalAddress.isMedicare(), hospitalAddress.getMedicarePrice(), 0, degree, hospitalAddress.getVisitType(), 1);
    }

    /**
     * Payment results from the plugin go to the presenter as they are.
     */
    public void onEventMainThread(PluginPayResultEvent event) {
        orderSubmitter.handlePayResult(event.getResult());
    }

}

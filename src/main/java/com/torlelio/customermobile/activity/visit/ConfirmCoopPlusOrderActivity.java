/*
 * Confirms a visit booking at a hospital address for one chosen patient, then creates and pays the
 * order. Hospital notices and an FAQ link are shown, and a patient is picked from contact events
 * or from results returned by the contacts screens. The activity listens on the default EventBus
 * from onCreate to onDestroy, and most of the booking steps run in its onEventMainThread handlers.
 * OrderTokenEvent stores the token and calls createOrder using the selected contact's fields.
 * OrderCreatedEvent2 either opens CreateOrderActivity_ (coop address, arrival pay not selected) or
 * calls payOrder directly.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.torlelio.customermobile.event.ReturnVisitInfoEvent;
import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.NoReturnVisitEvent;
import com.torlelio.customermobile.event.OrderFinishEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.OrderTokenEvent;
import com.torlelio.customermobile.event.OrderCreatedEvent2;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter;
import com.torlelio.customermobile.service.logic.OrderServiceBean;
import com.torlelio.customermobile.service.logic.ReturnVisitService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.ReturnVisit;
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
 * Extras and beans are filled by the ConfirmCoopPlusOrderActivity_ subclass before onCreate, so
 * initViews can read them.
 */
@EActivity(R.layout.activity_confirm_coop_plus_order)
public class ConfirmCoopPlusOrderActivity extends BaseActivity {

    /**
     * Date and segment of the visit; both go to createOrder and CreateOrderActivity_.
     */
    @Extra
    AccessVisitTimeData visitTimeData;
    @Extra
    HospitalAddress hospitalAddress;
    /**
     * A non-zero coop type sets orderType to 4 and, if arrival pay is not selected, sends created
     * orders to CreateOrderActivity_.
     */
    @Extra
    Doctor doctor;
    @Extra
    MemberStatus memberStatus;
    /**
     * Passed unchanged as the last argument of createOrder; stays 0 when the extra is absent.
     */
    @Extra
    int returnVisitDiscount;

    @Bean
    OrderServiceBean visitRecordService;
    /**
     * Set up with the consultant id in initViews, then handles submit, order results (codes 67 and
     * 66) and pay results.
     */
    @Bean
    ConfirmOrderPresenter orderService;
    @Bean
    ReturnVisitService returnVisitService;
    @Bean
    AccountInfoService patientHelper;
    @Bean
    OrderService3 coopOrderService;
    @ViewById()
    TextView priceView;
    @ViewById()
    TextView tipView;
    /**
     * Its selected state picks the pay mode: 2 when selected, 1 otherwise, in createOrder.
     */
    @ViewById()
    LinearLayout arrivalPayLayout;
    @ViewById()
    TextView needPayView;

    @ViewById()
    TextView selectCustomerView;

    @ViewById()
    LinearLayout customerInfoLayout;
    @ViewById()
    TextView customerNameView;
    @ViewById()
    TextView customerMobileView;
    @ViewById()
    TextView customerCardNoView;
    @ViewById()
    TextView editCustomerView;

    @ViewById()
    TextView noticeView;
    @ViewById
    TextView warnNoticeView;

    @Bean
    ContactsLoader contactListService;

    /**
     * Currently chosen patient; null means none, and submitOrder then refuses with a toast.
     */
    private Contacts contacts;
    private Context activityContext;
    /**
     * 1 by default, 4 when the address has a non-zero coop type; fixed once initViews has run.
     */
    private int orderType = 1;
    private Order order;
    /**
     * Set from OrderTokenEvent just before createOrder uses it.
     */
    private String requestToken;
    /**
     * Time of the last accepted confirm tap; starting at 0 lets the first tap through.
     */
    private long lastSubmitTime;

    /**
     * Runs once the views are bound, which the subclass does at the end of onViewChanged.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);
        activityContext = ConfirmCoopPlusOrderActivity.this;
        if (hospitalAddress.getCoopType()!=0) {
            orderType = 4;
        }
        // Uses the consultant id of the doctor passed in the extras.
        orderService.init(doctor.getConsultantId(),requestToken);

        if (!TextUtils.isEmpty(hospitalAddress.getWarnNotice())) {
            warnNoticeView.setVisibility(View.VISIBLE);
            warnNoticeView.setText(hospitalAddress.getWarnNotice());
        }
        //点击查看常见问题
        try {
            String staticText = activityContext.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString text = new SpannableString(staticText);
            // Only characters from index 9 to the end of the string are clickable; a shorter
            // string makes setSpan throw, the catch swallows it, and tipView keeps its layout
            // text.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the FAQ page in the in-app browser under its own title.
                    WebBrowserActivity_.intent(activityContext)
                            .title(activityContext.getString(R.string.title_visit_order_faq))
                            .url("http://resource.example/service_protocol_co.html").start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Blue text without underline, so the link stands out from the rest of the
                    // tip.
                    ds.setColor(activityContext.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }

            }, 9, staticText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops a colored block flashing on the tapped link.
            tipView.setHighlightColor(Color.TRANSPARENT);
            tipView.setText(text);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        // Starts loading the contact list; no patient is shown until a contacts event or screen
        // result sets one.
        contactListService.loadContacts();

        // Builds title and content on separate lines per notice, e.g. two notices give
        // "T1\nC1\nT2\nC2\n"; an empty list leaves the view hidden.
        if(hospitalAddress.getNoticeContentList().size()!=0){
            noticeView.setVisibility(View.VISIBLE);
            StringBuffer noticeContent = new StringBuffer();
            for(int i=0;i<hospitalAddress.getNoticeContentList().size();i++){
                noticeContent.append(hospitalAddress.getNoticeContentList().get(i).getTitle());
                noticeContent.append("\n");
                noticeContent.append(hospitalAddress.getNoticeContentList().get(i).getContent());
                noticeContent.append("\n");
            }
            noticeView.setText(noticeContent.toString());
        }
    }

    /**
     * Result of the contact list screen (request 1). A cancel reloads contacts while keeping the
     * current id, or 0 if none is chosen. An OK result takes the returned contact unless it only
     * carries UpdateContactsByAdd; in that case the full list is reloaded instead.
     */
    @OnActivityResult(1)
    protected void handleContactResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            long currentId = contacts != null ? contacts.getId() : 0;
            contactListService.reloadContacts(currentId);
        } else if ((data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) ||
                (data == null || !data.getBooleanExtra("UpdateContactsByAdd", false))) {
            // Shows the returned contact and asks whether this patient has a return visit at this
            // hospital and doctor.
            contacts = (Contacts) data.getSerializableExtra("contacts");
            selectCustomerView.setVisibility(View.VISIBLE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            editCustomerView.setVisibility(View.GONE);
            customerNameView.setText(contacts.getName());
            customerMobileView.setText(contacts.getMobile());
            customerCardNoView.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
            coopOrderService.queryReturnVisit(hospitalAddress.getHospitalId(),doctor.getConsultantId(), contacts.getName(),contacts.getCardNo());
        } else {
            contactListService.loadContacts();
        }
    }

    @Click(R.id.tvSelectCustomer)
    protected void openMyContacts() {
        // Request code 1 routes the result back to handleContactResult.
        MyContactsActivity_.intent(activityContext)
                .withNeedCallback(true)
                .withCoopVisit(true)
                .startForResult(1);
    }

    /**
     * Result of the edit screen (request 42): only a temporary contact is used directly; any other
     * OK result reloads the list.
     */
    @OnActivityResult(42)
    protected void handleEditContactResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) {
            contacts = (Contacts) data.getSerializableExtra("contacts");
            selectCustomerView.setVisibility(View.VISIBLE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            editCustomerView.setVisibility(View.GONE);
            customerNameView.setText(contacts.getName());
            customerMobileView.setText(contacts.getMobile());
            customerCardNoView.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
            coopOrderService.queryReturnVisit(hospitalAddress.getHospitalId(),doctor.getConsultantId(),contacts.getName(),contacts.getCardNo());
        } else {
            contactListService.loadContacts();
        }
    }

    @Click(R.id.tvEditCustomer)
    protected void openEditContact() {
        // Request code 42 routes the result back to handleEditContactResult.
        EditContactsActivity_.intent(activityContext).setWithoutAddPatient(true).startForResult(42);
    }

    /**
     * Request codes 67 and 66 both hand the result to orderService.
     */
    @OnActivityResult(67)
    protected void handleOrderResult(int resultCode, Intent data) {
        orderService.handleOrderResult(resultCode,data);
    }

    /**
     * Needs a chosen patient; taps closer than 500 ms to the last accepted one are dropped. For
     * example, taps at 1000 ms and 1300 ms: the second is ignored (300 ≤ 500). A tap at 1600 ms is
     * accepted, because 600 > 500 counting from 1000.
     */
    @Click(R.id.tvConfirm)
    protected void submitOrder() {
        if (contacts == null) {
            Toast.makeText(this, "请选择就诊人", Toast.LENGTH_SHORT).show();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // ignore repeated taps within 500 ms
        if (currentTime - lastSubmitTime > 500L) {
            lastSubmitTime = currentTime;
            orderService.submit();

        }
    }

    @OnActivityResult(66)
    protected void handleCoopResult(int resultCode, Intent data) {
        orderService.handleOrderResult(resultCode,data);
    }

    /**
     * On OK, sets member status 1 on the passed-in MemberStatus and pushes it through
     * returnVisitService; other results change nothing.
     */
    @OnActivityResult(37)
    protected void handleVisitRecordResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        memberStatus.setStatus(1);
        returnVisitService.updateMemberStatus(memberStatus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so events posted during initViews are not missed.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the created order, then either opens CreateOrderActivity_ with the displayed price
     * (result comes back as request 66) or pays at once with zero amounts and the current
     * orderType.
     */
    public void onEventMainThread(OrderCreatedEvent2 event) {

        order = event.getOrder();
        if (hospitalAddress.getCoopType()!=0 && !arrivalPayLayout.isSelected()) {
            CreateOrderActivity_.intent(activityContext).orderType(orderType)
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
                    .startForResult(66);
        } else {
            coopOrderService.payOrder(0,order.getId(),"0","0",0,orderType);
        }

    }

    /**
     * Shows the contact whose id matches the selected id; an empty list or no match clears the
     * choice. For example, ids [3,5] with selection 5: i=0 fails, i=1 matches and breaks. With
     * selection 7 the last pass, i=1, finds nothing and clears.
     */
    public void onEventMainThread(ContactsSelectedEvent event) {
        List<Contacts> contactses = event.getContactsList();
        if (contactses.size() == 0) {
            contacts = null;
            selectCustomerView.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerView.setVisibility(View.VISIBLE);
            return;
        }
        for (int i = 0; i < contactses.size(); i++) {
            if (contactses.get(i).getId() == event.getSelectedId()) {
                contacts = contactses.get(i);
                selectCustomerView.setVisibility(View.VISIBLE);
                customerInfoLayout.setVisibility(View.VISIBLE);
                editCustomerView.setVisibility(View.GONE);
                customerNameView.setText(contacts.getName());
                customerMobileView.setText(contacts.getMobile());
                customerCardNoView.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
                coopOrderService.queryReturnVisit(hospitalAddress.getHospitalId(),doctor.getConsultantId(), contacts.getName(),contacts.getCardNo());
                break;
            }
            if (i == contactses.size() - 1) {
                contacts = null;
                selectCustomerView.setVisibility(View.GONE);
                customerInfoLayout.setVisibility(View.INVISIBLE);
                editCustomerView.setVisibility(View.VISIBLE);
            }
        }
    }

    //联系人
    public void onEventMainThread(ContactsLoadedEvent2 event) {
        List<Contacts> contactses = event.getContactsList();
        if (contactses.size() == 0) {
            contacts = null;
            selectCustomerView.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerView.setVisibility(View.VISIBLE);
        } else {
            contacts = contactses.get(contactses.size() - 1);
            selectCustomerView.setVisibility(View.VISIBLE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            editCustomerView.setVisibility(View.GONE);
            customerNameView.setText(contacts.getName());
            customerMobileView.setText(contacts.getMobile());
            customerCardNoView.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
            coopOrderService.queryReturnVisit(hospitalAddress.getHospitalId(),doctor.getConsultantId(),contacts.getName(),contacts.getCardNo());
        }
    }

    //-------回访-----------
    public void onEventMainThread(ReturnVisitInfoEvent event) {
        // Forwards the lookup result together with the address and member status.
        returnVisitService.handleReturnVisit(hospitalAddress, memberStatus, event.getReturnVisit());
    }

    public void onEventMainThread(CreateOrderEvent event) {
        // Prepares the order from the visit time, address and member status.
        visitRecordService.prepareOrder(visitTimeData,hospitalAddress,memberStatus);
    }

    /**
     * Builds a ReturnVisit marked false so the "no return visit" case goes through the same
     * handler as a real answer.
     */
    public void onEventMainThread(NoReturnVisitEvent event) {
        ReturnVisit data = new ReturnVisit();
        data.setReturnVisit(false);
        returnVisitService.handleReturnVisit(hospitalAddress, memberStatus, data);
    }

    /**
     * Closes the screen once the order is finished.
     */
    public void onEventMainThread(OrderFinishEvent event) {
        StringBuffer sb = new StringBuffer();
        sb.append(visitTimeData.getDate() + " ");
        sb.append(getString(visitTimeData.getSegment()==0?R.string.text_forenoon:visitTimeData.getSegment()==1?R.string.text_afternoon:R.string.text_night));
        finish();
    }

    public void onEventMainThread(OrderRefreshEvent2 event) {
        // Leaves through the parent's back handling.
        super.onBackPressed();
    }

    /**
     * Keeps the token and creates the order from the chosen contact, so contacts must be set.
     * recommedPrice is 10 only for a coop address with price 0; for example coopType 1 and price 0
     * give 10, and coopType 0 gives 0.
     */
    public void onEventMainThread(OrderTokenEvent event) {
        requestToken = event.getToken();
        int recommedPrice = 0;
        if(hospitalAddress.getCoopType()!=0 && hospitalAddress.getPrice()==0){
            recommedPrice = 10;
        }
        coopOrderService.createOrder(orderType,doctor.getConsultantId(),hospitalAddress.getId(),visitTimeData.getDate(),visitTimeData.getSegment(),requestToken
                ,contacts.getMobile(),contacts.getName(),String.valueOf(contacts.getGender()),String.valueOf(contacts.getAge()),contacts.getCardNo()
                ,hospitalAddress.isTemporary(),hospitalAddress.isMedicare(),hospitalAddress.getMedicarePrice(),0,recommedPrice,hospitalAddress.getVisitType()
                ,arrivalPayLayout.isSelected()?2:1,returnVisitDiscount);
    }

    public void onEventMainThread(PayResultEvent event) {
        // Hands the pay result to orderService.
        orderService.handlePayResult(event.getResult());
    }

}

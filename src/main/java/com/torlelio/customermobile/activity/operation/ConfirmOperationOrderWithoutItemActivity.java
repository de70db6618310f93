/*
 * Shows a doctor's details for a featured operation, lets the user pick or add the patient, and
 * places the operation reservation order. setupViews asks the order service for the doctor and the
 * contacts loader for patients. Both results come back as EventBus events handled on the main
 * thread, and these fill the doctor and contacts fields. Results from the login, contact-list and
 * contact-edit screens are routed by request code back into the same patient display. Confirming
 * needs both fields set, and the order-created event then opens the payment screen using them.
 */
package com.torlelio.customermobile.activity.operation;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
import com.torlelio.customermobile.event.DoctorDetailEvent;
import com.torlelio.customermobile.event.OrderCreatedEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.service.logic.OperationOrderService;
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

@EActivity(R.layout.activity_confirm_operation_order_without_item)
public class ConfirmOperationOrderWithoutItemActivity extends BaseActivity {

    /**
     * Read from the launching intent's "consultantId" extra. It is the only key used to load the
     * doctor, both at startup and again from the confirm button.
     */
    @Extra
    int consultantId;//特色手术Id

    @ViewById
    TextView faqTextView;//reserve费的faq

    @ViewById
    ImageView avatarImageView;//医生头像

    @ViewById
    TextView doctorNameView;//医生姓名

    @ViewById
    TextView doctorTitleView;//医生头衔

    @ViewById
    TextView doctorHospitalView;//医生所属医院

    @ViewById
    TextView doctorDepartmentView;//医生所属科室

    @ViewById
    TextView doctorOperationView;//手术项目

    @ViewById
    TextView visitHospitalNameView;//见面医院名称

    @ViewById
    TextView visitAddressView;//见面地址

    @ViewById
    TextView priceView;//预约金额

    @ViewById
    LinearLayout tipLayout;//顾客tip父部局

    @ViewById
    LinearLayout tipContainer;//顾客tip layout

    @ViewById
    EllipsizingTextView specialityView;//专业特长, 最多显示一行三个点, 可自动回车

    @ViewById
    ImageView ellipsisArrowView;//是否显示三个点标记

    @ViewById
    TextView selectCustomerView;//选择就诊人部局

    @ViewById
    LinearLayout customerInfoLayout;//就诊人信息部局

    @ViewById
    TextView customerNameView;//就诊人姓名

    @ViewById
    TextView customerMobileView;//就诊人电话

    @ViewById
    TextView customerCardNoView;//就诊人证件号

    @ViewById
    TextView editCustomerView;//添加就诊人信息

    @Bean
    LoginChecker userSession;

    @Bean
    OperationOrderService operationOrderService;

    @Bean
    ContactsLoader contactsService;

    /**
     * Created in setupViews and used only when a doctor event arrives; that event is also
     * requested from setupViews.
     */
    private ImageLoader2 imageLoader;

    /**
     * Latches after the first ellipsize callback. The arrow's visibility is set once from the
     * initial one-line layout, and later state changes from toggling leave it alone.
     */
    private boolean ellipsizeNotified;

    /**
     * Null until a DoctorDetailEvent arrives. onConfirmClick uses it to decide between reloading
     * the doctor and creating the order.
     */
    private Doctor doctor;

    /**
     * The patient the order is for. It is null when no contact is chosen or the loaded list is
     * empty, and in that state confirming is blocked.
     */
    private Contacts contacts;

    @AfterViews
    protected void setupViews() {
        initTitle("医生详情");
        enableBackButton();

        imageLoader = new ImageLoader2();

        //设置reserve fee faq html string
        try {
            String tip = context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString ss = new SpannableString(tip);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the link opens the FAQ page in the in-app web browser, titled with
                    // the FAQ title string.
                    WebBrowserActivity_.intent(context).title(context.getString(R.string.title_visit_order_faq)).url("http://resource.clinic.example/h5/ops_protocol.html").start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the default link paint, then forces the blue color and removes the
                    // underline.
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            };
            // The clickable part runs from character 9 of the tip string to its end, so the first
            // nine characters stay plain. If setting the span fails, the catch below leaves the
            // view showing its layout text.
            ss.setSpan(clickableSpan, 9, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight hides the press color LinkMovementMethod would draw; the
            // movement method is what lets the span receive clicks.
            faqTextView.setHighlightColor(Color.TRANSPARENT);
            faqTextView.setText(ss);
            faqTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        // Both loads answer asynchronously, as DoctorDetailEvent and ContactsLoadedEvent2. The
        // EventBus registration in onCreate has already happened before this runs.
        operationOrderService.loadDoctorDetail(consultantId);//根据特色手术Id加载医生信息
        contactsService.loadContacts();//加载就诊人信息
    }

    /**
     * Request code 48 is the login started from onSelectContactClick. On success the selection is
     * retried, so the user goes on to the contact list.
     */
    @OnActivityResult(48)
    protected void onLoginResult(final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        onSelectContactClick();
    }

    @Click(R.id.tvSelectCustomer)
    protected void onSelectContactClick() {
        if (userSession.isLoggedIn()) {
            // Request code 1 comes back to onContactsResult.
            MyContactsActivity_.intent(context).withNeedCallback(true).withCoopVisit(true).startForResult(1);//选择就诊人
        } else {
            LoginActivity_.intent(context).startForResult(48);
        }
    }


    /**
     * Same retry, for the login started from onEditContactClick with request code 49.
     */
    @OnActivityResult(49)
    protected void onEditContactLoginResult(final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        onEditContactClick();
    }

    @Click(R.id.tvEditCustomer)
    protected void onEditContactClick() {
        if (userSession.isLoggedIn()) {
            // Request code 42 comes back to onEditContactsResult.
            EditContactsActivity_.intent(context).setCoopVisit(true).startForResult(42);//编辑就诊人信息
        } else {
            LoginActivity_.intent(context).startForResult(49);
        }
    }

    /**
     * A cancel reloads contacts, keeping the current selection's id, or 0 when none is chosen. On
     * success, the "UpdateContactsByAdd" flag triggers a full reload instead. The
     * "UpdateContactsByTemporary" flag, or neither flag, falls through so the returned "contacts"
     * extra becomes the patient.
     */
    @OnActivityResult(1)
    protected void onContactsResult(final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            long selectContractId = 0L;
            if (contacts != null) {
                selectContractId = contacts.getId();
            }
            contactsService.reloadContacts(selectContractId);
            return;
        } else {
            if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) {
            } else if (data != null && data.getBooleanExtra("UpdateContactsByAdd", false)) {
                contactsService.loadContacts();
                return;
            }
        }

        // Shows the patient block and hides the add-patient prompt. The card number is passed
        // through IdCardValidator.formatCardNo before display.
        contacts = (Contacts) data.getSerializableExtra("contacts");
        selectCustomerView.setVisibility(View.VISIBLE);
        customerInfoLayout.setVisibility(View.VISIBLE);
        editCustomerView.setVisibility(View.GONE);
        customerNameView.setText(contacts.getName());
        customerMobileView.setText(contacts.getMobile());
        customerCardNoView.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
    }

    @Click(R.id.imgCustomerService)
    protected void onCallServiceClick() {
        // The call is placed only after the user confirms the dialog.
        ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setMessage(getString(R.string.tip_customer_service_call));
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.call(ConfirmOperationOrderWithoutItemActivity.this, "4001234567");
            }
        });

        dialog.create().show();
    }

    /**
     * Only a successful result carrying "UpdateContactsByTemporary" uses the returned "contacts"
     * extra directly. Any other successful result reloads the contact list, and a cancel changes
     * nothing.
     */
    @OnActivityResult(42)
    protected void onEditContactsResult(final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) {
            } else {
                contactsService.loadContacts();
                return;
            }
        }

        contacts = (Contacts) data.getSerializableExtra("contacts");
        selectCustomerView.setVisibility(View.VISIBLE);
        customerInfoLayout.setVisibility(View.VISIBLE);
        editCustomerView.setVisibility(View.GONE);
        customerNameView.setText(contacts.getName());
        customerMobileView.setText(contacts.getMobile());
        customerCardNoView.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClick() {
        if (contacts == null) {
            Toast.makeText(context, R.string.tip_select_customer_info, Toast.LENGTH_SHORT).show();
            return;
        }

        // Without loaded doctor details, this tap only re-requests them and creates no order. The
        // user must confirm again once DoctorDetailEvent has filled doctor.
        if(doctor == null){
            operationOrderService.loadDoctorDetail(consultantId);
        }else {
            // The new order's id comes back through OrderCreatedEvent.
            operationOrderService.createOrder(doctor, contacts, 0);//生成手术预约订单
        }
    }

    @Click(R.id.imgEllipsis)
    protected void onToggleSpecialityClick() {
        // Toggles between the full speciality text across several lines and a single ellipsized
        // line, swapping the arrow icon to match.
        if (specialityView.isEllipsized()) {
            specialityView.setEllipsize(null);
            specialityView.setSingleLine(false);
            ellipsisArrowView.setImageResource(R.drawable.icon_arrow_up_gray_v2);
        } else {
            specialityView.setMaxLines(1);
            specialityView.setEllipsize(TextUtils.TruncateAt.END);
            ellipsisArrowView.setImageResource(R.drawable.icon_arrow_down_gray_v2);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the subclass sets the content view. That way, events posted by the
        // loads started in setupViews already have a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters so events posted after the screen is gone are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(final OrderCreatedEvent event){
        // Opens payment with the doctor's operation price and the chosen patient's name.
        // createTime is the current time in whole seconds; for example, 1234567 ms divided by 1000
        // gives 1234.
        PayOperationOrderActivity_.intent(context).orderId(event.getOrderId()).price(doctor.getOperationPrice()).createTime(new Date().getTime() / 1000L).customerName(contacts.getName()).start();//为支付手术reserve fee
    }

    /**
     * Picks the contact whose id equals the event's selected id. An empty list, or one with no
     * match, clears contacts and shows the add-patient prompt instead. For example, with three
     * contacts and no match, the clearing branch runs when i reaches 2.
     */
    public void onEventMainThread(final ContactsSelectedEvent event) {
        final List<Contacts> data = event.getContactsList();
        if (data.size() == 0) {
            contacts = null;
            selectCustomerView.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerView.setVisibility(View.VISIBLE);


            return;
        }

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == event.getSelectedId()) {
                contacts = data.get(i);
                selectCustomerView.setVisibility(View.VISIBLE);
                customerInfoLayout.setVisibility(View.VISIBLE);
                editCustomerView.setVisibility(View.GONE);
                customerNameView.setText(contacts.getName());
                customerMobileView.setText(contacts.getMobile());
                customerCardNoView.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));

                break;
            }
            if (i == data.size() - 1) {
                contacts = null;
                selectCustomerView.setVisibility(View.GONE);
                customerInfoLayout.setVisibility(View.INVISIBLE);
                editCustomerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Defaults the patient to the last contact in the loaded list. An empty list clears the
     * selection the same way ContactsSelectedEvent does.
     */
    public void onEventMainThread(final ContactsLoadedEvent2 event) {
        final List<Contacts> data = event.getContactsList();
        if (data.size() == 0) {
            contacts = null;
            selectCustomerView.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.INVISIBLE);
            editCustomerView.setVisibility(View.VISIBLE);


            return;
        }

        contacts = data.get(data.size() - 1);
        selectCustomerView.setVisibility(View.VISIBLE);
        customerInfoLayout.setVisibility(View.VISIBLE);
        editCustomerView.setVisibility(View.GONE);
        customerNameView.setText(contacts.getName());
        customerMobileView.setText(contacts.getMobile());
        customerCardNoView.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
    }

    public void onEventMainThread(final DoctorDetailEvent event) {

        // Fills the doctor card from the event. The operation line is set only when the doctor has
        // an operation name; otherwise that view keeps its layout text.
        doctor = event.getDoctor();

        imageLoader.displayImage(context, avatarImageView, doctor.getHeadImg(), 30);
        doctorNameView.setText(doctor.getName());
        doctorTitleView.setText(doctor.getTitleName());
        doctorHospitalView.setText(doctor.getHospitalName());
        doctorDepartmentView.setText(doctor.getDepartmentName());
        if (!TextUtils.isEmpty(doctor.getOperation())) {
            doctorOperationView.setText("手术项目:" + doctor.getOperation());
        }
        visitHospitalNameView.setText(doctor.getVisitHospitalName());
        visitAddressView.setText(doctor.getVisitAddress());
        specialityView.setMaxLines(1);
        // An empty speciality, or the literal string "null", shows the placeholder text instead.
        specialityView.setText(TextUtils.isEmpty(doctor.getSpeciality()) || doctor.getSpeciality().equals("null") ? context.getString(R.string.text_doctor_speciality_empty) : doctor.getSpeciality());
        // A listener is added on each DoctorDetailEvent, but ellipsizeNotified lets only the first
        // callback set the arrow's visibility.
        specialityView.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
            @Override
            public void ellipsizeStateChanged(boolean ellipsized) {
                if (ellipsizeNotified) {
                    return;
                }

                ellipsizeNotified = true;

                if (ellipsized) {
                    ellipsisArrowView.setVisibility(View.VISIBLE);
                } else {
                    ellipsisArrowView.setVisibility(View.GONE);
                }
            }
        });

        // The price is formatted through the text_price string resource.
        priceView.setText(getString(R.string.text_price, doctor.getOperationPrice()));

        //顾客标记集合
        if (doctor.getTipList().size() != 0) {
            tipLayout.setVisibility(View.VISIBLE);
            for (int iCount = 0; iCount < doctor.getTipList().size(); iCount++) {
                // Each tip string is inflated into its own row and appended to tipContainer. With
                // an empty tip list, tipLayout keeps its layout visibility.
                View tip = getLayoutInflater().inflate(R.layout.item_order_tip, null);
                TextView tvTip = (TextView) tip.findViewById(R.id.tvTip);
                tvTip.setText((CharSequence) doctor.getTipList().get(iCount));
                tipContainer.addView(tip);
            }
        }
    }
}

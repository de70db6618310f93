/*
 * Runs the confirm step of booking a doctor visit. It shows the doctor, time, location, price and
 * the logged-in user's details, checks the contact mobile, and starts the order through background
 * tasks whose results arrive as EventBus events. A pay click calls caseTask.confirmMessages(). A
 * SaveCasebookSuccessEvent then creates the visit order from the saved case id and the mobile
 * captured at that click. A CreateOrderEvent stores the order and either requests member-card
 * payment or opens the order screen. Once an order exists, a back press becomes a cancel request,
 * and the screen closes only when the CancelOrderEvent arrives.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.EditCasebookActivity_;
import com.torlelio.customermobile.activity.home.PayOrderSuccessActivity_;
import com.torlelio.customermobile.activity.home.SetOrderCustomerInfoActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.event.SaveCasebookSuccessEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.task.background.ConfirmAccessCaseTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.VerifyUtils;
import com.torlelio.plugin.event.RemoveImageEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * AndroidAnnotations fills the beans, extras, views and string resources in a generated subclass
 * with a trailing underscore. The other screens here are started through their generated builders
 * in the same way.
 */
@EActivity(R.layout.activity_confirm_access_visit_order)
public class ConfirmAccessVisitOrderActivity extends BaseActivity {
    @Bean
    LoginUserManager userManager;
    @Bean
    OrderTask orderTask;
    @Bean
    ConfirmAccessCaseTask caseTask;
    @Extra
    Doctor doctor;
    @Extra
    HospitalAddress address;
    @Extra
    AccessVisitTimeData accessVisitTimeData;
    @Extra
    boolean isPayViaMemberCard;
    @Extra
    boolean isProxy;
    @Extra
    int memberCardId;
    @Extra
    int stopInsurance;

    @ViewById
    LinearLayout layoutVisitHospital;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvVisitHospital;

    @ViewById
    TextView tvCustomerName;
    @ViewById
    TextView tvCustomerGender;
    @ViewById
    TextView tvCustomerAge;
    @ViewById
    EditText etMobile;

    @ViewById
    TextView tvPrice;
    @ViewById
    LinearLayout layoutOrderNoticeTip;
    @ViewById
    TextView tvOrderNoticeTip;
    @ViewById
    View viewPhoneTip;

    @ViewById
    LinearLayout layoutStopInsurance;

    @StringRes(R.string.text_gender_male)
    protected String TEXT_MALE;
    @StringRes(R.string.text_gender_female)
    protected String TEXT_FEMALE;

    @StringRes(R.string.text_age_unit)
    protected String TEXT_AGE_UNIT;

    @ViewById
    TextView tvTip;

    /**
     * Order type sent with every order and payment call. It stays 1 unless init sees a non-zero
     * coop type and switches it to 4.
     */
    private int orderType = 1;
    private String caseId;
    private String caseContent;
    private ArrayList<String> caseImages;
    /**
     * Trimmed mobile from the last pay click. The casebook-save handler sends this value, so it
     * stays null until the pay button has been pressed.
     */
    private String mobile;

    /**
     * Set only by the CreateOrderEvent handler. A non-null value turns back presses into cancel
     * requests, and the pay-success handler reads its id and type.
     */
    private Order order;

    /**
     * Kept so the anonymous ClickableSpan can reach resources and start the FAQ browser.
     */
    private Context context;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);

        context = this;

        tvName.setText(doctor.getName());
        tvHospital.setText(doctor.getHospitalName());
        tvDepartment.setText(doctor.getDepartmentName());
        tvTime.setText(accessVisitTimeData.getDate());
        tvAddress.setText(address.getName());

        // A non-zero coop type reveals the row showing the visit hospital name. A zero coop type
        // leaves the row as the layout defines it.
        if (address.getCoopType() != 0) {
            layoutVisitHospital.setVisibility(View.VISIBLE);
            tvVisitHospital.setText(address.getHospitalName());
        }

        // Member-card payment shows a fixed price text in place of the amount. Otherwise a price
        // of 0 shows the free text, and a price of 30 shows the yuan sign followed by 30.
        if (isPayViaMemberCard) {
            tvPrice.setText(R.string.text_pay_via_member_card_order_price);
        } else {
            if (address.getPrice() == 0) {
                tvPrice.setText(R.string.text_free);
            } else {
                tvPrice.setText("¥" + address.getPrice());
            }
        }

        // cooperating hospitals use order type 4
        if (address.getCoopType() != 0) {
            orderType = 4;
        }

        // Type 1 shows the registration-fee notice only for a positive fee, which is formatted
        // into the notice string. Type 4 formats the parsed medicare price into the
        // cooperating-hospital notice instead.
        if (orderType == 1 && address.getRegisterFee() > 0) {
            layoutOrderNoticeTip.setVisibility(View.VISIBLE);
            tvOrderNoticeTip.setText(String.format(getString(R.string.text_order_notice_is_not_special), address.getRegisterFee()));
        } else if (orderType == 4 && !TextUtils.isEmpty(address.getMedicarePrice())) {
            // The medicare price is a string parsed here. A non-numeric value leaves the notice
            // hidden.
            try {
                tvOrderNoticeTip.setText(String.format(getString(R.string.text_order_notice_coop_register_fee),
                        Double.parseDouble(address.getMedicarePrice())));
                layoutOrderNoticeTip.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
            }
        }

        // Characters from offset 9 to the end of the FAQ tip become a link that opens the visit
        // FAQ page. If the string is shorter than that offset, setSpan throws and the catch leaves
        // the tip as plain text.
        try {
            String tipsStr = context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString ss = new SpannableString(tipsStr);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(final TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }

                @Override
                public void onClick(View widget) {

                    WebBrowserActivity_.intent(context).title(context.getString(R.string.title_visit_order_faq)).url("http://api.clinic-app.example/meta?m=visitNotice").start();
                }
            }, 9, tipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置富文本，括号内起始位置和结束位置
            // The transparent highlight hides the tap flash. LinkMovementMethod is what lets the
            // span receive clicks at all.
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(ss);
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        setCustomerInfoView();

        // Gives the case task the consultant and whatever case id this screen holds at this point,
        // before any pay click.
        caseTask.setCaseAndConsultant(doctor.getConsultantId(), caseId);
        // The stop-insurance option starts hidden. Its selected state later becomes the 1 or 0
        // flag sent with the order.
        layoutStopInsurance.setVisibility(View.GONE);
    }

    /**
     * Fills name, gender and age from the logged-in user, both on start-up and after the customer
     * info screen returns OK. Gender 1 shows male and any other value shows female. An age of 0
     * leaves the age view unchanged.
     */
    private void setCustomerInfoView() {
        User user = userManager.getUser();
        tvCustomerName.setText(user.getName());
        tvCustomerGender.setText(user.getGender() == 1 ? TEXT_MALE : TEXT_FEMALE);

        if (user.getAge() != 0) {
            tvCustomerAge.setText(user.getAge() + TEXT_AGE_UNIT);
        }

        if (userManager.getUser() != null) {
            etMobile.setText(userManager.getUser().getMobile());
        }
    }

    /**
     * Hides the phone error marker as soon as the field is touched. Returning false lets the
     * EditText still handle the touch for focus and typing.
     */
    @Touch(R.id.etMobile)
    protected boolean onEditMobileClick() {
        if (viewPhoneTip.getVisibility() == View.VISIBLE) {
            viewPhoneTip.setVisibility(View.GONE);
        }
        return false;
    }

    @Click(R.id.layoutCustomerInfo)
    protected void onCustomerInfoClick() {
        // Request code 10001 is the one matched by updateCustomerInfo, which refreshes the
        // customer views.
        SetOrderCustomerInfoActivity_.intent(this).startForResult(10001);
    }

    @Click(R.id.editCasebook)
    protected void onCasebookClick() {
        EditCasebookActivity_.intent(this)
                .consultantId(doctor.getConsultantId())
                .caseId(caseId)
                .content(caseContent)
                .imageList(caseImages)
                .startForResult(10005);
    }

    @Click(R.id.layoutStopInsurance)
    protected void onLayoutStopInsuranceClick() {
        // Each tap flips the selection, which is read when the order is created.
        layoutStopInsurance.setSelected(!layoutStopInsurance.isSelected());
    }

    @Click(R.id.btnAboutInsurance)
    protected void onAboutInsuranceClick() {
        WebBrowserActivity_.intent(context).title(context.getString(R.string.title_member_card_faq)).url("http://api.clinic-doctor.example/meta?m=stopNotice").start();
    }

    /**
     * Checks run in this order: empty mobile, then mobile format, then the user's name. Each
     * failure shows its own toast and stops the flow. The first two failures also show the phone
     * marker that a touch on the field hides again.
     */
    @Click(R.id.btnPay)
    protected void onPayClick() {
        mobile = etMobile.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(ConfirmAccessVisitOrderActivity.this, R.string.tip_order_phone_empty, Toast.LENGTH_SHORT).show();
            viewPhoneTip.setVisibility(View.VISIBLE);
        } else if (!VerifyUtils.isMobileNO(mobile)) {
            Toast.makeText(ConfirmAccessVisitOrderActivity.this, R.string.error_mobile_invalid, Toast.LENGTH_SHORT).show();
            viewPhoneTip.setVisibility(View.VISIBLE);
        } else {
            User user = userManager.getUser();
            String name = user.getName();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(ConfirmAccessVisitOrderActivity.this, R.string.tip_customer_info_invalid, Toast.LENGTH_SHORT).show();
            } else {
                // Member-card payment at a non-coop address asks for confirmation in a dialog
                // first. The coop case and normal payment go straight to confirmMessages.
                if (isPayViaMemberCard) {
                    if (address.getCoopType() != 0) {
                        caseTask.confirmMessages();
                    } else {
                        TipDialog dialog = new TipDialog(this);
                        dialog.setTipTitle(getString(R.string.text_dialog_confirm_order_pay_via_member_card_title));
                        dialog.setTipContent(getString(R.string.text_dialog_confirm_order_pay_via_member_card_content));
                        dialog.setConfirmName(getString(R.string.text_dialog_confirm_order_pay_via_member_card_positive_button));
                        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                            @Override
                            public void onClick() {
                                caseTask.confirmMessages();
                            }
                        });
                        dialog.getDialog().show();
                    }
                } else {
                    caseTask.confirmMessages();
                }
            }
        }
    }

    @OnActivityResult(10001)
    protected void updateCustomerInfo(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setCustomerInfoView();
        }
    }

    /**
     * Camera (10003) and gallery (10002) results go to the case task with their result code,
     * including non-OK codes.
     */
    @OnActivityResult(10003)
    protected void cameraImage(int resultCode, Intent data) {
        caseTask.cameraImage(resultCode, data);
    }

    @OnActivityResult(10002)
    protected void selectImages(int resultCode, Intent data) {
        caseTask.selectImages(resultCode, data);
    }

    /**
     * Stores the created order, so from now on back presses cancel it. Member-card orders request
     * payment with the card id and orderType. Other orders pass the visit details, the shown price
     * and the order to the order screen.
     */
    public void onEventMainThread(CreateOrderEvent event) {
        EventBus.getDefault().post(new UpdateMainTabFragementEvent());
        order = event.getOrder();
        if (isPayViaMemberCard) {
            orderTask.requestPayViaMemberCard(order.getId(), memberCardId, orderType);
        } else {
            CreateOrderActivity_.intent(this)
                    .orderType(orderType)
                    .doctorName(doctor.getName())
                    .consultantId(doctor.getConsultantId())
                    .caseId(caseId)
                    .addressId(address.getId())
                    .day(accessVisitTimeData.getDate())
                    .durationDay(accessVisitTimeData.getSegment())
                    .hospital(address.getHospitalName())
                    .department(doctor.getDepartmentName())
                    .addressName(address.getName())
                    .showPrice(tvPrice.getText().toString().trim())
                    .order(event.getOrder())
                    .start();
            // Finishing here removes this screen before any later payment, so only the member-card
            // branch continues on this screen.
            finish();
        }
    }

    public void onEventMainThread(CancelOrderEvent event) {
        // Calls the base back handling directly, skipping this class's override so no second
        // cancel request is sent.
        super.onBackPressed();
    }

    /**
     * Keeps the saved case id and creates the order from it, the mobile from the last pay click
     * and the current user. Gender and age are sent as strings, so gender 1 and age 30 become "1"
     * and "30". The stop-insurance flag is 1 only when that layout is selected.
     */
    public void onEventMainThread(SaveCasebookSuccessEvent event) {
        caseId = event.getCaseId();

        User user = userManager.getUser();
        String gender = String.valueOf(user.getGender());
        String age = String.valueOf(user.getAge());

        orderTask.createVisitOrder(
                orderType,
                doctor.getConsultantId(),
                address.getId(),
                accessVisitTimeData.getDate(),
                accessVisitTimeData.getSegment(),
                caseId,
                mobile,
                user.getName(),
                gender,
                age,
                address.isTemporary(),
                address.isMedicare(),
                address.getMedicarePrice(),
                layoutStopInsurance.isSelected() ? 1 : 0);
    }

    /**
     * Passes the removed image's file path on to the case task.
     */
    public void onEventMainThread(RemoveImageEvent imageEvent) {
        caseTask.removeEvent(imageEvent.getFilePath());
    }

    /**
     * Needs order to be set, which only the CreateOrderEvent handler does. The second orderType
     * call writes the same extra again, so this screen's orderType is the value the success screen
     * receives.
     */
    public void onEventMainThread(RequestPaySuccessEvent event) {
        PayOrderSuccessActivity_.intent(this)
                .orderTitle(doctor.getName() + getString(R.string.title_order_type_visit))
                .orderType(order.getType())
                .consultantId(order.getConsultantId())
                .doctorName(order.getConsultantName())
                .orderPrice(tvPrice.getText().toString().trim())
                .orderId(order.getId())
                .orderHospital(doctor.getHospitalName())
                .orderDepartment(doctor.getDepartmentName())
                .orderTime(tvTime.getText().toString())
                .isProxy(isProxy)
                .orderAddress(address.getName())
                .orderType(orderType)
                .start();
    }

    @Override
    public void onBackPressed() {
        // With no order yet, back behaves normally. Otherwise back only asks for cancellation, and
        // the screen closes when the CancelOrderEvent handler runs.
        if (order == null) {
            super.onBackPressed();
        } else {
            orderTask.requestCancelOrder(order.getId(), order.getType(), order.getBusinessType());
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration is what lets the onEventMainThread methods receive events on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the doctor, hospital, visit date and slot passed in as extras, fills the customer block
 * and phone from the account service, and turns the confirmed form into a proxy order request. The
 * customer block is edited in a child screen started with request code 1, and a RESULT_OK return
 * re-reads the account data. submitOrder only sends the request. The activity registers with
 * EventBus in onCreate and waits for OrderCreatedEvent2 on the main thread, which opens the detail
 * screen for the new order id and closes this one. The subclass ConfirmProxyOrderActivity_ binds
 * the views, extras and beans before init runs.
 */
package com.torlelio.customermobile.activity.proxy;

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
import com.torlelio.customermobile.event.OrderCreatedEvent2;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.SetOrderCustomerInfoActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.util.MobileUtils;

import de.greenrobot.event.EventBus;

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
 * 确认代约预约单
 */
@EActivity(R.layout.activity_confirm_proxy_order)
public class ConfirmProxyOrderActivity extends BaseActivity {

    /**
     * Indexed by the visit segment: 0 gives the forenoon label, 1 afternoon and 2 night. Any other
     * segment makes init throw ArrayIndexOutOfBoundsException.
     */
    private final static int[] timeSlotLabels = {R.string.text_forenoon, R.string.text_afternoon, R.string.text_night};

    /**
     * Read from the "accessVisitTimeData" extra. init and submitOrder dereference it without a
     * null check, as they do doctor and hospitalAddress, so the caller has to supply all three.
     */
    @Extra
    AccessVisitTimeData visitTimeData;

    @Extra
    HospitalAddress hospitalAddress;

    @Extra
    Doctor doctor;

    @ViewById
    TextView nameView;

    @ViewById
    TextView hospitalView;

    @ViewById
    TextView departmentView;

    @ViewById
    TextView timeView;

    @ViewById
    TextView addressView;

    /**
     * Made visible when submit rejects the phone, and hidden again on the next touch of the phone
     * field.
     */
    @ViewById
    View phoneTipView;

    /**
     * Prefilled with the account's mobile on every refresh; its trimmed text is what submitOrder
     * sends.
     */
    @ViewById
    EditText mobileInput;

    @ViewById
    TextView customerNameView;

    @ViewById
    TextView customerGenderView;

    @ViewById
    TextView customerAgeView;

    @ViewById
    TextView tipView;

    @ViewById
    LinearLayout addressLayout;

    /**
     * Read fresh on each refresh and on each submit, so edits saved by the customer info screen
     * show up without extra state here.
     */
    @Bean
    AccountInfoService userService;

    /**
     * Sends the proxy order; success comes back as OrderCreatedEvent2, not as a return value.
     */
    @Bean
    OrderService3 proxyOrderService;

    @StringRes(R.string.text_gender_female)
    protected String femaleText;

    @StringRes(R.string.text_gender_male)
    protected String maleText;

    @StringRes(R.string.text_age_unit)
    protected String ageUnitText;

    /**
     * Same object as this activity, kept so the anonymous ClickableSpan can start the browser and
     * read resources.
     */
    private Context context;
    private String phone;

    /**
     * Runs after the subclass has bound the views. For segment 1 the time row reads the visit
     * date, a space and the afternoon label.
     */
    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);
        context = this;
        nameView.setText(doctor.getName());
        hospitalView.setText(doctor.getHospitalName());
        departmentView.setText(doctor.getDepartmentName());
        timeView.setText(visitTimeData.getDate() + " " + getString(timeSlotLabels[visitTimeData.getSegment()]));
        addressView.setText(hospitalAddress.getName());
        // The address text is still set above, but the whole address row stays hidden.
        addressLayout.setVisibility(View.GONE);
        refreshCustomerInfo();

        //点击此处，链接到常见问题
        try {
            // If anything in this block throws, the tip keeps the text from the layout. One case
            // is a string shorter than nine characters, because setSpan then gets a start past the
            // end.
            String text =context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString spannableString = new SpannableString(text);
            // The span covers offset 9 to the end of the tip, so the first nine characters stay
            // plain and only the rest opens the FAQ page in the in-app browser.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(context)
                            .title(context.getString(R.string.title_visit_order_faq))
                            .url("http://api.clinic.example/meta?m=visitNotice")
                            .start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link blue and without the default underline.
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 9, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the link from flashing a background color when tapped.
            tipView.setHighlightColor(Color.TRANSPARENT);
            tipView.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }
    }

    @OnActivityResult(1)
    protected void onCustomerInfoResult(int resultCode, Intent data) {
        // A cancelled edit leaves the customer views as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        refreshCustomerInfo();
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still takes focus, moves the
     * cursor and opens the keyboard.
     */
    @Touch(R.id.etMobile)
    protected boolean onPhoneTouch() {
        if (phoneTipView.getVisibility() == View.VISIBLE) {
            phoneTipView.setVisibility(View.GONE);
        }
        return false;
    }

    @Click(R.id.layoutCustomerInfo)
    protected void openCustomerInfo() {
        // Request code 1 must match the @OnActivityResult(1) handler above.
        SetOrderCustomerInfoActivity_.intent(this).startForResult(1);
    }


    @Click(R.id.tvConfirm)
    protected void submitOrder() {
        // Trimming first means a phone of only spaces counts as empty.
        phone = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.tip_order_phone_empty, Toast.LENGTH_SHORT).show();
            phoneTipView.setVisibility(View.VISIBLE);
            return;
        }

        //验证格式
        if (!MobileUtils.isValidMobile(phone)) {
            // A number that fails the format check is rejected the same way as an empty one: a
            // toast, and the tip is shown.
            Toast.makeText(this, R.string.error_mobile_invalid, Toast.LENGTH_SHORT).show();
            phoneTipView.setVisibility(View.VISIBLE);
            return;
        }

        // The customer name must be set, usually through the customer info screen, before any
        // request is sent.
        User user = userService.getUser();
        String name = user.getName();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.tip_customer_info_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Gender and age are sent as decimal strings; an age of 30 becomes "30".
        String gender = String.valueOf(user.getGender());
        String age = String.valueOf(user.getAge());

        // Sends the request and returns at once. Navigation happens only when OrderCreatedEvent2
        // arrives.
        proxyOrderService.createProxyOrder(doctor.getConsultantId(), hospitalAddress.getId(), visitTimeData.getDate(), visitTimeData.getSegment(), "", phone, name, gender, age);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so the handler below receives
        // events only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the detail for the new order id with the doctor's consultant id, then finishes so Back
     * does not return to the submitted form.
     */
    public void onEventMainThread(OrderCreatedEvent2 event) {
        ProxyOrderDetailActivity_.intent(this)
                .withConsultantId(doctor.getConsultantId())
                .withOrderId(event.getOrder().getId())
                .start();
        finish();
    }

    /**
     * Gender 1 shows the male label and any other value the female label. An age of 0 leaves the
     * age view with its previous text. The mobile overwrites anything typed into the phone field.
     */
    private void refreshCustomerInfo() {
        User user = userService.getUser();
        customerNameView.setText(user.getName());
        customerGenderView.setText(user.getGender() == 1 ? maleText : femaleText);
        if (user.getAge() != 0) {
            customerAgeView.setText(user.getAge() + ageUnitText);
        }
        //手机
        if(userService.getUser() !=null){
            mobileInput.setText(userService.getUser().getMobile());
        }

    }
}

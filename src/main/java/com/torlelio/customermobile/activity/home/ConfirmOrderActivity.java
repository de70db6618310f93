/*
 * Shows a summary of one pending order, lets the user fix the contact phone, patient details and
 * case record, then asks OrderTask to create the order. Which rows appear, what the price label
 * says and which creation call is made all depend on the orderType extra. init fills the views
 * once the layout is bound. The two startForResult calls come back through the matching
 * @OnActivityResult handlers. Results arrive as EventBus events, delivered on the main thread
 * while the activity is registered between onCreate and onDestroy; a CreateOrderEvent hands the
 * data on to CreateOrderActivity and closes this screen.
 */
package com.torlelio.customermobile.activity.home;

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

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.CreateOrderFailEvent;
import com.torlelio.customermobile.event.GetPhoneSettingsEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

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
 * 确认下单Activity
 */
@EActivity(R.layout.activity_confirm_order)
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Set to this activity in init, so the clickable span's anonymous class can reach resources
     * and start the browser.
     */
    private Context context;

    @StringRes(R.string.text_gender_male)
    protected String TEXT_MALE;
    @StringRes(R.string.text_gender_female)
    protected String TEXT_FEMALE;
    @StringRes(R.string.text_age_unit)
    protected String TEXT_AGE_UNIT;

    /**
     * Branch selector for init, onPayClick and the CreateOrderEvent handler; the code handles the
     * values 0, 1, 2, 3 and 5 explicitly.
     */
    @Extra
    int orderType;
    @Extra
    String doctorName;
    @Extra
    String avatar;
    @Extra
    int consultantId;
    @Extra
    String durationId;
    @Extra
    String orderId;
    @Extra
    String arrangeId;
    @Extra
    String addressId;
    @Extra
    String addressName;
    @Extra
    String hospital;
    @Extra
    String department;
    @Extra
    int price;
    @Extra
    String duration;
    @Extra
    int durationDay;
    @Extra
    int timeLimit;
    @Extra
    int questionLimit;
    @Extra
    String mobile;
    @Extra
    String day;
    @Extra
    String showTime;
    @Extra
    String showDuration;
    @Extra
    String showPrice;
    /**
     * Only shown when above zero; it is formatted into the order notice text.
     */
    @Extra
    double registerFee;
    @Extra
    long countdown;
    @ViewById
    TextView tvCustomerName;
    @ViewById
    TextView tvCustomerGender;
    @ViewById
    TextView tvCustomerAge;
    @ViewById
    TextView tvType;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvDuration;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvTimeLimit;
    @ViewById
    TextView tvOrderNoticeTip;
    @ViewById
    LinearLayout layoutOrderNoticeTip;
    @ViewById
    LinearLayout layoutPhoneEdit;
    @ViewById
    TextView tvQuestionLimit;
    @ViewById
    TextView tvPriceTip;
    @ViewById
    ClearEditText etMobile;
    @ViewById
    LinearLayout layoutTime;
    @ViewById
    LinearLayout layoutTimeLimit;
    @ViewById
    LinearLayout layoutQuestionLimit;
    @ViewById
    LinearLayout layoutDuration;
    @ViewById
    LinearLayout layoutAddress;
    @ViewById
    TextView tvCasebookInfo;
    @ViewById
    TextView tvTip;
    @ViewById
    View viewCasebookTip;
    @ViewById
    View viewPhoneTip;
    @ViewById
    TextView tvConfirm;
    /**
     * When 1, the confirm button shows the paused text and onPayClick returns at once.
     */
    @Extra
    int isPause;
    @Extra
    int isSpecial;
    @Extra
    String doctorTitle;
    /**
     * When true, the precomputed showTime, showDuration and showPrice strings replace the values
     * init would otherwise build.
     */
    @Extra
    boolean isFromOrderDetail;

    /**
     * Stay null until the case-record editor returns RESULT_OK; an empty caseId blocks payment in
     * onPayClick.
     */
    private String caseId;
    private String caseContent;
    private ArrayList<String> caseImages;

    @Bean
    OrderTask orderTask;

    @Bean
    LoginUserManager userManager;

    private DecimalFormat mFormat = new DecimalFormat("00");


    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);

        context = this;

        tvName.setText(doctorName);

        // Types 1, 3 and 5 share the address row and hide the duration row; only type 1 gets the
        // visit label, while 3 and 5 share the expert label.
        if (orderType == 1 || orderType == 3 || orderType == 5) {

            if(orderType == 1) {
                tvType.setText(getString(R.string.text_order_type_visit));
            } else {
                tvType.setText(getString(R.string.text_order_type_expert));
            }

            // Type 5 has no fixed slot, so it shows the not-yet-appointed text and the deposit
            // price label instead of a day and period.
            if (orderType != 5) {

                StringBuffer timeBuffer = new StringBuffer();
                timeBuffer.append(day + " ");
                // durationDay picks the half of the day: 0 gives forenoon, 1 afternoon, and any
                // other value night; for example day "x" with 1 gives "x " plus the afternoon
                // text.
                if (durationDay == 0) {
                    timeBuffer.append(getString(R.string.text_forenoon));
                } else if (durationDay == 1) {
                    timeBuffer.append(getString(R.string.text_afternoon));
                } else {
                    timeBuffer.append(getString(R.string.text_night));
                }
                if (isFromOrderDetail) {
                    tvTime.setText(showTime);
                } else {
                    tvTime.setText(timeBuffer.toString());
                }
                tvPriceTip.setText(getString(R.string.title_visit_order_price));

            } else {
                tvTime.setText(getString(R.string.text_top_expert_date_un_appoint));
                tvPriceTip.setText(getString(R.string.title_top_expert_order_deposit_price));
            }

            tvAddress.setText(addressName);
            layoutDuration.setVisibility(View.GONE);
            // Formats the whole-number price, for example 50 becomes "¥50".
            tvPrice.setText(String.format("¥%d", price));

        } else if (orderType == 2) {

            tvType.setText(getString(R.string.text_order_type_phone));
            if (isFromOrderDetail) {
                tvTime.setText(showTime);
                tvDuration.setText(showDuration);

            } else {
                // For a phone order the time row combines the day and duration extras, separated
                // by one space.
                tvTime.setText(day + " " + duration);
            }
            layoutAddress.setVisibility(View.GONE);
            tvPriceTip.setText(getString(R.string.title_phone_order_price));
            tvPrice.setText(String.format("¥%d", price));
            // Here timeLimit is shown in minutes, for example 15 gives "15" followed by the minute
            // unit text.
            tvDuration.setText(String.format("%d" + getString(R.string.text_minute_unit), timeLimit));

        } else if (orderType == 0) {

            tvType.setText(R.string.text_order_type_consult);
            tvPriceTip.setText(getString(R.string.title_visit_order_price));

            layoutTime.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.GONE);
            layoutDuration.setVisibility(View.GONE);

            // A zero price is shown as the free text instead of "¥0".
            if (price != 0) {
                tvPrice.setText(String.format("¥%d", price));
            } else {
                tvPrice.setText(R.string.text_free);
            }

            if (orderType == 0) {
                // The time-limit row stays hidden when timeLimit is 0; the question-limit row is
                // always shown, with the no-limit text when questionLimit is 0.
                if (timeLimit != 0) {
                    layoutTimeLimit.setVisibility(View.VISIBLE);
                    tvTimeLimit.setText(String.format("%d" + getString(R.string.text_limit_time_unit), timeLimit));
                }
                layoutQuestionLimit.setVisibility(View.VISIBLE);
                if (questionLimit != 0) {
                    tvQuestionLimit.setText(String.format("%d" + getString(R.string.text_limit_question_unit), questionLimit));
                } else {
                    tvQuestionLimit.setText(R.string.text_limit_question_no);
                }
            }
        }

        tvHospital.setText(hospital);
        tvDepartment.setText(department);
        setCustomerInfoView();

        // Runs after the per-type branches, so for orders opened from the detail screen showPrice
        // overrides whatever price those branches wrote.
        if (isFromOrderDetail) {
            tvPrice.setText(showPrice);
        }

        // The notice row stays hidden unless the fee is above zero; isSpecial only chooses between
        // the two notice templates.
        if (registerFee > 0) {
            layoutOrderNoticeTip.setVisibility(View.VISIBLE);
            if (isSpecial == 0) {
                tvOrderNoticeTip.setText(String.format(getString(R.string.text_order_notice_is_not_special), registerFee));
            } else {
                tvOrderNoticeTip.setText(String.format(getString(R.string.text_order_notice_is_special), registerFee));
            }
        }


        // Phone orders take their number from the mobile extra, so only other types show the
        // editable field, pre-filled with the logged-in user's number when a user exists.
        if (orderType != 2) {
            layoutPhoneEdit.setVisibility(View.VISIBLE);
            if (userManager.getUser() != null) {
                etMobile.setText(userManager.getUser().getMobile());

            }
        }

        // The span from character offset 8 to the end of the tip string opens the FAQ page in the
        // in-app browser; the span is drawn blue with no underline.
        try {
            String tipsStr = context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString ss = new SpannableString(tipsStr);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(context)
                            .title(context.getString(R.string.title_visit_order_faq))
                            .url("http://api.clinic.example/meta?m=visitNotice")
                            .start();
                }
            }, 8, tipsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A transparent highlight stops the link area flashing a color when tapped;
            // LinkMovementMethod is what makes the ClickableSpan receive clicks.
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(ss);
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        // Only the text and background change here; the click is still delivered and onPayClick
        // ignores it.
        if (isPause == 1) {
            tvConfirm.setText(R.string.text_service_pause);
            tvConfirm.setBackgroundResource(R.drawable.bg_circle_corner_gray);
        }
    }


    //设置就诊人信息
    private void setCustomerInfoView() {
        // Shared by init and the 10001 result handler, so returning from the patient-info screen
        // redraws the name, gender and age from the current user.
        User user = userManager.getUser();
        tvCustomerName.setText(user.getName());
        // Gender code 1 shows the male text; any other value shows the female text.
        tvCustomerGender.setText(user.getGender() == 1 ? TEXT_MALE : TEXT_FEMALE);
        // An age of 0 leaves the age view as it was, so no "0" plus the age unit is shown.
        if (user.getAge() != 0) {
            tvCustomerAge.setText(user.getAge() + TEXT_AGE_UNIT);
        }
    }

    /**
     * Hides the phone warning once the field is touched; returning false lets the EditText still
     * handle the touch normally.
     */
    @Touch(R.id.et_mobile)
    protected boolean onEditMobileClick() { //隐藏手机号提示
        if (viewPhoneTip.getVisibility() == View.VISIBLE) {
            viewPhoneTip.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Request code 10001 pairs with updateCustomerInfo.
     */
    @Click(R.id.layout_customer_info)
    protected void onCustomerInfoClick() { //更新就诊人信息
        SetOrderCustomerInfoActivity_.intent(this).startForResult(10001);
    }

    /**
     * Passes the current case values so the editor opens pre-filled; request code 10005 pairs with
     * addCasebookResult.
     */
    @Click(R.id.layout_casebook_info)
    protected void onCasebookClick() { //编辑病历
        viewCasebookTip.setVisibility(View.GONE);
        EditCasebookActivity_.intent(this).consultantId(consultantId).caseId(caseId).content(caseContent).imageList(caseImages)
                .startForResult(10005);
    }

    /**
     * Checks run in order and stop at the first failure: service pause, phone number (non-phone
     * orders only), case record, then patient name; only after all of them is one create call
     * made.
     */
    @Click(R.id.tv_confirm)
    protected void onPayClick() { //立即支付
        if (isPause == 1) {
            return;
        }
        //非电话咨询订单取输入的手机号
        if (orderType != 2) {
            // For non-phone orders the typed number, trimmed, overwrites the mobile extra, so
            // CreateOrderActivity later receives what the user entered.
            mobile = etMobile.getText().toString().trim();
        }

        if (orderType != 2) {
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(this, R.string.tip_order_phone_empty, Toast.LENGTH_SHORT).show();
                viewPhoneTip.setVisibility(View.VISIBLE);
                return;
            } else if (mobile.length() < 11) {
                Toast.makeText(this, R.string.error_mobile_invalid, Toast.LENGTH_SHORT).show();
                viewPhoneTip.setVisibility(View.VISIBLE);
                return;
            }
        }

        // A missing case record is logged to Flurry before the warning, and the tip view is shown
        // to point at the case-record row.
        if (TextUtils.isEmpty(caseId)) {
            FlurryAgent.logEvent("NoCasebookClickPayEvent");
            Toast.makeText(this, R.string.tip_casebook_empty, Toast.LENGTH_SHORT).show();
            viewCasebookTip.setVisibility(View.VISIBLE);
            return;
        }

        User user = userManager.getUser();
        String name = user.getName();
        if(TextUtils.isEmpty(name)){
            Toast.makeText(this, R.string.tip_customer_info_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Gender and age are sent as strings of their numeric values, for example age 30 becomes
        // "30".
        String gender = String.valueOf(user.getGender());
        String age = String.valueOf(user.getAge());

        //创建订单
        if (orderType == 2) {
            // Each order type uses its own creation call; any type not listed, including 1, falls
            // to createVisitOrder, which also receives orderType itself.
            orderTask.createPhoneOrder(consultantId, day, durationId, mobile, caseId, name, gender, age);
        }  else if(orderType == 3) {
            orderTask.createExpertOrder(consultantId, arrangeId, mobile, caseId, name, gender, age);
        } else if(orderType == 5) {
            orderTask.createTopExpertOrder(consultantId, mobile, caseId, name, gender, age);
        }else if(orderType == 0) {
            orderTask.createConsultOrder(consultantId, caseId, mobile, name, gender, age);
        } else {
            orderTask.createVisitOrder(orderType, consultantId, addressId, day, durationDay, caseId, mobile, name, gender, age, 0, 0, "");
        }
    }

    @OnActivityResult(10001) //更新就诊人信息
    protected void updateCustomerInfo(int resultCode, Intent data) {
        // Anything other than RESULT_OK, such as backing out, leaves the shown patient info
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            setCustomerInfoView();
        }
    }

    @OnActivityResult(10005)
    protected void addCasebookResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The editor's result keys are case_id, content and images; an empty case_id resets
            // the row to the default text in the lighter color.
            caseId = data.getStringExtra("case_id");
            caseContent = data.getStringExtra("content");
            caseImages =data.getStringArrayListExtra("images");
            if (TextUtils.isEmpty(caseId)) {
                tvCasebookInfo.setTextColor(getResources().getColor(R.color.black_fifty));
                tvCasebookInfo.setText(getString(R.string.text_casebook_default_info));
            } else {
                tvCasebookInfo.setTextColor(getResources().getColor(R.color.black_eighty));
                tvCasebookInfo.setText(getString(R.string.text_casebook_added_info));
            }
        }
    }

    /**
     * Updates the price and minute-based duration from phone settings carried by the event.
     */
    public void onEventMainThread(GetPhoneSettingsEvent event) { //获取电话咨询设置
        tvPrice.setText(String.format("¥%d", event.getPrice()));
        tvDuration.setText(String.format("%d" + getString(R.string.text_minute_unit), event.getTimeLimit()));
    }

    /**
     * Posts an update to the main tabs and logs the order type before navigating; types outside 0,
     * 1, 2, 3 and 5 get the post and log but stay on this screen.
     */
    public void onEventMainThread(CreateOrderEvent event) {
        EventBus.getDefault().post(new UpdateMainTabFragementEvent());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderType", String.valueOf(orderType));
        FlurryAgent.logEvent("CreateOrderEvent", hashMap);
        // Types 1 and 3 pass the address and slot details; the shown price is read back from
        // tvPrice, so it includes any showPrice override.
        if (orderType == 1 || orderType == 3) {
            CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctorName).consultantId(consultantId)
                    .caseId(caseId)
                    .addressId(addressId)
                    .day(day).durationDay(durationDay)
                    .hospital(hospital)
                    .department(department)
                    .addressName(addressName)
                    .showPrice(tvPrice.getText().toString().trim())
                    .order(event.getOrder())
                    .start();
            // Finishing removes this screen from the back stack, so Back from the created order
            // does not return to a confirm page for the same order.
            finish();
        } else if (orderType == 2) {
            CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctorName).consultantId(consultantId)
                    .caseId(caseId)
                    .durationId(durationId).day(day).mobile(mobile)
                    .hospital(hospital)
                    .department(department)
                    .duration(duration)
                    .showPrice(tvPrice.getText().toString().trim())
                    .order(event.getOrder())
                    .start();
            finish();
        } else if (orderType == 5) {
            // Type 5 passes the raw price as the top-expert value instead of the shown price text.
            CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctorName).consultantId(consultantId)
                    .caseId(caseId)
                    .hospital(hospital)
                    .department(department)
                    .addressName(addressName)
                    .priceTopExpert(price)
                    .order(event.getOrder())
                    .start();
            finish();
        } else if (orderType == 0) {
            // The consult type also passes the new order's id, plus the limits and title it needs
            // to show.
            CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctorName).consultantId(consultantId)
                    .caseId(caseId)
                    .avatar(avatar)
                    .hospital(hospital)
                    .department(department)
                    .orderPrice(price)
                    .order(event.getOrder())
                    .orderId(event.getOrder().getId())
                    .timeLimit(timeLimit)
                    .questionLimit(questionLimit)
                    .doctorTitle(doctorTitle)
                    .start();
            finish();
        }
    }

    public void onEventMainThread(CreateOrderFailEvent event) {

    }

    /**
     * Registration here and unregistration in onDestroy bound when the onEventMainThread handlers
     * receive events.
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

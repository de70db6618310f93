/*
 * Shows an order-confirmation screen built from intent extras, then checks the contact mobile,
 * casebook and customer name before submitting the order through OrderTask. The create call is
 * chosen by orderType and isProxy. init() fills the views once the layout is bound. The
 * customer-info and casebook screens are opened for results: one refreshes the customer block, the
 * other stores caseId, caseContent and caseImages. The activity is on the default EventBus from
 * onCreate to onDestroy, so CreateOrderEvent and GetPhoneSettingsEvent reach it on the main
 * thread; a successful creation opens a follow-up screen for the same orderType and closes this
 * one.
 */
package com.torlelio.customermobile.activity.home;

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
import com.torlelio.customermobile.model.HospitalAddress;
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
 * 问诊、私人专家确认订单
 */
@EActivity(R.layout.activity_confirm_visit_order)
public class ConfirmVisitOrderActivity extends BaseActivity {
    /**
     * Drives the labels, which sections show, which OrderTask create call runs and which follow-up
     * screen opens. Values 2, 5, 3 and 0 each have their own submit branch, and any other value
     * takes the visit path.
     */
    @Extra
    int orderType;
    @Extra
    String orderId;
    @Extra
    String doctorName;
    @Extra
    String avatar;
    @Extra
    String hospital;
    @Extra
    String department;
    @Extra
    int consultantId;
    @Extra
    String arrangeId;
    @Extra
    String durationId;
    @Extra
    String day;
    @Extra
    String duration;
    /**
     * Half-day slot added to day in init: 0 gives the forenoon label, 1 the afternoon label and
     * any other value the night label. The raw value is also sent with visit and proxy orders.
     */
    @Extra
    int durationDay;
    @Extra
    String mobile;
    @Extra
    HospitalAddress hospitalAddress;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvCustomerName;
    @ViewById
    TextView tvCustomerAge;
    @ViewById
    TextView tvCustomerGender;
    @ViewById
    TextView tvType;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvDuration;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvRegisterPrice;
    @ViewById
    LinearLayout layoutDuration;
    @ViewById
    LinearLayout layoutRegisterPrice;
    @ViewById
    LinearLayout layoutPhoneEdit;
    //时间限制
    @ViewById
    LinearLayout layoutTimeLimit;
    //提问限制
    @ViewById
    LinearLayout layoutQuestionLimit;
    @ViewById
    LinearLayout layoutVisitPriceInfo;
    @ViewById
    TextView tvTimeLimit;
    @ViewById
    TextView tvQuestionLimit;
    @ViewById
    LinearLayout layoutOrderNoticeTip;
    //预约须知
    @ViewById
    TextView tvOrderNoticeTip;
    //提交
    @ViewById
    TextView tvConfirm;
    @ViewById
    TextView tvCasebookInfo;
    @ViewById
    View viewCasebookTip;
    @ViewById
    View viewPhoneTip;
    //编辑手机
    @ViewById
    ClearEditText etMobile;
    @ViewById
    LinearLayout layoutAddress;
    @ViewById
    LinearLayout layoutTime;
    @Bean
    LoginUserManager userManager;
    @Extra
    long countdown;
    @Extra
    String showDuration;
    @Extra
    String showPrice;
    @Extra
    String showTime;
    @Extra
    int timeLimit;
    @Extra
    int questionLimit;
    /**
     * When true, the passed showTime and showPrice replace the time and price text built from day,
     * durationDay and hospitalAddress.
     */
    @Extra
    boolean isFromOrderDetail;
    /**
     * For types other than 2, 5, 3 and 0, this sends the order through the proxy create call and
     * opens the proxy detail screen afterwards. It also relabels the confirm button.
     */
    @Extra
    boolean isProxy;

    @StringRes(R.string.text_gender_male)
    protected String TEXT_MALE;
    @StringRes(R.string.text_gender_female)
    protected String TEXT_FEMALE;
    @StringRes(R.string.text_age_unit)
    protected String TEXT_AGE_UNIT;
    private Context context;
    @ViewById
    TextView tvTip;
    /**
     * Null until the casebook screen returns RESULT_OK; onPayClick refuses to submit while it is
     * empty.
     */
    private String caseId;
    private String caseContent;
    private ArrayList<String> caseImages;
    /**
     * A value of 1 greys out the confirm button and makes onPayClick return at once.
     */
    @Extra
    int isPause;
    @Extra
    String doctorTitle;

    private DecimalFormat mFormat = new DecimalFormat("00");
    @Bean
    OrderTask orderTask;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);
        context = this;
        tvName.setText(doctorName);
        // Only types 1 and 4 get the visit label; every other type, including 0, 2, 3 and 5, gets
        // the expert label.
        if (orderType == 1 || orderType == 4) {
            tvType.setText(getString(R.string.text_order_type_visit));
        } else {
            tvType.setText(getString(R.string.text_order_type_expert));
        }
        // Type 5 shows the not-appointed text instead of a date. Other types show day, a space and
        // a slot label: with durationDay 1 the text is day followed by the afternoon string.
        if (orderType != 5) {
            //选择的日期
            StringBuffer timeBuffer = new StringBuffer();
            timeBuffer.append(day + " ");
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
        } else {
            tvTime.setText(getString(R.string.text_top_expert_date_un_appoint));
        }
        tvAddress.setText(hospitalAddress.getName());
        // The duration row is always hidden here, though GetPhoneSettingsEvent still writes into
        // tvDuration.
        layoutDuration.setVisibility(View.GONE);
        tvPrice.setText(String.format("¥%d", hospitalAddress.getPrice()));
        // Type 4 shows the price as a register fee and hides the visit price block.
        if (orderType == 4) {
            tvRegisterPrice.setText(String.format(getString(R.string.text_price), hospitalAddress.getPrice()));
            layoutRegisterPrice.setVisibility(View.VISIBLE);
            layoutVisitPriceInfo.setVisibility(View.GONE);
            // The medicare notice shows only when the medicare price is non-empty and parses to a
            // non-zero number; a non-numeric value leaves the notice hidden.
            try {
                if (!TextUtils.isEmpty(hospitalAddress.getMedicarePrice()) && Double.parseDouble(hospitalAddress.getMedicarePrice()) != 0d) {
                    layoutOrderNoticeTip.setVisibility(View.VISIBLE);
                    tvOrderNoticeTip.setText(String.format(getString(R.string.text_order_notice_coop_register_fee), Double.parseDouble(hospitalAddress.getMedicarePrice())));
                }
            } catch (NumberFormatException e) {
            }
        }
        tvHospital.setText(hospital);
        tvDepartment.setText(department);
        setCustomerInfoView();
        // This runs after the price was set from hospitalAddress, so the passed showPrice wins.
        if (isFromOrderDetail) {
            tvPrice.setText(showPrice);
        }
        //根据是否特殊医院显示不同的预约须知
        if (orderType != 4 && hospitalAddress.getRegisterFee() > 0) {
            layoutOrderNoticeTip.setVisibility(View.VISIBLE);
            //表示普通医院
            if (hospitalAddress.getIsSpecial() == 0) {
                tvOrderNoticeTip.setText(String.format(getString(R.string.text_order_notice_is_not_special), hospitalAddress.getRegisterFee()));
            } else {
                tvOrderNoticeTip.setText(String.format(getString(R.string.text_order_notice_is_special), hospitalAddress.getRegisterFee()));
            }
        }
        // Type 2 never shows the phone field and submits the mobile extra as passed. Other types
        // prefill the field from the logged-in user, if any, and read it back on submit.
        if (orderType != 2) {
            layoutPhoneEdit.setVisibility(View.VISIBLE);
            if (userManager.getUser() != null) {
                etMobile.setText(userManager.getUser().getMobile());
            }
        }
        // Makes the characters from index 8 to the end of the FAQ tip a blue, non-underlined link
        // that opens the FAQ page in the in-app browser. Any exception here, such as setSpan
        // throwing for a string shorter than 8 characters, leaves the tip as the layout set it.
        try {
            String tipsStr = context.getResources().getString(R.string.tip_visit_order_faq);
            SpannableString spannableString = new SpannableString(tipsStr);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(context).title(context.getString(R.string.title_visit_order_faq))
                            .url("http://api.clinic-service.example/meta?m=visitNotice").start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.blue)); //设置颜色
                    ds.setUnderlineText(false); //设置下划线
                }
            }, 8, tipsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight avoids a coloured box on tap, and LinkMovementMethod is what
            // lets the ClickableSpan receive clicks.
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(spannableString);
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        //支持暂停服务
        if (isPause == 1) {
            tvConfirm.setText(R.string.text_service_pause);
            tvConfirm.setBackgroundResource(R.drawable.bg_circle_corner_gray);
        }

        // This is checked after isPause, so a paused proxy order gets the create label but keeps
        // the grey background.
        if (isProxy) {
            tvConfirm.setText(R.string.text_confirm_create_order);
        }
    }

    /**
     * Reads the user from LoginUserManager on every call, so it picks up edits after the
     * customer-info screen returns. Gender 1 shows male and any other value female; an age of 0
     * leaves the age view unchanged.
     */
    private void setCustomerInfoView() {
        User user = userManager.getUser();
        tvCustomerName.setText(user.getName());
        tvCustomerGender.setText(user.getGender() == 1 ? TEXT_MALE : TEXT_FEMALE);
        if (user.getAge() != 0) {
            tvCustomerAge.setText(user.getAge() + TEXT_AGE_UNIT);
        }

    }

    /**
     * Hides the phone warning on touch. Returning false lets the touch carry on to the edit text,
     * so it still takes focus.
     */
    @Touch(R.id.et_mobile)
    protected boolean onEditMobileClick() {
        if (viewPhoneTip.getVisibility() == View.VISIBLE) {
            viewPhoneTip.setVisibility(View.GONE);
        }
        return false;
    }

    @Click(R.id.layout_customer_info)
    protected void onCustomerInfoClick() {
        // Request code 10001 is handled by updateCustomerInfo.
        SetOrderCustomerInfoActivity_.intent(this).startForResult(10001);
    }

    @Click(R.id.layout_casebook)
    protected void onCasebookClick() {
        viewCasebookTip.setVisibility(View.GONE);
        // Passes the current case id, content and images, which are null before the first result.
        // Request code 10005 is handled by addCasebookResult.
        EditCasebookActivity_.intent(this).consultantId(consultantId).caseId(caseId).content(caseContent).imageList(caseImages).startForResult(10005);
    }

    @Click(R.id.tv_confirm)
    protected void onPayClick() {
        if (isPause == 1) {
            return;
        }
        // Non-phone types overwrite the mobile extra with the trimmed field text.
        if (orderType != 2) {
            //问诊，需要输入手机号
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

        // Checks run in the order mobile, casebook, customer name. Each failure shows a toast and
        // stops before any request is sent.
        if (TextUtils.isEmpty(caseId)) {
            FlurryAgent.logEvent("NoCasebookClickPayEvent");
            Toast.makeText(this, R.string.tip_casebook_empty, Toast.LENGTH_SHORT).show();
            viewCasebookTip.setVisibility(View.VISIBLE);
        } else {
            User user = userManager.getUser();
            String customerName = user.getName();
            if (TextUtils.isEmpty(customerName)) {
                Toast.makeText(this, R.string.tip_customer_info_invalid, Toast.LENGTH_SHORT).show();
            } else {
                // Gender and age are sent as strings, so gender 1 and age 30 become "1" and "30".
                String gender = String.valueOf(user.getGender());
                String age = String.valueOf(user.getAge());
                // The branches are tested in this order, so isProxy only matters for types other
                // than 2, 5, 3 and 0.
                if (orderType == 2) {
                    // 多点执业
                    orderTask.createPhoneOrder(consultantId, day, durationId, mobile, caseId, customerName, gender, age);
                } else if (orderType == 5) {
                    // 顶级专家
                    orderTask.createTopExpertOrder(consultantId, mobile, caseId, customerName, gender, age);
                } else if (orderType == 3) {
                    // 私人专家
                    orderTask.createExpertOrder(consultantId, arrangeId, mobile, caseId, customerName, gender, age);
                } else if (orderType == 0) {
                    //在线问答
                    orderTask.createConsultOrder(consultantId, caseId, mobile, customerName, gender, age);
                } else if (isProxy) {
                    //代预约
                    orderTask.createVisitProxyOrder(consultantId, hospitalAddress.getId(), day, durationDay, caseId, mobile, customerName, gender, age);
                } else {
                    //就诊、专家门诊
                    orderTask.createVisitOrder(orderType, consultantId, hospitalAddress.getId(), day, durationDay, caseId, mobile, customerName, gender, age, hospitalAddress.isTemporary(), hospitalAddress.isMedicare(), hospitalAddress.getMedicarePrice());
                }
            }
        }
    }

    @OnActivityResult(10001)
    protected void updateCustomerInfo(int resultCode, Intent data) {
        // Any other result code, such as a cancel, keeps the current customer block.
        if (resultCode == RESULT_OK) {
            setCustomerInfoView();
        }
    }

    @OnActivityResult(10005)
    protected void addCasebookResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A RESULT_OK with an empty case_id resets caseId and the grey default label, which
            // blocks submission again.
            caseId = data.getStringExtra("case_id");
            caseContent = data.getStringExtra("content");
            caseImages = data.getStringArrayListExtra("images");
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
     * Overwrites the price and duration text from the event: price 50 and time limit 15 show ¥50
     * and 15 followed by the minute unit.
     */
    public void onEventMainThread(GetPhoneSettingsEvent event) {
        tvPrice.setText(String.format("¥%d", event.getPrice()));
        tvDuration.setText(String.format("%d" + getString(R.string.text_minute_unit), event.getTimeLimit()));
    }

    /**
     * Refreshes the main tabs and logs the type to Flurry. It then passes the created order to the
     * follow-up screen for its type and finishes; for a type outside 0 to 5 nothing opens and this
     * screen stays.
     */
    public void onEventMainThread(CreateOrderEvent event) {
        EventBus.getDefault().post(new UpdateMainTabFragementEvent());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderType", String.valueOf(orderType));
        FlurryAgent.logEvent("CreateOrderEvent", hashMap);
        if (orderType == 1 || orderType == 4 || orderType == 3) {
            if (isProxy) {
                ProxyOrderDetailActivity_.intent(this).consultantId(consultantId).orderId(event.getOrder().getId()).start();
                finish();
            } else {
                // showPrice is read back from tvPrice, so it carries whichever text init or
                // GetPhoneSettingsEvent set last.
                CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctorName).consultantId(consultantId).caseId(caseId).addressId(hospitalAddress.getId()).day(day).durationDay(durationDay).hospital(hospital).department(department).addressName(hospitalAddress.getName()).showPrice(tvPrice.getText().toString().trim()).order(event.getOrder()).start();
                finish();
            }
        } else if (orderType == 2) {
            CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctorName).consultantId(consultantId).caseId(caseId).durationId(durationId).day(day).mobile(mobile).hospital(hospital).department(department).duration(duration).showPrice(tvPrice.getText().toString().trim()).order(event.getOrder()).start();
            finish();
        } else if (orderType == 5) {
            CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctorName).consultantId(consultantId).caseId(caseId).hospital(hospital).department(department).addressName(hospitalAddress.getName()).priceTopExpert(hospitalAddress.getPrice()).order(event.getOrder()).start();
            finish();
        } else if (orderType == 0) {
            CreateOrderActivity_.intent(this).orderType(orderType).doctorName(doctorName).consultantId(consultantId).caseId(caseId).avatar(avatar).hospital(hospital).department(department).orderPrice(hospitalAddress.getPrice()).order(event.getOrder()).timeLimit(timeLimit).questionLimit(questionLimit).doctorTitle(doctorTitle).start();
            finish();
        }
    }

    public void onEventMainThread(CreateOrderFailEvent event) {
    }


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration lasts for the activity's whole life, so order results that arrive after
        // submit are delivered; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

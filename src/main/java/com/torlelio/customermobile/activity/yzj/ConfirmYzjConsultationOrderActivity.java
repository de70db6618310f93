/*
 * Builds a consultation order from the doctors passed in and lists them. The user can switch
 * between remote and door-to-door consultation, pick a time, attach a casebook and enter the
 * patient name and mobile, and tvPrice keeps the current total. yzjScope and price are shared
 * between the handlers: each scope click re-runs updatePrice, and the pay click checks the inputs,
 * recomputes price and asks yzjTask to create the order. The activity registers with EventBus in
 * onCreate. A CreateYzjOrderEvent then opens PayYzjOrderActivity with the scope, price, deposit
 * and the order's id and creation time, and this page finishes.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.EditCasebookActivity_;
import com.torlelio.customermobile.dialog.DateTimePickDialog;
import com.torlelio.customermobile.event.CreateYzjOrderEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 会诊确认订单页
 *
 * @页面 可以看会诊的医生（姓名/科室/医院）、选择远程会诊或上门会诊、预约时间、病历、患者姓名以及手机号
 * @处理 完成预约信息输入后，点确认跳到支付页
 */
@EActivity(R.layout.activity_confirm_yzj_consultation_order)
public class ConfirmYzjConsultationOrderActivity extends BaseActivity {

    //当前依照哪种方式做定制处理
    private Const.YzjScope yzjScope = Const.YzjScope.CONSULTATION_REMOTE;

    @ViewById
    TextView tvDoctorCount;

    @ViewById
    TextView tvPrice;

    @ViewById
    LinearLayout layoutDoctorContainer;

    @ViewById
    ImageView imgRemoteConsultation;

    @ViewById
    ImageView imgDoor2DoorConsultation;

    @ViewById
    TextView tvDoor2DoorExtraPrice;

    @ViewById
    TextView tvScheduleTime;

    @Extra
    ArrayList<Doctor> selectedDoctorList;

    /**
     * Forwarded unchanged to the order request and the pay page; it plays no part in the total.
     */
    @Extra
    int deposit;

    //上门会诊的额外费用
    @Extra
    int door2DoorAddPrice;

    @ViewById
    EditText etCustomerName;

    @ViewById
    EditText etCustomerMobile;

    @Bean
    YZJTask yzjTask;

    //上下文
    private Context context;

    /**
     * Together with caseImages, holds what the last casebook result returned; both are sent back
     * into the editor so a reopened casebook starts from what was entered.
     */
    private String caseContent;

    private ArrayList<String> caseImages;

    /**
     * Set to 2 only once the order is created, then passed to the pay page.
     */
    private int amountType;

    //病历id
    private String caseId;

    @ViewById
    View viewCasebookTip;

    @ViewById
    TextView tvCasebookInfo;

    private DecimalFormat mFormat = new DecimalFormat("00");

    /**
     * Last computed total, in the same unit as getConsultationPrice; updatePrice and onPayClick
     * both overwrite it, and the event handler reads it for the pay page.
     */
    private int price = 0;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.text_confirm_yzj_order);

        //显示医生人数
        tvDoctorCount.setText(selectedDoctorList.size() + getString(R.string.text_person_count_unit));

        //添加会诊医生列表
        for (int i = 0; i < selectedDoctorList.size(); i++) {
            Doctor doctor = selectedDoctorList.get(i);
            // Each doctor gets its own inflated row showing name, department and hospital; rows
            // are only added here, so they reflect selectedDoctorList as it was at startup.
            LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_consultation_doctor, null);
            ((TextView)layout.findViewById(R.id.tvName)).setText(doctor.getName());
            ((TextView)layout.findViewById(R.id.tvDepartment)).setText(doctor.getDepartmentName());
            ((TextView)layout.findViewById(R.id.tvHospital)).setText(doctor.getHospitalName());
            layoutDoctorContainer.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        //上门会诊额外费用文案
        tvDoor2DoorExtraPrice.setText(String.format(getString(R.string.text_door2door_consultation_extra_price), door2DoorAddPrice));

        //默认选择远程会诊
        imgRemoteConsultation.setSelected(true);
        // Remote is the initial scope, so the first total carries no surcharge.
        updatePrice();
    }

    /**
     * 选择远程会诊
     */
    @Click(R.id.layoutRemoteConsultation)
    protected void onRemoteConsultationClick() {
        // Changing scope re-runs updatePrice so that the displayed total follows the choice.
        yzjScope = Const.YzjScope.CONSULTATION_REMOTE;
        imgRemoteConsultation.setSelected(true);
        imgDoor2DoorConsultation.setSelected(false);
        updatePrice();
    }

    /**
     * 选择上门会诊
     */
    @Click(R.id.layoutDoor2DoorConsultation)
    protected void onDoor2DoorConsultation() {
        yzjScope = Const.YzjScope.CONSULTATION_DOOR2DOOR;
        imgRemoteConsultation.setSelected(false);
        imgDoor2DoorConsultation.setSelected(true);
        updatePrice();
    }

    /**
     * 安排时间
     */
    @Click(R.id.layoutScheduleTime)
    protected void onScheduleTimeClick() {
        // The picked text is written straight into tvScheduleTime, which onPayClick later reads
        // back as the schedule time; no other field stores it.
        DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(this);
        dateTimePickDialog.showDateTimePickDialog();
        dateTimePickDialog.setOnDateConfirmButtonClick(new DateTimePickDialog.OnDateConfirmButtonClick() {
            @Override
            public void onClick(String dateTime) {
                tvScheduleTime.setText(dateTime);
            }
        });
    }

    /**
     * 添加病历
     */
    @Click(R.id.btnCasebook)
    protected void onCasebookClick() {
        viewCasebookTip.setVisibility(View.GONE);
        // Opens the casebook editor with request code 10005, which routes its result to
        // addCasebookResult; the current id, text and images are passed in so an existing casebook
        // can be edited.
        EditCasebookActivity_.intent(this).caseId(caseId).content(caseContent).imageList(caseImages).startForResult(10005);
    }

    /**
     * 确认支付
     */
    @Click(R.id.btnPay)
    protected void onPayClick() {
        // Checks run in a fixed order: schedule time, then name and mobile, then casebook. The
        // first failure shows a toast and returns, so no order is sent while any of these is
        // empty.
        String scheduleTime = tvScheduleTime.getText().toString().trim();
        if (scheduleTime.length() == 0) {
            Toast.makeText(this, R.string.tip_schedule_time_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        String customerName = etCustomerName.getText().toString().trim();
        String customerMobile = etCustomerMobile.getText().toString().trim();
        if (customerName.length() == 0 || customerMobile.length() == 0) {
            Toast.makeText(this, R.string.tip_customer_info_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(caseId)) {
            Toast.makeText(this, R.string.tip_casebook_empty, Toast.LENGTH_SHORT).show();
            // Re-shows the hint that onCasebookClick hides.
            viewCasebookTip.setVisibility(View.VISIBLE);
            return;
        }

        // The total is recomputed with the same rule as updatePrice rather than read from tvPrice:
        // the sum of each doctor's consultation price, plus door2DoorAddPrice per doctor for
        // door-to-door. Example: prices 300 and 500 with a surcharge of 100 give 800 remote or
        // 1000 door-to-door.
        price = 0;
        //已选择专家列表总额
        for (int i = 0; i < selectedDoctorList.size(); i++) {
            price += selectedDoctorList.get(i).getConsultationPrice();
        }

        //上门会诊每位医生加收额外费用
        if (yzjScope == Const.YzjScope.CONSULTATION_DOOR2DOOR) {
            price += door2DoorAddPrice * selectedDoctorList.size();
        }

        // Consultant ids are joined with "@", with no separator before the first, so ids 12, 34
        // and 56 become "12@34@56".
        StringBuffer consultantId = new StringBuffer();

        for (int i = 0; i < selectedDoctorList.size(); i++ ) {
            if (i == 0) {
                consultantId.append(selectedDoctorList.get(i).getConsultantId());
            } else {
                consultantId.append("@" + selectedDoctorList.get(i).getConsultantId());
            }
        }

        // Hospital and department ids are sent as 0 here; the outcome comes back through
        // onEventMainThread, not as a return value.
        yzjTask.createYZJOrder(0, 0, yzjScope, scheduleTime, customerName,
                customerMobile, price, deposit, caseId, consultantId.toString());
    }

    /**
     * Computes the total from selectedDoctorList and the current yzjScope and shows it through the
     * text_price format; with an empty list the total is 0.
     */
    private void updatePrice() {
        price = 0;
        //已选择专家列表总额
        for (int i = 0; i < selectedDoctorList.size(); i++) {
            price += selectedDoctorList.get(i).getConsultationPrice();
        }

        //上门会诊每位医生加收额外费用
        if (yzjScope == Const.YzjScope.CONSULTATION_DOOR2DOOR) {
            price += door2DoorAddPrice * selectedDoctorList.size();
        }

        //显示总价
        tvPrice.setText(String.format(getString(R.string.text_price), price));
    }

    /**
     * 订单创建成功后跳转到支付页
     */
    public void onEventMainThread(CreateYzjOrderEvent createYzjOrderEvent) {
        // amountType is fixed at 2 for consultation orders. The pay page receives the price
        // computed by the last onPayClick, so it matches what was sent with the order.
        amountType = 2;
        PayYzjOrderActivity_.intent(this)
                .orderId(String.valueOf(createYzjOrderEvent.getOrderId()))
                .yzjScope(yzjScope)
                .amountType(amountType)
                .price(price)
                .deposit(deposit)
                .createTime(createYzjOrderEvent.getCreateTime())
                .start();
        // Finishing takes this page off the back stack once the pay page is opened.
        finish();
    }

    @OnActivityResult(10005)
    protected void addCasebookResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The fields are overwritten only on RESULT_OK. An OK result with an empty case_id
            // resets the label to its default text, and onPayClick then blocks again.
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

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registers so that onEventMainThread receives CreateYzjOrderEvent on the main thread; the
        // matching unregister in onDestroy stops delivery once the page is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

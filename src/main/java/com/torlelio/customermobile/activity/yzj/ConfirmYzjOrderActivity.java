/*
 * Collects the schedule time, casebook, patient name and mobile for an order whose hospital,
 * department, scope, price, deposit and consultant id all arrive as extras, then asks yzjTask to
 * create it. init fills the read-only summary and derives amountType, and onPayClick validates the
 * inputs before sending. When a CreateYzjOrderEvent arrives over EventBus, a famous-doctor order
 * goes straight to PayYzjOrderActivity and every other scope goes to
 * ConfirmYzjOrderBeforePayActivity, after which this page finishes.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.EditCasebookActivity_;
import com.torlelio.customermobile.dialog.DateTimePickDialog;
import com.torlelio.customermobile.event.CreateYzjOrderEvent;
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
 * 确认订单页
 *
 * @页面 有预约时间、病历、患者姓名以及手机号
 * @处理 完成预约信息输入后，点确认创建订单
 */
@EActivity(R.layout.activity_confirm_yzj_order)
public class ConfirmYzjOrderActivity extends BaseActivity {

    @Extra
    String hospitalName;

    @Extra
    String departmentName;

    @Extra
    int hospitalId;

    @Extra
    int departmentId;

    //当前依照哪种方式做定制处理
    @Extra
    Const.YzjScope yzjScope;

    @ViewById
    LinearLayout layoutDepartment;

    @ViewById
    TextView tvOrderType;

    @ViewById
    TextView tvHospital;

    @ViewById
    TextView tvDepartment;

    @ViewById
    TextView tvPrice;

    @ViewById
    TextView tvScheduleTime;

    /**
     * Sent to createYZJOrder unchanged.
     */
    @Extra
    String consultantId;

    @Extra
    int price;

    @Extra
    int deposit;

    @ViewById
    EditText etCustomerName;

    @ViewById
    EditText etCustomerMobile;

    @Bean
    YZJTask yzjTask;

    /**
     * Stays 0, the int default, unless init sets it to 2; only the famous-doctor path forwards it.
     */
    private int amountType;

    //上下文
    private Context context;

    //病历id
    private String caseId;

    private String caseContent;

    private ArrayList<String> caseImages;


    @ViewById
    View viewCasebookTip;

    @ViewById
    TextView tvCasebookInfo;

    private DecimalFormat mFormat = new DecimalFormat("00");

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.text_confirm_yzj_order);
        // Kept so the date picker callback, which runs after init, can look up the text colour.
        context = this;
        //显示订单类型
        if (yzjScope == Const.YzjScope.QUICK_HOSPITAL) {
            // Both consultation scopes share one label; a scope outside this chain leaves
            // tvOrderType untouched.
            tvOrderType.setText(R.string.text_yzj_order_type_quick_hospital);
        } else if (yzjScope == Const.YzjScope.QUICK_OPERATION) {
            tvOrderType.setText(R.string.text_yzj_order_type_quick_operation);
        } else if (yzjScope == Const.YzjScope.MEET_FAMOUS_DOCTOR) {
            tvOrderType.setText(R.string.text_yzj_order_type_meet_famous_doctor);
        } else if (yzjScope == Const.YzjScope.CONSULTATION_REMOTE) {
            tvOrderType.setText(R.string.text_yzj_order_type_consultation);
        } else if (yzjScope == Const.YzjScope.CONSULTATION_DOOR2DOOR) {
            tvOrderType.setText(R.string.text_yzj_order_type_consultation);
        } else if (yzjScope == Const.YzjScope.BOOK_BUILDING) {
            tvOrderType.setText(R.string.text_yzj_order_type_book_building);
        }

        //显示医院和科室
        tvHospital.setText(hospitalName);
        if (TextUtils.isEmpty(departmentName)) {
            // The department row is hidden when no department name was passed, so only the
            // hospital is shown.
            layoutDepartment.setVisibility(View.GONE);
        } else {
            tvDepartment.setText(departmentName);
        }

        //价格
        tvPrice.setText(String.format(getString(R.string.text_price), price));


        // amountType becomes 2 when the deposit covers the whole price or the order is a
        // famous-doctor visit. Example: price 500 with deposit 500 gives 2, while price 500 with
        // deposit 100 on a quick-hospital order leaves it at 0.
        if (deposit == price || yzjScope == Const.YzjScope.MEET_FAMOUS_DOCTOR) {
            amountType = 2;
        }
    }

    /**
     * 安排时间
     */
    @Click(R.id.layoutScheduleTime)
    protected void onScheduleTimeClick() {
        DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(this);
        dateTimePickDialog.showDateTimePickDialog();
        dateTimePickDialog.setOnDateConfirmButtonClick(new DateTimePickDialog.OnDateConfirmButtonClick() {
            @Override
            public void onClick(String dateTime) {
                tvScheduleTime.setText(dateTime);
                // The colour switch marks the time as chosen; the text itself is what onPayClick
                // reads back.
                tvScheduleTime.setTextColor(context.getResources().getColor(R.color.black_eighty));
            }
        });
    }

    /**
     * 添加病历
     */
    @Click(R.id.btnCasebook)
    protected void onCasebookClick() {
        viewCasebookTip.setVisibility(View.GONE);
        // Request code 10005 routes the editor's result to addCasebookResult, and the current
        // casebook is passed in for editing.
        EditCasebookActivity_.intent(this).caseId(caseId).content(caseContent).imageList(caseImages).startForResult(10005);
    }

    /**
     * 确认支付
     */
    @Click(R.id.btnPay)
    protected void onPayClick() {
        // Checks run in a fixed order: schedule time, then name and mobile, then casebook. Each
        // failure shows a toast and sends nothing.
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
            viewCasebookTip.setVisibility(View.VISIBLE);
            return;
        }

        // price and deposit go out as received in the extras, without recomputation; the result
        // arrives later as a CreateYzjOrderEvent.
        yzjTask.createYZJOrder(hospitalId, departmentId, yzjScope, scheduleTime,
                customerName, customerMobile, price, deposit, caseId, consultantId);
    }

    @OnActivityResult(10005)
    protected void addCasebookResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK updates the casebook fields; an empty case_id returns the label to
            // its default and keeps onPayClick blocked.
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
     * 订单创建成功后的跳转：名医面诊直接去支付页，其他去支付前确认页
     */
    public void onEventMainThread(CreateYzjOrderEvent createYzjOrderEvent) {
        // Only famous-doctor orders carry amountType onward. Other scopes instead pass the
        // hospital, the department and the schedule time read back from tvScheduleTime to the
        // before-pay confirmation page.
        if (this.yzjScope == Const.YzjScope.MEET_FAMOUS_DOCTOR) {
            PayYzjOrderActivity_.intent(this)
              .orderId(String.valueOf(createYzjOrderEvent.getOrderId()))
              .yzjScope(this.yzjScope)
              .amountType(this.amountType)
              .price(this.price)
              .deposit(this.deposit)
              .createTime(createYzjOrderEvent.getCreateTime()).start();
        } else {
            ConfirmYzjOrderBeforePayActivity_.intent(this)
              .hospitalId(this.hospitalId)
              .hospitalName(this.hospitalName)
              .departmentId(this.departmentId)
              .departmentName(this.departmentName)
              .yzjScope(this.yzjScope)
              .price(this.price)
              .deposit(this.deposit)
              .scheduleTime(this.tvScheduleTime.getText().toString().trim())
              .orderId(String.valueOf(createYzjOrderEvent.getOrderId()))
              .createTime(createYzjOrderEvent.getCreateTime()).start();
        }
        // Finishing after either start keeps this form off the back stack.
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering here and unregistering in onDestroy mark the span in which
        // CreateYzjOrderEvent reaches onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

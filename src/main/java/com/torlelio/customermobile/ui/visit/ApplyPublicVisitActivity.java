/*
 * Collects patient contact, sex, age range, optional add-on services and, for one service type, a
 * preferred time range, then submits a visit request through the presenter. start packs the
 * doctor, hospital, department, schedule and request text into Intent extras. loadData unpacks
 * them and picks the title layout from serviceType. The running price starts at 299, each add-on
 * toggle adds or removes its own amount, and the total is mirrored to tvPrice. onConfirmClick
 * requires login (request code 3, replayed from onActivityResult) and a contact mobile before
 * calling submitApply, and the reply in onSubmitResult opens the success screen.
 */
package com.torlelio.customermobile.ui.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.bean.DoctorVisitBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.PublicVisitContract;
import com.torlelio.customermobile.ui.visit.presenter.PublicVisitPresenter;

public class ApplyPublicVisitActivity extends BaseActivity<PublicVisitPresenter>
        implements PublicVisitContract.PublicVisitView {

    /**
     * Filled from the Intent extras in loadData and sent on in onConfirmClick. doctorVisit is the
     * only one checked for null, and timeRange is instead written by onConfirmClick just before
     * submitting.
     */
    private int doctorId;
    private int serviceType;
    private String applyContent;
    private DoctorVisitBean doctorVisit;
    private int hospitalId;
    private int deptId;
    private String deptName;
    private String title;
    private String hospitalName;
    private String doctorName;
    private String timeRange;

    /**
     * All arguments travel as Intent extras. loadData reads them back under the same keys, so both
     * sides must change together.
     */
    public static void start(Context context, int doctorId, int serviceType, String applyContent,
                             DoctorVisitBean doctorVisit, int hospitalId, int deptId, String deptName,
                             String title, String hospitalName, String doctorName) {
        Intent intent = new Intent(context, ApplyPublicVisitActivity.class);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("applyContent", applyContent);
        intent.putExtra("doctorVisitBean", doctorVisit);
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        intent.putExtra("title", title);
        intent.putExtra("hospitalName", hospitalName);
        intent.putExtra("doctorName", doctorName);
        context.startActivity(intent);
    }


    @BindView(R.id.etContactMobile)
    EditText etContactMobile;
    @BindView(R.id.etCustomerPhone)
    EditText etCustomerPhone;
    @BindView(R.id.layoutSexFemale)
    View layoutSexFemale;
    @BindView(R.id.layoutSexMale)
    View layoutSexMale;
    @BindView(R.id.tvAge_0)
    TextView tvAge_0;
    @BindView(R.id.tvAge_1)
    TextView tvAge_1;
    @BindView(R.id.tvAge_2)
    TextView tvAge_2;
    @BindView(R.id.tvAge_3)
    TextView tvAge_3;
    @BindView(R.id.layoutServiceCar)
    View layoutServiceCar;
    @BindView(R.id.layoutServicePei)
    View layoutServicePei;
    @BindView(R.id.layoutServiceDai)
    View layoutServiceDai;
    @BindView(R.id.etCase)
    EditText etCase;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTitleTip)
    TextView tvTitleTip;
    @BindView(R.id.layoutTimeRange)
    View layoutTimeRange;
    @BindView(R.id.tvTimeRage_0)
    TextView tvTimeRage_0;
    @BindView(R.id.tvTimeRage_1)
    TextView tvTimeRage_1;
    @BindView(R.id.tvTimeRage_2)
    TextView tvTimeRage_2;

    /**
     * Base price with no add-ons. Only the three add-on handlers change it, and each subtracts
     * exactly what it added, so the total is 299 plus the selected add-ons. For example, car and
     * Pei selected gives 299 + 299 + 199 = 797.
     */
    private int price = 299;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_public_visit;
    }

    @Override
    public void loadData() {
        Bundle bundle = this.getIntent().getExtras();
        // getInt yields 0 and getString yields null for any key missing from the extras, so these
        // fields fall back to those values rather than failing.
        doctorId = bundle.getInt("doctorId");
        serviceType = bundle.getInt("serviceType");
        applyContent = bundle.getString("applyContent");
        doctorVisit = (DoctorVisitBean) bundle.getSerializable("doctorVisitBean");
        hospitalId = bundle.getInt("hospitalId");
        deptId = bundle.getInt("deptId");
        deptName = bundle.getString("deptName");
        title = bundle.getString("title");
        hospitalName = bundle.getString("hospitalName");
        doctorName = bundle.getString("doctorName");

        // Only serviceType 8 shows the time range picker and a fixed title, with the tip hidden.
        // Every other type hides the picker and builds the title from hospital, department and
        // doctor name.
        if (serviceType == 8) {
            layoutTimeRange.setVisibility(View.VISIBLE);
            tvTitle.setText("康桥健康已收到您预约的医院科室专家需求");
            tvTitleTip.setVisibility(View.GONE);
        } else {
            layoutTimeRange.setVisibility(View.GONE);
            tvTitle.setText("您已选择" + hospitalName + " " + deptName + " " + doctorName);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Shows the base price and starts with female, the first age range and the first time
        // range selected, which match the defaults onConfirmClick falls back to.
        tvPrice.setText(String.valueOf(price));
        layoutSexFemale.setSelected(true);
        tvAge_0.setSelected(true);
        tvTimeRage_0.setSelected(true);
    }

    public void initListener() {

    }

    @Override
    public void inject(ActivityModule module) {
        DaggerActivityComponent.builder().activityModule(module).build().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request is handled. After a successful login the confirm tap is replayed,
        // and any other result is ignored.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            onConfirmClick();
        }
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    /**
     * The sex and age selectors work as radio groups through the views' selected state, in the
     * same way as on the private visit form.
     */
    @OnClick(R.id.layoutSexFemale)
    protected void onFemaleClick() {
        layoutSexFemale.setSelected(true);
        layoutSexMale.setSelected(false);
    }

    @OnClick(R.id.layoutSexMale)
    protected void onMaleClick() {
        layoutSexFemale.setSelected(false);
        layoutSexMale.setSelected(true);
    }

    @OnClick(R.id.tvAge_0)
    protected void onAgeClick_0() {
        tvAge_0.setSelected(true);
        tvAge_1.setSelected(false);
        tvAge_2.setSelected(false);
        tvAge_3.setSelected(false);
    }

    @OnClick(R.id.tvAge_1)
    protected void onAgeClick_1() {
        tvAge_0.setSelected(false);
        tvAge_1.setSelected(true);
        tvAge_2.setSelected(false);
        tvAge_3.setSelected(false);
    }

    @OnClick(R.id.tvAge_2)
    protected void onAgeClick_2() {
        tvAge_0.setSelected(false);
        tvAge_1.setSelected(false);
        tvAge_2.setSelected(true);
        tvAge_3.setSelected(false);
    }

    @OnClick(R.id.tvAge_3)
    protected void onAgeClick_3() {
        tvAge_0.setSelected(false);
        tvAge_1.setSelected(false);
        tvAge_2.setSelected(false);
        tvAge_3.setSelected(true);
    }

    /**
     * Each add-on toggles its layout's selected state and moves price by the same amount in the
     * matching direction, so a second tap returns to the previous total. Car and Dai are 299 each,
     * and Pei is 199.
     */
    @OnClick(R.id.layoutServiceCar)
    protected void onServiceCarClick() {
        if (layoutServiceCar.isSelected()) {
            layoutServiceCar.setSelected(false);
            price = price - 299;
        } else {
            layoutServiceCar.setSelected(true);
            price = price + 299;
        }
        tvPrice.setText(String.valueOf(price));
    }

    @OnClick(R.id.layoutServicePei)
    protected void onServicePeiClick() {
        if (layoutServicePei.isSelected()) {
            layoutServicePei.setSelected(false);
            price = price - 199;
        } else {
            layoutServicePei.setSelected(true);
            price = price + 199;
        }
        tvPrice.setText(String.valueOf(price));
    }

    @OnClick(R.id.layoutServiceDai)
    protected void onServiceDaiClick() {
        if (layoutServiceDai.isSelected()) {
            layoutServiceDai.setSelected(false);
            price = price - 299;
        } else {
            layoutServiceDai.setSelected(true);
            price = price + 299;
        }
        tvPrice.setText(String.valueOf(price));
    }

    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        // An anonymous user is sent to login with request code 3, and no form field is checked
        // until onActivityResult replays this method.
        if (!LoginUtils.isLogin(context)) {
            LoginActivity_.intent(this).startForResult(3);
            return;
        }

        String customerMobile = etContactMobile.getText().toString().trim();
        // The contact mobile is the only field that blocks submission, and all other fields may be
        // empty.
        if (customerMobile.length() == 0) {
            Toast.makeText(context, "请填写联系人手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String customerRelationship = etCustomerPhone.getText().toString().trim();
        int customerSex = 0;
        if (layoutSexMale.isSelected()) {
            customerSex = 1;
        }
        // the first age range is the default
        String customerAgeRange = "0-14";
        // tvAge_0's label is never read. When it is selected the literal default is sent, while
        // the other three send their label text.
        if (tvAge_1.isSelected()) {
            customerAgeRange = tvAge_1.getText().toString();
        } else if (tvAge_2.isSelected()) {
            customerAgeRange = tvAge_2.getText().toString();
        } else if (tvAge_3.isSelected()) {
            customerAgeRange = tvAge_3.getText().toString();
        }
        // The labels of the selected add-ons are appended in car, Pei, Dai order with no
        // separator. An empty string is sent when none is selected.
        StringBuffer serviceTypeTip = new StringBuffer();
        if (layoutServiceCar.isSelected()) {
            serviceTypeTip.append("帮我停车");
        }
        if (layoutServicePei.isSelected()) {
            serviceTypeTip.append("陪诊");
        }
        if (layoutServiceDai.isSelected()) {
            serviceTypeTip.append("代就诊");
        }
        String customerCase = etCase.getText().toString().trim();

        // visitSchedule is fixed at 1 here. Without a doctorVisit the segment stays 0 and the date
        // stays an empty string.
        int visitSchedule = 1;
        int segment = 0;
        if (doctorVisit != null) {
            segment = doctorVisit.getVisit().getSegment();
        }
        String visitScheduleDate = "";
        if (doctorVisit != null) {
            visitScheduleDate = doctorVisit.getDate();
        }

        // Read even when the picker is hidden. The time range handlers never clear the current
        // choice, so one label is always selected, and the else branch covers tvTimeRage_2.
        if (tvTimeRage_0.isSelected()) {
            timeRange = tvTimeRage_0.getText().toString();
        } else if (tvTimeRage_1.isSelected()) {
            timeRange = tvTimeRage_1.getText().toString();
        } else {
            timeRange = tvTimeRage_2.getText().toString();
        }

        // The argument order must match the presenter's submitApply exactly, because many
        // neighbouring parameters share a type. The reply arrives in onSubmitResult.
        presenter.submitApply(customerMobile, customerRelationship,
                customerSex, customerAgeRange, applyContent, serviceTypeTip.toString(),
                hospitalId, deptId, deptName, title, price,
                hospitalName, serviceType, doctorId, doctorName, customerCase,
                visitSchedule, segment, visitScheduleDate, timeRange);
    }

    @OnClick(R.id.tvTimeRage_0)
    protected void onTimeRageClick_0(){
        // Tapping the range that is already selected does nothing, so the group can never end up
        // with no selection.
        if (tvTimeRage_0.isSelected()) {
            return;
        }
        tvTimeRage_0.setSelected(true);
        tvTimeRage_1.setSelected(false);
        tvTimeRage_2.setSelected(false);
    }

    @OnClick(R.id.tvTimeRage_1)
    protected void onTimeRageClick_1(){
        if (tvTimeRage_1.isSelected()) {
            return;
        }
        tvTimeRage_0.setSelected(false);
        tvTimeRage_1.setSelected(true);
        tvTimeRage_2.setSelected(false);
    }

    @OnClick(R.id.tvTimeRage_2)
    protected void onTimeRageClick_2(){
        if (tvTimeRage_2.isSelected()) {
            return;
        }
        tvTimeRage_0.setSelected(false);
        tvTimeRage_1.setSelected(false);
        tvTimeRage_2.setSelected(true);
    }

    /**
     * 提交预约回调
     */
    @Override
    public void onSubmitResult(DefaultSuccessBean resultBean) {
        // A null bean or a false item counts as failure, and the form is left as it is for another
        // try.
        if (resultBean == null || !resultBean.getItem()) {
            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Success opens the success screen with false, whereas the private visit form passes true
        // after its order screen returns RESULT_OK.
        ApplySuccessActivity.start(context, false);
    }
}

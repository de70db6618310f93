/*
 * Collects a patient's contact, sex, age range and case description for a visit with an already
 * chosen doctor and schedule slot, then creates an order and hands off to the order screen. start
 * packs the chosen doctor and visit beans into the Intent. loadData unpacks them, shows them in
 * the title and asks the presenter for the visit's price, which arrives in onVisitInfoLoaded and
 * sets priceLoaded. onConfirmClick requires login (request code 3) and a loaded price before it
 * sends the form to the presenter. onOrderCreated then opens the order screen for result (request
 * code 6), and a successful return from there leads to the success screen.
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
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.bean.DoctorBean;
import com.torlelio.customermobile.bean.DoctorVisitBean;
import com.torlelio.customermobile.bean.OrderDetailBean;
import com.torlelio.customermobile.bean.VisitInfoItemBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.PrivateVisitContract;
import com.torlelio.customermobile.ui.visit.presenter.PrivateVisitPresenter;

import java.util.Date;

public class ApplyPrivateVisitActivity extends BaseActivity<PrivateVisitPresenter>
        implements PrivateVisitContract.PrivateVisitView {



    /**
     * Both beans travel as Serializable extras under the keys "doctorBean" and "doctorVisitBean",
     * which loadData reads back. Renaming a key here means renaming it there too.
     */
    public static void start(Context context, DoctorBean doctorBean, DoctorVisitBean doctorVisitBean) {
        Intent intent = new Intent(context, ApplyPrivateVisitActivity.class);
        intent.putExtra("doctorBean", doctorBean);
        intent.putExtra("doctorVisitBean", doctorVisitBean);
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
    @BindView(R.id.etCase)
    EditText etCase;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Set once in loadData from the launching Intent and read again on every confirm and every
     * reload, so they must stay non-null for the whole life of the screen.
     */
    private DoctorBean doctorBean;
    private DoctorVisitBean doctorVisitBean;
    /**
     * price is sent with the order. priceLoaded gates onConfirmClick and becomes true only after a
     * non-null visit info reply, so a failed reply leaves both as they were.
     */
    private int price;
    private boolean priceLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_private_visit;
    }

    @Override
    public void loadData() {
        // The extras must hold both beans under the keys that start writes, and the casts assume
        // exactly those types.
        Bundle bundle = this.getIntent().getExtras();
        doctorBean = (DoctorBean) bundle.getSerializable("doctorBean");
        doctorVisitBean = (DoctorVisitBean) bundle.getSerializable("doctorVisitBean");
        // The title is the fixed prefix followed by hospital, department and doctor name,
        // separated by single spaces.
        tvTitle.setText("您已选择" + doctorVisitBean.getVisit().getHospitalName() + " "
                + doctorVisitBean.getVisit().getDeptName() + " " + doctorBean.getName());

        // Price stays 0 until onVisitInfoLoaded answers. A confirm tapped before that is refused
        // and the visit info is requested again.
        presenter.loadVisitInfo(doctorBean.getId(), doctorVisitBean.getDate(), doctorVisitBean.getVisit().getSegment());
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Starts the form with female and the first age range selected, which onConfirmClick reads
        // as sex 0 and the default age range when nothing else is chosen.
        layoutSexFemale.setSelected(true);
        tvAge_0.setSelected(true);
    }

    public void initListener() {

    }

    @Override
    public void inject(ActivityModule module) {
        DaggerActivityComponent.builder().activityModule(module).build().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is the order screen opened by onOrderCreated, and 3 is the login screen
        // opened by onConfirmClick. After a successful login the confirm is replayed, so the user
        // need not tap again. Any other code or a cancelled result is ignored.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            ApplySuccessActivity.start(context, true);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            onConfirmClick();
        }
    }

    /**
     * The two sex layouts act as a radio pair through their selected state. onConfirmClick checks
     * only the male one, so any state where it is unselected counts as female.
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

    /**
     * Each of the four age handlers selects its own label and clears the other three, keeping at
     * most one selected for the if-else chain in onConfirmClick.
     */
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

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        // Login is checked first. An anonymous user is sent to login with request code 3, and
        // nothing else is validated until onActivityResult replays this method.
        if (!LoginUtils.isLogin(context)) {
            LoginActivity_.intent(this).startForResult(3);
            return;
        }

        // Reissuing the load here lets a retry succeed after an earlier failed or slow reply,
        // while the tap itself is dropped.
        if (!priceLoaded) {
            Toast.makeText(context, "正在获取出诊信息，请稍后重试", Toast.LENGTH_SHORT).show();
            presenter.loadVisitInfo(doctorBean.getId(), doctorVisitBean.getDate(), doctorVisitBean.getVisit().getSegment());
            return;
        }

        // The contact mobile is the only required field. The second phone and the case text may be
        // empty and are sent as trimmed strings.
        String contactMobile = etContactMobile.getText().toString().trim();
        if (contactMobile.length() == 0) {
            Toast.makeText(context, "请填写联系人手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String contactMobile2 = etCustomerPhone.getText().toString().trim();
        int sex = 0;
        if (layoutSexMale.isSelected()) {
            sex = 1;
        }
        // the first age range is the default
        String ageRage = "0-14";
        // When tvAge_0 is selected its text is never read and the literal above is sent instead,
        // so changing that label in the layout does not change the value sent. The other three
        // send their label text.
        if (tvAge_1.isSelected()) {
            ageRage = tvAge_1.getText().toString();
        } else if (tvAge_2.isSelected()) {
            ageRage = tvAge_2.getText().toString();
        } else if (tvAge_3.isSelected()) {
            ageRage = tvAge_3.getText().toString();
        }
        String applyContent = etCase.getText().toString().trim();
        // This form has no time range choice, so an empty string is always sent.
        String timeRage = "";

        int hospitalId = doctorVisitBean.getVisit().getHospitalId();
        int deptId = doctorVisitBean.getVisit().getDeptId();
        String deptName = doctorVisitBean.getVisit().getDeptName();
        String title = doctorBean.getTitleName();
        // Copies the price fetched by onVisitInfoLoaded. priceLoaded is true by this point, so the
        // value comes from the server reply rather than the initial 0.
        int price = this.price;
        String hospitalName = doctorVisitBean.getVisit().getHospitalName();
        // serviceType, visitSchedule and orderType are fixed for this screen, while the remaining
        // values come from the two beans passed to start.
        int serviceType = 9;
        int doctorId = doctorBean.getId();
        String doctorName = doctorBean.getName();
        int visitSchedule = 2;
        int segment = doctorVisitBean.getVisit().getSegment();
        String visitScheduleDate = doctorVisitBean.getDate();
        int orderType = 4;
        int coopType = doctorVisitBean.getVisit().getCoopType();

        // The argument order must match the presenter's createOrder exactly, because many
        // neighbouring parameters share the type int or String. The reply arrives in
        // onOrderCreated.
        presenter.createOrder(contactMobile, contactMobile2,
                sex, ageRage, timeRage, hospitalId, deptId, deptName, title, price,
                hospitalName, serviceType, doctorId, doctorName, applyContent,
                visitSchedule, segment, visitScheduleDate, orderType, coopType);
    }

    /**
     * 创建预约单回调
     */
    @Override
    public void onOrderCreated(OrderDetailBean resultBean) {
        // A null bean or item means no order was made. The form stays as it was, so the user can
        // confirm again.
        if (resultBean == null || resultBean.getItem() == null) {
            Toast.makeText(context, "创建订单失败", Toast.LENGTH_SHORT).show();
            return;
        }
        OrderDetailBean.OrderDetailItemBean item = resultBean.getItem();

        StringBuffer visitTimeTip = new StringBuffer();
        // scheduleTime is in seconds, so it is scaled to milliseconds for Date. The same instant
        // is formatted twice, once as a date and once as a 24-hour hour.
        visitTimeTip.append(DateUtils.formatDate(new Date(item.getScheduleTime() * 1000L)));
        int h = Integer.parseInt(DateUtils.format(new Date(item.getScheduleTime() * 1000L), "HH"));
        // Hours 0 to 12 inclusive count as forenoon, 13 to 17 as afternoon and 18 to 23 as night.
        // For example, a 12:30 slot gives hour 12 and is labelled forenoon.
        if (h <= 12) {
            visitTimeTip.append(" " + getString(R.string.text_forenoon));
        } else if (h > 12 && h < 18) {
            visitTimeTip.append(" " + getString(R.string.text_afternoon));
        } else {
            visitTimeTip.append(" " + getString(R.string.text_night));
        }

        long availableTime;
        // The window is 30 minutes (1800 seconds) from takeTime, or from createTime when takeTime
        // is 0. For example, createTime 1000 with takeTime 0 gives 2800.
        if (item.getTakeTime() == 0) {
            availableTime = item.getCreateTime() + 30 * 60;
        } else {
            availableTime = item.getTakeTime() + 30 * 60;
        }

        // Seconds left in that window, with the current time in seconds. With availableTime 2800
        // and now 2000 the result is 800, and it goes negative once the window has passed.
        long lastTime = availableTime - new Date().getTime() / 1000;
        // Opened for result with code 6, so onActivityResult can show the success screen when the
        // order screen returns RESULT_OK.
        CreateOrderActivity_.intent(this)
                .isFromOrderDetail(true)
                .orderId(item.getOrderNo())
                .orderType(item.getType())
                .doctorName(item.getConsultantName())
                .hospital(item.getHospitalName())
                .department(item.getDeptName())
                .showTime(visitTimeTip.toString())
                .timeLimit(item.getTimeLimit())
                .orderPrice(item.getPrice())
                .showPrice(String.format("¥%d", item.getPrice()))
                .countdown(lastTime)
                .startForResult(6);
    }

    /**
     * 加载出诊信息回调
     */
    @Override
    public void onVisitInfoLoaded(VisitInfoItemBean resultBean) {
        // On failure price and priceLoaded keep their old values, so a confirm tapped later
        // requests the info again.
        if (resultBean == null || resultBean.getItem() == null) {
            Toast.makeText(context, "获取出诊信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        price = resultBean.getItem().getPrice();
        // The flag is set before the view is updated, so the flag and the stored price change
        // together.
        priceLoaded = true;
        tvPrice.setText(String.valueOf(price));
    }
}

/*
 * Shows a doctor's profile and the hospitals where that doctor sees patients, and turns a tapped
 * visit slot into an order. Data arrives asynchronously: initView asks the injected beans to load
 * data, and results come back as EventBus events handled on the main thread, which fill fields and
 * rebuild the hospital list. One hospital at a time can be expanded, as marked by its isSelected
 * flag, to show a paged weekly calendar of morning, afternoon and night slots. A tapped slot goes
 * through submitOrder, and each login or member-center detour uses startForResult with its own
 * request code, whose result handler resumes the interrupted action. The children of
 * hospitalContainer are rebuilt in the same order as hospitals, so click handlers can reach an
 * item's view by its list position.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.grab.EditGrabMonitorActivity_;
import com.torlelio.customermobile.activity.grab.GrabMonitorHomeActivity_;
import com.torlelio.customermobile.activity.hospital.HighLevelHospitalDetailActivity_;
import com.torlelio.customermobile.activity.member.MemberCenterActivity_;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.dialog.VisitRefreshCallback;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.CloseActivityEvent;
import com.torlelio.customermobile.event.DoctorSelectedEvent3;
import com.torlelio.customermobile.event.DoctorInfoEvent2;
import com.torlelio.customermobile.event.VisitDateUpdatedEvent;
import com.torlelio.customermobile.event.HospitalListEvent;
import com.torlelio.customermobile.event.MemberStatusEvent4;
import com.torlelio.customermobile.event.ShareSuccessEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.module.bean.AnalyticsTracker;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.AccessVisitSettings;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DoctorVisitHospital;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 安排就诊 - 选择时间
 */
@EActivity(R.layout.activity_new_access_visit_time)
public class NewAccessVisitTimeActivity extends BaseActivity {

    private static final int LOGIN_FOR_ORDER = 3;
    private static final int LOGIN_FOR_MEMBER = 31;
    private static final int OPEN_MEMBER_CENTER = 35;
    private static final int LOGIN_FOR_VISIT = 36;
    /**
     * EDIT_MONITOR is the login step: on success onGrabMonitorClick runs again and opens the
     * editor under EDIT_MONITOR_NEED_RESULT, whose OK result opens the monitor home screen.
     */
    private static final int EDIT_MONITOR = 38;
    private static final int EDIT_MONITOR_NEED_RESULT = 40;
    /**
     * canOrder value for a bookable slot: such slots are drawn green and are the only ones
     * submitOrder acts on; 0 leaves a slot untouched and any other value draws it gray.
     */
    private static final int TIME_ORDERABLE = 1;

    /**
     * Given the doctor id and the source "visit" in initView, before any data is loaded.
     */
    @Bean
    AnalyticsTracker visitStatsService;

    /**
     * Date labels of one week page, indexed by the day's position k in a week list, so a week list
     * may hold at most seven days.
     */
    private static final int[] WEEKDAY_DATE_IDS = { R.id.tvDateMonday, R.id.tvDateTuesday, R.id.tvDateWednesday, R.id.tvDateThursday, R.id.tvDateFriday, R.id.tvDateSaturday, R.id.tvDateSunday };
    /**
     * Three slot ids per day, in morning, afternoon, night order; the slot for day k and segment
     * index is at k * 3 + index, e.g. Wednesday (k = 2) night (index = 2) gives 8,
     * tvWednesdayNight.
     */
    private static final int[] WEEK_SLOT_IDS = { R.id.tvMondayMorning, R.id.tvMondayAfternoon, R.id.tvMondayNight,
        R.id.tvTuesdayMorning, R.id.tvTuesdayAfternoon, R.id.tvTuesdayNight,
        R.id.tvWednesdayMorning, R.id.tvWednesdayAfternoon, R.id.tvWednesdayNight,
        R.id.tvThursdayMorning, R.id.tvThursdayAfternoon, R.id.tvThursdayNight,
        R.id.tvFridayMorning, R.id.tvFridayAfternoon, R.id.tvFridayNight,
        R.id.tvSaturdayMorning, R.id.tvSaturdayAfternoon, R.id.tvSaturdayNight,
        R.id.tvSundayMorning, R.id.tvSundayAfternoon, R.id.tvSundayNight
    };
    /**
     * Page indicator dots; onPageSelected highlights the dot whose index equals the page index, so
     * pages beyond the fifth have no dot.
     */
    private static final int[] CALENDAR_TAG_IDS = { R.id.imgCalendarTag_0, R.id.imgCalendarTag_1, R.id.imgCalendarTag_2, R.id.imgCalendarTag_3, R.id.imgCalendarTag_4 };

    private int selectedPosition = 0;

    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;

    private Doctor doctor;                      // 医生信息
    /**
     * Replaced on each HospitalListEvent; its order matches the child order of hospitalContainer,
     * which the header click handler relies on through getChildAt(position).
     */
    private List<DoctorVisitHospital> hospitals; // 可出诊列表
    /**
     * Filled only while the selected hospital's item is built, and cleared first, so it holds the
     * week pages of one hospital at a time.
     */
    private List<View> weekViews;               // 每周日历视图
    /**
     * Taken from the tapped slot's tag; submitOrder, requestVisitOrder and the order screens all
     * read it.
     */
    private AccessVisitTimeData selectedVisitTime; // 选中的时间

    /** 选中的医院对象 */
    private DoctorVisitHospital selectedHospital;

    /** 会员状态 */
    private MemberStatus memberStatus;

    private ConfirmDialog2 localHospitalNotice;

    private VisitRefreshCallback visitRefreshCallback;

    /**
     * Once true, the ellipsize listener ignores further callbacks, so expandLayout's visibility is
     * set from the first ellipsize report only.
     */
    private boolean descriptionExpanded;

    @Bean CommentService visitTimeLoader; // 获取可出诊列表及时间
    /**
     * isLoggedIn gates ordering, the member center and the monitor editor; the doctor info and
     * hospital detail screens open without it.
     */
    @Bean LoginChecker userSession;
    /**
     * Used for loadVisitDates at start-up and for requestOrder once a slot and member status are
     * known.
     */
    @Bean OrderService3 visitOrderService;
    /**
     * loadMemberStatus is called with false from submitOrder when no status is held yet, and after
     * the member center returns for a local hospital.
     */
    @Bean MemberBean visitDataProvider; // 会员状态数据

    @ViewById ScrollView scrollView;

    /** 根视图 */
    @ViewById LinearLayout rootLayout;

    /** 医生头像 */
    @ViewById ImageView doctorAvatar;

    /** 医生姓名 */
    @ViewById TextView doctorName;

    /** 医生医院 */
    @ViewById TextView doctorHospital;

    /** 医生科室 */
    @ViewById TextView doctorDepartment;

    /** 接诊次数 */
    @ViewById TextView orderCountText;

    /** 医生职称 */
    @ViewById TextView doctorTitle;

    /** 医生评分 */
    @ViewById RatingBar doctorRating;

    /** 医生评分数 */
    @ViewById TextView doctorScore;

    /** 出诊时间列表为空提示 */
    @ViewById LinearLayout emptyLayout;

    /** 展开收起信息 */
    @ViewById LinearLayout expandLayout;

    /** 擅长 */
    @ViewById EllipsizingTextView specialityText;

    /** 展开、收起状态 */
    @ViewById TextView expandToggle;

    /** 出诊列表 */
    @ViewById LinearLayout hospitalListLayout;

    /** 出诊列表容器 */
    @ViewById LinearLayout hospitalContainer;

    /** 共x家医院出诊 */
    @ViewById TextView hospitalCountText;

    /** 底部阴影 */
    @ViewById View bottomDivider;

    /**
     * Injected from the launching intent; every load call and the tracker use it, and it
     * overwrites the doctor's consultant id when doctor data arrives.
     */
    @Extra int doctorId;
    @Extra boolean fromPrevPage;

    /**
     * Set only by DoctorSelectedEvent3; proceedToOrder does nothing while it is null, and its coop
     * type picks the confirm screen.
     */
    private HospitalAddress hospitalAddress;
    private boolean isGhostDoctor;

    /**
     * Runs once the layout views are injected; weekViews is created before loadHospitals, because
     * the render that follows the hospital data fills it.
     */
    @AfterViews
    protected void initView() {
        enableBackButton();

        initTitle(R.string.title_select_visit_time);

        imageLoader = new ImageLoader2();

        inflater = getLayoutInflater();

        visitStatsService.setTargetId(doctorId);
        visitStatsService.setSource("visit");

        visitOrderService.loadVisitDates(doctorId);

        weekViews = new ArrayList<>();
        // The hospital list is taken up by the HospitalListEvent handler below.
        visitTimeLoader.loadHospitals(doctorId);
    }

    /**
     * 登录成功后进入编辑抢号监控
     */
    @OnActivityResult(EDIT_MONITOR)
    protected void onEditMonitorResult(int resultCode, Intent data) {
        // A cancelled or failed login leaves the page as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Now logged in, so this call takes the branch that opens the monitor editor.
        onGrabMonitorClick();
    }

    /**
     * 查看医生信息
     */
    @Click(R.id.layoutDoctor)
    protected void onDoctorInfoClick() {
        // doctor is only set by DoctorInfoEvent2, so taps before it arrives are ignored.
        if (doctor == null) {
            return;
        }
        DoctorInfoV2Activity_
                .intent(this)
                .consultantId(doctor.getConsultantId())
                .start();
    }

    @OnActivityResult(LOGIN_FOR_ORDER)
    protected void onLoginForOrderResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // After login the order still waits for hospitalAddress, checked inside proceedToOrder.
        proceedToOrder();
    }

    /**
     * 展开或收起擅长
     */
    @Click(R.id.expandToggle)
    protected void onToggleSpecialityClick() {
        // Truncated text is expanded by removing the ellipsis and the single-line limit; otherwise
        // it is cut back to three lines with a trailing ellipsis, and the toggle label switches to
        // match.
        if (specialityText.isEllipsized()) {
            specialityText.setEllipsize(null);
            specialityText.setSingleLine(false);
            expandToggle.setText(R.string.text_hide_ellipsis_info);
        } else {
            specialityText.setMaxLines(3);
            specialityText.setEllipsize(TextUtils.TruncateAt.END);
            expandToggle.setText(R.string.text_show_ellipsis_info);
        }
    }

    @OnActivityResult(LOGIN_FOR_MEMBER)
    protected void onLoginForMemberResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Resumes opening the member center now that the user is logged in.
        openMemberCenter();
    }

    /**
     * 编辑抢号监控
     */
    @Click(R.id.grabMonitor)
    protected void onGrabMonitorClick() {
        if (userSession.isLoggedIn()) {
            // The editor is opened for a result so that saving leads on to the monitor home screen
            // in onGrabMonitorResult.
            EditGrabMonitorActivity_.intent(this).doctor(doctor).startForResult(EDIT_MONITOR_NEED_RESULT);
        } else {
            LoginActivity_.intent(this).startForResult(EDIT_MONITOR);
        }
    }

    @OnActivityResult(LOGIN_FOR_VISIT)
    protected void onLoginForVisitResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Retries the slot chosen before login, still held in selectedVisitTime.
        submitOrder();
    }

    @OnActivityResult(EDIT_MONITOR_NEED_RESULT)
    protected void onGrabMonitorResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        GrabMonitorHomeActivity_.intent(this).start();
    }

    /**
     * 从会员中心返回后刷新
     */
    @OnActivityResult(OPEN_MEMBER_CENTER)
    protected void onVisitSettingsChanged(int resultCode, Intent data) {
        // Only an OK result from the member center refreshes anything; the dialog and callback are
        // refreshed only when present.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (localHospitalNotice != null) {
            localHospitalNotice.refresh();
        }

        if (visitRefreshCallback != null) {
            visitRefreshCallback.refresh();
        }

        // For a local hospital the member status decides between the fee page and the confirm
        // page, so it is loaded again after the member center returns.
        if (selectedHospital.isLocalHospital()) {
            visitDataProvider.loadMemberStatus(false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here and unregistration in onDestroy confine delivery to the activity's
        // lifetime; greenrobot EventBus finds the onEventMainThread methods by name and calls them
        // on the UI thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 关闭当前页面
     */
    public void onEventMainThread(CloseActivityEvent closeEvent) {
        // Any CloseActivityEvent closes this page.
        finish();
    }

    /**
     * 收到医院地址后继续下单
     */
    public void onEventMainThread(DoctorSelectedEvent3 event) {
        // The address is the last piece proceedToOrder needs; without it that method returns
        // early.
        hospitalAddress = event.getHospitalAddress();
        proceedToOrder();
    }

    public void onEventMainThread(DoctorInfoEvent2 event) {
        doctor = event.getDoctor();
        // The id this page was opened with replaces the event's consultant id, so the doctor info
        // screen and later order screens get it.
        doctor.setConsultantId(doctorId);

        // 设置医生信息
        specialityText.setMaxLines(3);
        // A missing speciality, or the literal text "null", shows the empty-speciality string
        // instead.
        specialityText.setText(TextUtils.isEmpty(
                doctor.getSpeciality()) || doctor.getSpeciality().equals("null") ? getString(R.string.text_doctor_speciality_empty) : doctor.getSpeciality());

        // The expand control is shown only if the text is truncated at the first layout; later
        // changes from the toggle do not hide it.
        specialityText.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
            @Override
            public void ellipsizeStateChanged(boolean isEllipsized) {
                if (descriptionExpanded) {
                    return;
                }
                descriptionExpanded = true;
                expandLayout.setVisibility(isEllipsized ? View.VISIBLE : View.GONE);
            }
        });

        imageLoader.displayImage(this, doctorAvatar, doctor.getHeadImg(), 40, false);

        doctorName.setText(doctor.getName());
        doctorTitle.setText(doctor.getTitleName());

        StringBuffer buffer = new StringBuffer();
        buffer.append(doctor.getHospitalName());
        // A leave flag of 1 appends the on-leave note after the hospital name.
        if (doctor.getIsLeave() == 1) {
            buffer.append(getString(R.string.text_doctor_is_leave));
        }
        doctorHospital.setText(buffer.toString());

        doctorDepartment.setText(doctor.getDepartmentName());
        doctorRating.setRating((float) doctor.getReputation());

        // 评分为0时不显示
        doctorScore.setText(String.format("%.1f", doctor.getReputation()));
        if (doctor.getReputation() != 0.0) {
            doctorRating.setVisibility(View.VISIBLE);
            doctorScore.setVisibility(View.VISIBLE);
        }

        // A zero count leaves the text as the layout set it; 12, for example, shows "12次接诊".
        if (doctor.getOrderCount() != 0) {
            orderCountText.setText(doctor.getOrderCount() + "次接诊");
        }

        if (doctor.getTag().equals("ghost")) {
            isGhostDoctor = true;
        }
    }

    /**
     * 收起已展开的医院项
     */
    private void collapseHospitalItem(View item) {
        // Resets an item to the collapsed look used by renderHospitalList's unselected branch; it
        // changes views only, so the caller must clear the hospital's selected flag itself.
        final LinearLayout layout = (LinearLayout) item.findViewById(R.id.layoutVisitCalendar);
        final LinearLayout header = (LinearLayout) item.findViewById(R.id.layoutHeader);
        final ImageView arrow = (ImageView) item.findViewById(R.id.imgArrow);
        final TextView orderCanText = (TextView) item.findViewById(R.id.tvCanOrderTime);

        item.setBackgroundResource(R.color.blue_4);
        header.setBackgroundResource(R.drawable.sel_transparent_cel_bg);
        arrow.setImageResource(R.drawable.icon_arrow_gray_down);

        // 隐藏日历，显示可预约时间
        layout.setVisibility(View.GONE);
        // Collapsed items show the bookable-date summary in place of the calendar.
        orderCanText.setVisibility(View.VISIBLE);

        // 价格分割线恢复浅色
        item.findViewById(R.id.viewPriceDivider).setBackgroundResource(R.color.divide_price_gray);
    }

    /**
     * 有可预约时间时，设置点击时间提交确认订单信息
     */
    private View.OnClickListener visitTimeClickListener = new View.OnClickListener() {
        // Every slot view gets this listener, and its tag is the AccessVisitTimeData built for it
        // during rendering.
        @Override
        public void onClick(View view) {
            selectedVisitTime = (AccessVisitTimeData) view.getTag();
            submitOrder();
        }
    };

    /**
     * 检查登录后跳转确认订单
     */
    private void proceedToOrder() {
        // Logged in: waits for the address, then sends a local hospital whose member status is not
        // 1 to the service fee page and anything else to the confirm page; not logged in: asks for
        // login under LOGIN_FOR_ORDER.
        if (userSession.isLoggedIn()) {
            if (hospitalAddress == null) {
                return;
            }
            /** 本地医院且会员状态不为1时，需先支付服务费 */
            if (selectedHospital.isLocalHospital() && memberStatus.getStatus() != 1) {
                goToPayServiceFee();
                return;
            }
            goToConfirmOrder();
        } else {
            LoginActivity_.intent(this).startForResult(LOGIN_FOR_ORDER);
        }
    }

    /**
     * 跳转至确认订单
     */
    private void goToConfirmOrder() {
        // Coop type 0 opens the plain confirm screen; any other value opens the
        // cooperating-hospital screen, which takes the address under a differently named extra.
        if (hospitalAddress.getCoopType() == 0) {
            ConfirmPlusOrderActivity_
                    .intent(NewAccessVisitTimeActivity.this)
                    .visitTimeData(selectedVisitTime)
                    .address(hospitalAddress)
                    .doctor(doctor)
                    .memberStatus(memberStatus)
                    .start();
        } else {
            // 合作医院
            ConfirmCoopPlusOrderActivity_
                    .intent(NewAccessVisitTimeActivity.this)
                    .visitTimeData(selectedVisitTime)
                    .hospitalAddress(hospitalAddress)
                    .doctor(doctor)
                    .memberStatus(memberStatus)
                    .start();
        }
    }

    /**
     * 跳转至支付服务费页面
     */
    private void goToPayServiceFee() {
        // Unlike goToConfirmOrder, no member status is passed to the fee page.
        ConfirmPayServiceFeePlusOrderActivity_
                .intent(NewAccessVisitTimeActivity.this)
                .visitTimeData(selectedVisitTime)
                .hospitalAddress(hospitalAddress)
                .doctor(doctor)
                .start();
    }
    /**
     * 打开会员中心
     */
    private void openMemberCenter() {
        // 判断登录
        if (userSession.isLoggedIn()) {
            // 需要返回结果
            MemberCenterActivity_.intent(this).fromVisitOrder(true).startForResult(OPEN_MEMBER_CENTER);
        } else {
            // LOGIN_FOR_MEMBER brings control back to openMemberCenter after a successful login.
            LoginActivity_.intent(this).startForResult(LOGIN_FOR_MEMBER);
        }
    }

    /**
     * 动态生成出诊医院和时间列表
     */
    private void renderHospitalList() {

        // Each call rebuilds every item from scratch, so child j of the container always belongs
        // to hospitals.get(j).
        hospitalContainer.removeAllViews();

        /** for循环生成医院列表 */
        for (int i = 0; i < hospitals.size();i++) {

            // Inflated without a parent; it is attached by addView at the end of the loop.
            FrameLayout itemLayout = (FrameLayout) inflater.inflate(R.layout.item_access_visit_time, null);

            final DoctorVisitHospital hospital = hospitals.get(i);

            LinearLayout headerLayout = (LinearLayout) itemLayout.findViewById(R.id.layoutHeader);

            TextView hospitalNameText = (TextView) itemLayout.findViewById(R.id.tvHospitalName);

            ImageView honorImage = (ImageView) itemLayout.findViewById(R.id.imgHonorCertification);
            ImageView medicareImage = (ImageView) itemLayout.findViewById(R.id.imgMedicare);

            // 评分
            LinearLayout scoreLayout = (LinearLayout) itemLayout.findViewById(R.id.layoutScore);
            TextView reputationInfoText = (TextView) itemLayout.findViewById(R.id.tvReputationInfo);
            TextView reputationScoreText = (TextView) itemLayout.findViewById(R.id.tvReputation);

            // 均价
            TextView averagePriceInfoText = (TextView) itemLayout.findViewById(R.id.tvAveragePriceInfo);
            TextView averagePriceText = (TextView) itemLayout.findViewById(R.id.tvAveragePrice);

            // 月就诊量
            TextView monthVisitVolumeInfoText = (TextView) itemLayout.findViewById(R.id.tvMonthVisitVolumeInfo);
            TextView monthVisitVolumeText = (TextView) itemLayout.findViewById(R.id.tvMonthVisitVolume);


            LinearLayout priceLayout = (LinearLayout) itemLayout.findViewById(R.id.layoutPrice);
            TextView priceText = (TextView) itemLayout.findViewById(R.id.tvPrice);
            TextView priceEndText = (TextView) itemLayout.findViewById(R.id.tvPriceEnd);
            TextView orderFee = (TextView) itemLayout.findViewById(R.id.tvLeaguerPrice);
            TextView localPrice = (TextView) itemLayout.findViewById(R.id.tvLocalHospitalPrice);
            TextView canOrderTime = (TextView) itemLayout.findViewById(R.id.tvCanOrderTime);

            ImageView arrowImage = (ImageView) itemLayout.findViewById(R.id.imgArrow);

            LinearLayout visitTimeLayout = (LinearLayout) itemLayout.findViewById(R.id.layoutVisitCalendar);
            final WrapContentHeightViewPager weekPager = (WrapContentHeightViewPager) itemLayout.findViewById(R.id.weekViewPager);
            final LinearLayout calendarTagLayout = (LinearLayout) itemLayout.findViewById(R.id.layoutCalendarTag);
            // A final copy of the loop index for the click listeners, which look the hospital up
            // again by this position.
            final int hospital_position = i;

            // 如果是最后一家医院，隐藏中间的分割线
            if (i == hospitals.size() - 1) {
                itemLayout.findViewById(R.id.viewDivider).setVisibility(View.GONE);
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                if (hospitals.get(i + 1).isSelected()) {
                    itemLayout.findViewById(R.id.viewDivider).setVisibility(View.GONE);
                } else {
                    itemLayout.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
                }
                bottomDivider.setVisibility(View.GONE);
            }
            hospitalNameText.setText(hospital.getName());

            // Each badge shows only when its flag string is exactly "1".
            honorImage.setVisibility(hospital.getHonorCertification().equals("1")? View.VISIBLE : View.GONE);
            medicareImage.setVisibility(hospital.getIsMedicare().equals("1")? View.VISIBLE : View.GONE);

            reputationScoreText.setText(hospital.getReputation());
            // The label and its value show only when there is a value.
            reputationInfoText.setVisibility(TextUtils.isEmpty(hospital.getReputation()) ? View.GONE : View.VISIBLE);
            // The value follows its label's visibility, so both hide together when the value is
            // empty.
            reputationScoreText.setVisibility(reputationInfoText.getVisibility());

            averagePriceText.setText(hospital.getAveragePrice());
            averagePriceInfoText.setVisibility(TextUtils.isEmpty(hospital.getAveragePrice()) ? View.GONE : View.VISIBLE);
            averagePriceText.setVisibility(averagePriceInfoText.getVisibility());

            monthVisitVolumeText.setText(hospital.getMonthVisitVolume());
            monthVisitVolumeInfoText.setVisibility(TextUtils.isEmpty(hospital.getMonthVisitVolume()) ? View.GONE : View.VISIBLE);
            monthVisitVolumeText.setVisibility(monthVisitVolumeInfoText.getVisibility());

            // Rounded to a whole number, e.g. 128.0 shows "128"; a suffix is added only for
            // external-data hospitals.
            priceText.setText(String.format("%.0f",hospital.getPrice()));
            if (hospital.isExternalData()) {
                priceEndText.setVisibility(View.VISIBLE);
            } else {
                priceEndText.setVisibility(View.GONE);
            }

            // The original price is struck through; it is made INVISIBLE, keeping its space, when
            // it equals the price or is 0, e.g. price 80 with original 100 shows both.
            orderFee.setText(String.format(context.getString(R.string.text_price_with_no_decimals), hospital.getOriginalPrice()));
            orderFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (hospital.getPrice() == hospital.getOriginalPrice() || hospital.getOriginalPrice() == 0) {
                orderFee.setVisibility(View.INVISIBLE);
            } else {
                orderFee.setVisibility(View.VISIBLE);
            }

            canOrderTime.setText(hospital.getCanOrderDate());

            // 本地医院隐藏评分和价格，显示本地医院价格
            if (hospital.isLocalHospital()) {
                scoreLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                orderFee.setVisibility(View.GONE);
                localPrice.setVisibility(View.VISIBLE);
            }

            // Reached only for a hospital whose date list is set: a header tap loads the list
            // before re-rendering when it is missing, and the VisitDateUpdatedEvent handler sets
            // it before selecting.
            if (hospital.isSelected()) {
                // 记录选中位置
                selectedHospital = hospital;
                itemLayout.findViewById(R.id.viewPriceDivider).setBackgroundResource(R.color.divide_gray); // 展开后分割线变深色
                weekViews.clear();
                weekPager.setVisibility(View.VISIBLE);
                calendarTagLayout.setVisibility(View.VISIBLE);

                // Index of the first week that has an orderable slot, e.g. week 0 all gray and
                // week 1 with a green slot opens the pager on page 1; it stays -1 if no slot is
                // orderable.
                int defaultIndex = -1;

                for (int j = 0; j < hospital.getAccessVisitDateList().size(); j++) {
                    View view = inflater.inflate(R.layout.layout_access_visit_time_week, null);
                    // 一周的出诊日期
                    ArrayList<AccessVisitDate> weekDayList = hospital.getAccessVisitDateList().get(j);
                    for (int k = 0; k < weekDayList.size(); k++) {
                        AccessVisitDate day = weekDayList.get(k);

                        TextView weekdayText = (TextView) view.findViewById(WEEKDAY_DATE_IDS[k]);
                        // Drops the first five characters of the date string for the short day
                        // label.
                        weekdayText.setText(day.getDate().substring(5));

                        // Three segments per day; the index is stored as the segment sent with the
                        // order request, so each day's visit array needs at least three entries.
                        for (int index = 0; index < 3; index++) {
                            TextView slotText = (TextView) view.findViewById(WEEK_SLOT_IDS[k * 3 + index]);
                            AccessVisitSettings settings = day.getVisit()[index];

                            // 0-不显示，1-可预约(绿色)，其他-灰色
                            if (settings.getCanOrder() != 0) {
                                if (settings.getCanOrder() != TIME_ORDERABLE) {
                                    slotText.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
                                } else {
                                    slotText.setBackgroundResource(R.drawable.btn_green);
                                }
                                slotText.setVisibility(View.VISIBLE);
                                slotText.setText(settings.getText());

                                // Only the first orderable slot found sets the page, because later
                                // weeks see defaultIndex already set.
                                if (settings.getCanOrder() == TIME_ORDERABLE && defaultIndex == -1) {
                                    defaultIndex = j;
                                }
                            }

                            // A tag is built for every slot, whatever its canOrder, so submitOrder
                            // checks canOrder again before acting.
                            AccessVisitTimeData visitTime = new AccessVisitTimeData();
                            visitTime.setDate(day.getDate());
                            visitTime.setWeek(day.getWeek());
                            visitTime.setSegment(index);

                            visitTime.setCanOrder(settings.getCanOrder());
                            visitTime.setPrice(settings.getPrice());
                            visitTime.setWebsite(settings.getWebsite());
                            slotText.setTag(visitTime);
                            slotText.setOnClickListener(visitTimeClickListener);
                        }
                    }
                    weekViews.add(view);
                }

                weekPager.setAdapter(new TabPagerAdapter(weekViews));
                weekPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // All dots are reset to normal before the dot for the new page is
                        // highlighted, so exactly one stays lit.
                        for (int j = 0; j < CALENDAR_TAG_IDS.length; j++) {
                            ((ImageView) itemLayout.findViewById(CALENDAR_TAG_IDS[j])).setImageResource(R.drawable.icon_banner_tag_normal);
                        }
                        ((ImageView) itemLayout.findViewById(CALENDAR_TAG_IDS[i])).setImageResource(R.drawable.icon_banner_tag_highlight);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // 有可预约号，显示第一个可预约周
                if (defaultIndex != -1) {
                    // Without an orderable slot the pager stays on its first page.
                    weekPager.setCurrentItem(defaultIndex);
                }

                itemLayout.setBackgroundResource(R.color.white);
                headerLayout.setBackgroundResource(R.drawable.sel_cell_bg);
                arrowImage.setImageResource(R.drawable.icon_arrow_gray_up);
                // INVISIBLE rather than GONE keeps the header's height while the calendar shows
                // below it.
                canOrderTime.setVisibility(View.INVISIBLE);
                visitTimeLayout.setVisibility(View.VISIBLE);

            } else {

                itemLayout.findViewById(R.id.viewPriceDivider).setBackgroundResource(R.color.divide_price_gray);

                itemLayout.setBackgroundResource(R.color.blue_4);
                headerLayout.setBackgroundResource(R.drawable.sel_transparent_cel_bg);
                arrowImage.setImageResource(R.drawable.icon_arrow_gray_down);

                // 将展开的区域隐藏
                visitTimeLayout.setVisibility(View.GONE);
                canOrderTime.setVisibility(View.VISIBLE);
            }

            /**
             * 点击展开或收起当前医院出诊列表
             */
            itemLayout.findViewById(R.id.layoutHeader).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     *  当前医院已选中则收起；否则收起其他医院并展开当前医院
                     */
                    if (hospital.isSelected()) {
                        // Collapsing happens in place without a rebuild, so the divider of the
                        // item above is turned back on by hand.
                        hospitals.get(hospital_position).setSelected(false);
                        collapseHospitalItem(hospitalContainer.getChildAt(hospital_position));
                        if (hospital_position > 0)
                            hospitalContainer.getChildAt(hospital_position -1).findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
                    } else {
                        // Any other expanded item is collapsed and every flag cleared before this
                        // hospital is marked selected, so at most one is selected.
                        for (int j = 0; j < hospitals.size(); j++) {
                            if (hospitals.get(j).isSelected()) {
                                collapseHospitalItem(hospitalContainer.getChildAt(j));
                                if (hospital_position > 0)
                                    hospitalContainer.getChildAt(hospital_position - 1).findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
                            }
                            hospitals.get(j).setSelected(false);
                        }
                        hospitals.get(hospital_position).setSelected(true);
                        if (hospital.getAccessVisitDateList() == null) {
                            // Dates not loaded yet: they are requested with this position and the
                            // hospital's prices cast to int; the VisitDateUpdatedEvent handler
                            // stores a list by index and re-renders.
                            visitTimeLoader.loadVisitTimes(doctorId,
                                    hospitals.get(hospital_position).getHospitalId(),
                                    hospital_position,
                                    (int) hospitals.get(hospital_position).getPrice(),
                                    (int) hospitals.get(hospital_position).getOriginalPrice(),
                                    hospitals.get(hospital_position).isExternalData());
                        } else {
                            // Dates already loaded, so a rebuild is enough to expand this item.
                            renderHospitalList();
                        }
                    }
                }
            });

            // 跳转到医院详情
            itemLayout.findViewById(R.id.layoutHospital).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 本地医院，点击时无操作
                    if (hospitals.get(hospital_position).isLocalHospital()) {
                        return;
                    }
                    HighLevelHospitalDetailActivity_
                            .intent(context)
                            .hospitalId(hospitals.get(hospital_position).getHospitalId())
                            .start();
                }
            });
            hospitalContainer.addView(itemLayout);
        }

    }

    /**
     * 提交预约：检查登录状态，判断是否已有会员状态，然后申请号源
     */
    private void submitOrder() {
        // After a successful login LOGIN_FOR_VISIT calls this method again with the same selected
        // time.
        if (!userSession.isLoggedIn()) {
            LoginActivity_.intent(context).startForResult(LOGIN_FOR_VISIT);
            return;
        }
        // Only an orderable slot goes on; taps on gray slots do nothing.
        if (selectedVisitTime.getCanOrder() == TIME_ORDERABLE) {
            /** 外部数据医院走挂号订单流程 */
            if (selectedHospital.isExternalData()) {
                // External-data hospitals skip member status and go straight to the registration
                // order, with the slot's price parsed from its text.
                ConfirmRegisterOrderV2Activity_
                        .intent(this)
                        .hospitalId(selectedHospital.getHospitalId())
                        .hospitalName(selectedHospital.getName())
                        .price(Double.parseDouble(selectedVisitTime.getPrice()))
                        .doctor(doctor)
                        .visitTime(selectedVisitTime)
                        .start();
            } else {
                // Member status is fetched only when none is held; the MemberStatusEvent4 handler
                // then calls requestVisitOrder.
                if (memberStatus == null) {
                    visitDataProvider.loadMemberStatus(false);
                } else {
                    requestVisitOrder(); // 申请号源
                }
            }
        }
    }

    /**
     * 申请号源
     */
    private void requestVisitOrder() {
        // Sends the doctor, the slot's date and its segment (0 morning, 1 afternoon, 2 night, as
        // set while rendering).
        visitOrderService.requestOrder(this.doctorId, this.selectedVisitTime.getDate(),
                this.selectedVisitTime.getSegment());
    }

    /**
     * 更新医院的出诊日期并重新生成列表
     */
    public void onEventMainThread(VisitDateUpdatedEvent event) {

        // The event's index is the hospital's position in hospitals; its dates are stored, it
        // becomes the only selected hospital, and the list is rebuilt.
        hospitals.get(event.getIndex()).setAccessVisitDateList(event.getDateList());
        for (DoctorVisitHospital other : hospitals) {
            other.setSelected(false);
        }
        hospitals.get(event.getIndex()).setSelected(true);

        renderHospitalList();
    }

    /**
     * 填充可出诊医院列表并显示第一家出诊时间
     */
    public void onEventMainThread(HospitalListEvent event) {
        // The first hospital's times are requested at index 0, so once they arrive that hospital
        // is shown expanded; three hospitals, for example, show "共3家医院出诊".
        hospitals = event.getHospitals();
        if (hospitals.size() > 0) {
            visitTimeLoader.loadVisitTimes(doctorId, hospitals.get(0).getHospitalId(),
                    0, (int) hospitals.get(0).getPrice(), (int) hospitals.get(0).getOriginalPrice(), hospitals.get(0).isExternalData());
            hospitalCountText.setText(String.format("共%d家医院出诊", hospitals.size()));
        } else if (hospitals.size() == 0) {
            // An empty list swaps the hospital section for the empty-state layout.
            hospitalListLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分享成功后回调
     */
    public void onEventMainThread(ShareSuccessEvent event) {
        // Confirms a successful share with a short toast.
        Toast.makeText(this, R.string.tip_share_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * 收到会员状态后申请号源
     */
    public void onEventMainThread(MemberStatusEvent4 event) {
        // Each MemberStatusEvent4 received while registered stores the status and then requests an
        // order for the current selectedVisitTime.
        memberStatus = event.getMemberStatus();

        requestVisitOrder();
    }

}

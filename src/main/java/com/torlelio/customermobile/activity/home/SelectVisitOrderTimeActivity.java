/*
 * Lets a user pick a visit date and time with a doctor and then opens the order confirmation
 * screen. Work runs as a chain of requests on OrderTask, each answered by an EventBus event
 * handled on the main thread: doctor info is requested first, then the two-month calendar, then
 * the addresses for a tapped date. The address reply opens a time dialog, and its selection leads
 * to the confirmation screen, through login first if needed. The chosen date, slot flags, duration
 * and address are kept in fields, so the step can be retried after login returns.
 */
package com.torlelio.customermobile.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.custom.view.CalendarView;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.dialog.SelectVisitTimeDialog;
import com.torlelio.customermobile.event.GetDoctorInfoEvent;
import com.torlelio.customermobile.event.GetVisitAddressEvent;
import com.torlelio.customermobile.event.GetVisitCalendarEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.VisitCalendarInfo;
import com.torlelio.customermobile.model.VisitEnableDate;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 预约信息选择页
 */
@EActivity(R.layout.activity_select_visit_order_time)
public class SelectVisitOrderTimeActivity extends BaseActivity {

    /**
     * Holds the two calendar pages: index 0 is the current month and index 1 the next month,
     * matching calendarIndex and the tab clicks.
     */
    @ViewById
    WrapContentHeightViewPager calendarViewPager;
    private List<View> viewPagerListViews;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvLeftCalendarTab, tvRightCalendarTab;
    @ViewById
    View viewLeftCalendarBottom, viewRightCalendarBottom;
    @ViewById
    TextView tvVisitCondition,tvVisitConditionInfo;
    @ViewById
    ImageView imgAvatar;
    @ViewById
    ImageView imgDoctorExpert;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;

    @Bean
    OrderTask task;

    /**
     * Stays null until GetDoctorInfoEvent arrives, so handlers that read it must check it or run
     * only later in the chain.
     */
    private Doctor doctor;
    private VisitCalendarInfo calendarInfo;
    private ArrayList<HospitalAddress> addressList;
    /**
     * Set by isDateSelectedValid from the tapped day's entry and passed to the time dialog; it
     * keeps its last value when a later tap does not match a day.
     */
    private int[] enableTimeOrders;
    private SimpleDateFormat format;
    private Date selectedDate;
    private int selectedDuration;
    private HospitalAddress selectedAddress;
    /**
     * Set when the doctor's tag marks a proxy; passed to both the time dialog and the confirmation
     * screen.
     */
    private boolean isProxy;

    @Extra
    int consultantId;
    @Extra
    int orderType;
    @Extra
    boolean isFromSearch;//表示是从搜索详情的页面过来

    private String[] monthStr;
    private ImageLoaderManager imageLoaderManager;
    private LayoutInflater inflater;
    private int addressIndex = 0;
    /**
     * Current page of the calendar pager, updated in onPageSelected; it decides which month's date
     * list a tapped day is matched against.
     */
    private int calendarIndex = 0;
    @Bean
    UserService userService;
    @ViewById
    LinearLayout layoutProxyTip;

    @AfterViews
    protected void init() {

        enableBackButton();
        initTitle(R.string.title_select_visit_time);

        imageLoaderManager = new ImageLoaderManager();
        inflater = getLayoutInflater();
        format = new SimpleDateFormat("yyyy-MM-dd");
        monthStr = new String[]{
                getString(R.string.text_month_january), getString(R.string.text_month_february), getString(R.string.text_month_march),
                getString(R.string.text_month_april), getString(R.string.text_month_may), getString(R.string.text_month_june),
                getString(R.string.text_month_july), getString(R.string.text_month_august), getString(R.string.text_month_september),
                getString(R.string.text_month_october), getString(R.string.text_month_november), getString(R.string.text_month_december)
        };

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("isFromSearch", String.valueOf(isFromSearch));

        // Analytics event recording whether this screen was reached from search.
        FlurryAgent.logEvent("DoctorVisitPageFromEvent", hashMap);

        // Starts the request chain; the reply is handled in onEventMainThread(GetDoctorInfoEvent).
        task.getDoctorInfo(consultantId);

    }

    @Click(R.id.tv_top_right_button)
    protected void onTopClick() {
        // Taps before the doctor info has arrived are ignored.
        if (doctor != null) {
            DoctorInfoActivity_.intent(this)
                    .consultantId(doctor.getConsultantId())
                    .start();
        }
    }

    @Click(R.id.vg_tab_left_calendar)
    protected void onLeftTabClick() {
        // Acts only when this tab is not already current; setCurrentItem fires onPageSelected,
        // which updates the tab colours and underlines.
        if (viewLeftCalendarBottom.getVisibility() != View.VISIBLE) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action","LeftClickAction");
            hashMap.put("isLogin",String.valueOf(userService.isLogin()));
            FlurryAgent.logEvent("VisitOrderCalendarViewEvent",hashMap);

            calendarViewPager.setCurrentItem(0);
        }
    }

    @Click(R.id.vg_tab_right_calendar)
    protected void onRightTabClick() {
        if (viewRightCalendarBottom.getVisibility() != View.VISIBLE) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action","RightClickAction");
            hashMap.put("isLogin",String.valueOf(userService.isLogin()));
            FlurryAgent.logEvent("VisitOrderCalendarViewEvent",hashMap);

            calendarViewPager.setCurrentItem(1);
        }
    }

    /**
     * 获取医生信息的事件
     */
    public void onEventMainThread(GetDoctorInfoEvent event) {
        doctor = event.getDoctor();
        // Copies the extra into the model because onTopClick and gotoCreateVisitOrder read the id
        // from the doctor object.
        doctor.setConsultantId(consultantId);

        // Only shown for experts; the badge is never hidden again here.
        if (doctor.isExpert()) {
            imgDoctorExpert.setVisibility(View.VISIBLE);
        }

        // The speciality rows stay hidden when the doctor has none.
        if(!TextUtils.isEmpty(doctor.getSpeciality())){
            tvVisitCondition.setVisibility(View.VISIBLE);
            tvVisitConditionInfo.setVisibility(View.VISIBLE);
            tvVisitCondition.setText(doctor.getSpeciality());
        }

        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar, doctor.getHeadImg(), 40, false);
        tvName.setText(doctor.getName());
        tvTitle.setText(doctor.getTitleName());
        tvHospital.setText(doctor.getHospitalName());
        tvDepartment.setText(doctor.getDepartmentName());

        // A "ghost" tag marks a proxy doctor, which shows the proxy tip and sets isProxy.
        if(doctor.getTag().equals("ghost")){
            isProxy = true;
            layoutProxyTip.setVisibility(View.VISIBLE);
        }

        // The calendar is requested only after the doctor info has arrived, continuing the chain.
        task.getVisitCalendarInfo(consultantId);


    }

    /**
     * 获取可预约时间的事件
     */
    public void onEventMainThread(GetVisitCalendarEvent event) {
        calendarInfo = event.getCalendarInfo();
        calendarViewPager.setVisibility(View.VISIBLE);

        viewPagerListViews = new ArrayList<>();

        // Inflated without a parent; MyViewPagerAdapter is given the two page views to show.
        View currentMonthCalendarView = inflater.inflate(R.layout.layout_custom_calendar, null);
        CalendarView currentMonthCalendar = (CalendarView) currentMonthCalendarView.findViewById(R.id.calendarView);
        // Both pages route taps to onDateSelected, which resolves the day against the list of the
        // current page.
        currentMonthCalendar.setVisitDateList(calendarInfo.getCurrentMonthEnableDateList());

        currentMonthCalendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            public void OnItemClick(Date downDate, boolean isLastMonth, boolean isNextMonth) {
                onDateSelected(downDate, isLastMonth, isNextMonth);
            }
        });

        // 设置当前月份
        tvLeftCalendarTab.setText(monthStr[Integer.parseInt(DateDisplay.formatDate2String(new Date(), "MM")) - 1]);
        tvLeftCalendarTab.setTextColor(getResources().getColor(R.color.green));
        viewLeftCalendarBottom.setVisibility(View.VISIBLE);

        viewPagerListViews.add(currentMonthCalendarView);



        View nextMonthCalendarView = inflater.inflate(R.layout.layout_custom_calendar, null);
        CalendarView nextMonthCalendar = (CalendarView) nextMonthCalendarView
                .findViewById(R.id.calendarView);
        // Switches this second calendar to the following month before its enabled dates are set.
        nextMonthCalendar.setNextMonth();
        nextMonthCalendar.setVisitDateList(calendarInfo.getNextMonthEnableDateList());
        nextMonthCalendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            public void OnItemClick(Date downDate, boolean isLastMonth, boolean isNextMonth) {
                onDateSelected(downDate, isLastMonth, isNextMonth);
            }
        });
        //设置下个月份
        tvRightCalendarTab.setText(monthStr[Integer.parseInt(DateDisplay.formatDate2String(new Date(), "MM")) % 12]);
        tvRightCalendarTab.setTextColor(getResources().getColor(R.color.black_eighty));
        viewRightCalendarBottom.setVisibility(View.INVISIBLE);
        viewPagerListViews.add(nextMonthCalendarView);

        // Page order here fixes what positions 0 and 1 mean to the tab handlers and calendarIndex.
        calendarViewPager.setAdapter(new MyViewPagerAdapter(viewPagerListViews));
        calendarViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Kept so isDateSelectedValid searches the list of the month now shown.
                calendarIndex = position;

                if (position == 0) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("action","LeftScrollAction");
                    hashMap.put("isLogin",String.valueOf(userService.isLogin()));
                    FlurryAgent.logEvent("VisitOrderCalendarViewEvent",hashMap);

                    tvLeftCalendarTab.setTextColor(getResources()
                            .getColor(R.color.green));
                    viewLeftCalendarBottom
                            .setVisibility(View.VISIBLE);
                    tvRightCalendarTab
                            .setTextColor(getResources().getColor(
                                    R.color.black_eighty));
                    viewRightCalendarBottom.setVisibility(View.INVISIBLE);
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("action","RightScrollAction");
                    hashMap.put("isLogin",String.valueOf(userService.isLogin()));
                    FlurryAgent.logEvent("VisitOrderCalendarViewEvent",hashMap);

                    tvLeftCalendarTab.setTextColor(getResources()
                            .getColor(R.color.black_eighty));
                    viewLeftCalendarBottom
                            .setVisibility(View.INVISIBLE);
                    tvRightCalendarTab.setTextColor(getResources()
                            .getColor(R.color.green));
                    viewRightCalendarBottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 选择可预约的时间
     */
    private void onDateSelected(Date downDate, boolean isLastMonth, boolean isNextMonth) {
        // Every tap is logged, before any check.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "SelectDate");
        hashMap.put("isLogin", String.valueOf(userService.isLogin()));
        FlurryAgent.logEvent("VisitOrderCalendarEvent", hashMap);

        /**
         * 合法并且未约满
         */
        if (isDateSelectedValid(downDate, isLastMonth, isNextMonth)
                && enableTimeOrders != null) {

            selectedDate = downDate;
            // Asks for the visit addresses of that date; the reply arrives as
            // GetVisitAddressEvent.
            task.getVisitAddress(consultantId, DateDisplay.formatDate2String(downDate, "yyyy-MM-dd"));

        }
    }

    /**
     * 获取地址事件
     */
    public void onEventMainThread(GetVisitAddressEvent event) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "ShowSelectVisitTimeDialog");
        hashMap.put("isLogin", String.valueOf(userService.isLogin()));
        FlurryAgent.logEvent("VisitOrderCalendarEvent", hashMap);

        // Kept in a field because the dialog's listener reads it later.
        addressList = event.getAddressList();
        SelectVisitTimeDialog dialog = new SelectVisitTimeDialog(this);
        dialog.setProxy(isProxy);
        dialog.setOnSelectDurationListener(new SelectVisitTimeDialog.OnSelectDurationListener() {

            @Override
            public void onSelect(int duration, int price, int isSpecial, double registerFee, boolean isCoop) {

                selectedDuration = duration;
                // Takes the address at the list position given by the chosen duration value.
                selectedAddress = addressList.get(duration);
                gotoCreateVisitOrder();

            }
        });
        // The dialog gets the date, slot flags and addresses stored during earlier steps of the
        // chain.
        dialog.init(selectedDate, enableTimeOrders, addressList)
                .show();
    }

    /**
     * 跳转到确认订单页
     */
    private void gotoCreateVisitOrder() {
        // Without login the order cannot be created; login is started with request code 10003 and
        // onLoginResult calls back into this method.
        if (!userService.isLogin()) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "RequestLogin");
            FlurryAgent.logEvent("LoginForCreateVisitOrderEvent", hashMap);

            LoginActivity_.intent(this).startForResult(10003);
        } else {


            // A non-zero coop type switches this order to type 4; the extra keeps its original
            // value for later orders from this screen.
            int type = orderType;
            if(selectedAddress.getCoopType()!=0){
                //合作医院
                type = 4;
            }

            // All order data is taken from the doctor and the selection fields, which still hold
            // their values after a return from login.
            ConfirmVisitOrderActivity_.intent(SelectVisitOrderTimeActivity.this)
                    .orderType(type)
                    .consultantId(doctor.getConsultantId())
                    .doctorName(doctor.getName())
                    .hospital(doctor.getHospitalName())
                    .department(doctor.getDepartmentName())
                    .doctorTitle(doctor.getTitleName())
                    .avatar(doctor.getHeadImg())
                    .day(DateDisplay.formatDate2String(selectedDate, "yyyy-MM-dd"))
                    .isProxy(isProxy)
                    .durationDay(selectedDuration)
                    .hospitalAddress(selectedAddress)
                    .start();
        }
    }

    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent data) {
        // Only a successful login resumes; a cancelled login leaves the user on this screen with
        // the selection kept.
        if (resultCode == RESULT_OK) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "LoginSuccess");
            FlurryAgent.logEvent("LoginForCreateVisitOrderEvent", hashMap);

            gotoCreateVisitOrder();
        }
    }

    /**
     * 判断是否合法
     */
    private boolean isDateSelectedValid(Date downDate, boolean isLastMonth,
                                        boolean isNextMonth) {

        // Day of month of the tapped cell, for example "07" becomes 7; matching uses only this day
        // within the list of the current page.
        int day = Integer.parseInt(
                DateDisplay.formatDate2String(downDate, "dd"));

        calendarInfo.getNextMonthEnableDateList();
        // Cells from the adjacent months are rejected with no message; 86400000 ms is one day, so
        // a cell is allowed if its time is no more than 24 hours before now: a cell at today's
        // midnight passes at 15:00, while yesterday's midnight, 39 hours back, fails.
        if (!isLastMonth && !isNextMonth
                && downDate.getTime() >= new Date().getTime() - 86400000) {

            List<VisitEnableDate> dateList;
            if(calendarIndex ==0){
                dateList =  calendarInfo.getCurrentMonthEnableDateList();
            }
            else{
                dateList =  calendarInfo.getNextMonthEnableDateList();

            }
            // The first entry with the same day wins.
            for (int i = 0; i < dateList.size(); i++) {
                if (day == dateList.get(i).getDay()) {
                    enableTimeOrders = dateList.get(i).getCanOrder();
                    // The three slot flags all zero means the day is listed but nothing can be
                    // booked, which shows the no-access tip.
                    if(enableTimeOrders[0]==0 && enableTimeOrders[1]==0 && enableTimeOrders[2]==0){
                        Toast.makeText(this, R.string.tip_visit_time_calendar_no_access,
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                }
            }

            // A day absent from the list is reported as invalid.
            Toast.makeText(this, R.string.tip_visit_time_calendar_invalid,
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration lets the reply events of the request chain reach the onEventMainThread
        // handlers; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

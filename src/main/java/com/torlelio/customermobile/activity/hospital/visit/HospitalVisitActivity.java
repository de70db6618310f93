/*
 * Shows a weekly calendar of visit slots for one hospital department and starts booking when a
 * bookable slot is tapped. initPage asks orderService for visit times. The VisitTimeListEvent
 * handler then builds one pager page per week, tags every slot view with an AccessVisitTimeData,
 * and opens the first week that has a bookable slot. Tapping a slot stores it in selectedTimeData
 * and calls placeOrder, which first goes through login (request code 36) and then asks
 * orderService for visit settings. A DateSelectedEvent then shows a filter dialog whose chosen
 * setting opens the confirm screen. Hospital and department events replace the current selection,
 * hide the calendar and reload the times.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.dialog.VisitFilterDialog;
import com.torlelio.customermobile.event.ClearVisitEvent;
import com.torlelio.customermobile.event.DeptSelectedEvent;
import com.torlelio.customermobile.event.DateSelectedEvent;
import com.torlelio.customermobile.event.HospitalSelectedEvent;
import com.torlelio.customermobile.event.VisitTimeListEvent;
import com.torlelio.customermobile.manager.api.FilterController;
import com.torlelio.customermobile.manager.request.OrderService2;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.AccessVisitSettings;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.service.logic.LoginChecker;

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

@EActivity(R.layout.activity_hospital_visit_v2)
public class HospitalVisitActivity extends BaseActivity {
    @ViewById
    LinearLayout filterDialogLayout;

    //日历
    @ViewById
    WrapContentHeightViewPager weekViewPager;
    @ViewById
    LinearLayout calendarTagLayout;
    @ViewById
    LinearLayout calendarLayout;
    @ViewById
    ImageView arrowLeftImage;
    @ViewById
    TextView calendarTimeText;
    @ViewById
    ImageView arrowRightImage;

    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @Extra
    String deptName;

    @Bean
    FilterController filterController;
    @Bean
    OrderService2 orderService;
    @Bean
    LoginChecker loginChecker;

    //日历组件
    private LayoutInflater inflater;
    /**
     * Index of the week page on screen. It is set after every rebuild and by onPageSelected, and
     * updateCalendarHeader uses it to index both tagViewIds and visitDates.
     */
    private int currentPage;
    private List<View> pageViews;
    /**
     * Outer list has one entry per week and inner list holds that week's days in display order. It
     * is replaced on every VisitTimeListEvent.
     */
    private ArrayList<ArrayList<AccessVisitDate>> visitDates;
    /**
     * Last tapped slot. It is read by placeOrder, including the retry after login, and by the
     * confirm callback, so it must be set before either runs.
     */
    private AccessVisitTimeData selectedTimeData;

    /**
     * Indexed by a day's position within its week, Monday first, so a week can hold at most seven
     * days.
     */
    private static final int[] dateViewIds = {
            R.id.tvDateMonday, R.id.tvDateTuesday, R.id.tvDateWednesday, R.id.tvDateThursday,
            R.id.tvDateFriday, R.id.tvDateSaturday, R.id.tvDateSunday,
    };

    /**
     * Three entries per day in the order morning, afternoon, night, so day i and segment j sit at
     * i * 3 + j. For example, Wednesday (i = 2) night (j = 2) is index 8.
     */
    private static final int[] slotViewIds = {
            R.id.tvMondayMorning, R.id.tvMondayAfternoon, R.id.tvMondayNight,
            R.id.tvTuesdayMorning, R.id.tvTuesdayAfternoon, R.id.tvTuesdayNight,
            R.id.tvWednesdayMorning, R.id.tvWednesdayAfternoon, R.id.tvWednesdayNight,
            R.id.tvThursdayMorning, R.id.tvThursdayAfternoon, R.id.tvThursdayNight,
            R.id.tvFridayMorning, R.id.tvFridayAfternoon, R.id.tvFridayNight,
            R.id.tvSaturdayMorning, R.id.tvSaturdayAfternoon, R.id.tvSaturdayNight,
            R.id.tvSundayMorning, R.id.tvSundayAfternoon, R.id.tvSundayNight,
    };

    /**
     * One dot per page. updateCalendarHeader lights the dot at currentPage and treats the last
     * index here as the last page.
     */
    private static final int[] tagViewIds = {
            R.id.imgCalendarTag_0, R.id.imgCalendarTag_1, R.id.imgCalendarTag_2,
            R.id.imgCalendarTag_3, R.id.imgCalendarTag_4,
    };

    /**
     * 更新日历的头部
     */
    private void updateCalendarHeader() {
        //更新圆点
        for (int i = 0; i < tagViewIds.length; i++) {
            ((ImageView) findViewById(tagViewIds[i])).setImageResource(R.drawable.icon_banner_tag_normal);
        }
        ((ImageView) findViewById(tagViewIds[currentPage])).setImageResource(R.drawable.icon_banner_tag_highlight);

        // No earlier week exists on page 0, so the left arrow is hidden but still takes up its
        // space.
        if (currentPage == 0) {
            arrowLeftImage.setVisibility(View.INVISIBLE);
        } else {
            arrowLeftImage.setVisibility(View.VISIBLE);
        }

        // The last page is taken as tagViewIds.length - 1, which is index 4.
        if (currentPage == tagViewIds.length - 1) {
            arrowRightImage.setVisibility(View.INVISIBLE);
        } else {
            arrowRightImage.setVisibility(View.VISIBLE);
        }

        //更新时间描述
        StringBuffer sbTime = new StringBuffer();
        // The header spans the first and last day of the current week, giving text of the form
        // "M月D日 - M月D日".
        ArrayList<AccessVisitDate> weekDates = visitDates.get(currentPage);
        // substring(5) skips the first five characters, and splitting on "-" leaves month and day,
        // as with a yyyy-MM-dd string. A shorter date would throw here.
        String[] startDate = weekDates.get(0).getDate().substring(5).split("-");
        sbTime.append(startDate[0] + "月" + startDate[1] + "日");
        String[] endDate = weekDates.get(weekDates.size() - 1).getDate().substring(5).split("-");
        sbTime.append(" - " + endDate[0] + "月" + endDate[1] + "日");
        calendarTimeText.setText(sbTime.toString());
    }


    /**
     * A single listener serves every slot view. Each view's own data travels in the tag set while
     * the week pages are built.
     */
    private View.OnClickListener slotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedTimeData = (AccessVisitTimeData) v.getTag();
            placeOrder();
        }
    };


    /**
     * Request code 36 is the one placeOrder passes to the login screen, so a successful login
     * resumes the same order.
     */
    @OnActivityResult(36)
    protected void handleLoginResult(int resultCode, Intent data) {
        // Only RESULT_OK retries the order. A cancelled login leaves the user on the calendar with
        // the same selected slot.
        switch (resultCode) {
            case RESULT_OK:
                placeOrder();
                break;
        }
    }

    /**
     * 执行下单
     */
    private void placeOrder() {
        // Request code 36 is caught by handleLoginResult, which calls placeOrder again once login
        // succeeds.
        if (!loginChecker.isLoggedIn()) {
            LoginActivity_.intent(context).startForResult(36);
            return;
        }
        // Every slot view has the click listener, but only slots with canOrder equal to 1 lead to
        // a settings request. Other taps do nothing.
        if (selectedTimeData.getCanOrder() == 1) {
            // The segment is the slot's index within its day, from 0 to 2.
            orderService.loadVisitSettings(hospitalId, deptName, selectedTimeData.getDate(), selectedTimeData.getSegment());
        }
    }

    @AfterViews
    protected void initPage() {
        initTitle(hospitalName);
        enableBackButton();

        // The inflater must be set before the first VisitTimeListEvent arrives, because the week
        // pages are inflated with it.
        inflater = getLayoutInflater();
        // The calendar stays hidden until at least one week page has been built.
        calendarLayout.setVisibility(View.GONE);
        orderService.loadVisitTimes(hospitalId, deptName);
    }

    @Click(R.id.imgArrowLeft)
    protected void onPrevClick() {
        // setCurrentItem triggers onPageSelected, which updates currentPage and the header. The
        // left arrow is hidden on page 0, so this is not offered there.
        weekViewPager.setCurrentItem(currentPage - 1);
    }

    @Click(R.id.imgArrowRight)
    protected void onNextClick() {
        weekViewPager.setCurrentItem(currentPage + 1);
    }

    /**
     * 重写物理按钮的返回
     */
    @Override
    public void onBackPressed() {
        //如果筛选对话框显示，则隐藏它
        if (filterDialogLayout.getVisibility() == View.VISIBLE) {
            // While the filter panel is showing, back only closes it through filterController.
            filterController.setFilterDialogVisible(false);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // CLEAR_TOP returns to an existing MainActivity in the task and finishes the
            // activities above it, this one included, instead of just finishing this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate. The onEventMainThread handlers then run on the main
        // thread until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops a destroyed activity from receiving events and touching its views.
        EventBus.getDefault().unregister(this);
    }


    /**************************************接收事件**************************************/
    public void onEventMainThread(DateSelectedEvent event) {
        // A new dialog is built for each event. Its callback relies on selectedTimeData still
        // being the slot that started the request.
        VisitFilterDialog filterDialog = new VisitFilterDialog(this);
        filterDialog.setVisitSettingCallback(new VisitFilterDialog.VisitSettingCallback() {
            @Override
            public void onSettingSelected(HospitalVisitSetting setting) {
                // The confirm screen takes the hospital name from the selected slot, while
                // hospitalId and department come from this activity's fields.
                ConfirmHospitalVisitOrderActivity_
                        .intent(context)
                        .hospitalId(hospitalId)
                        .departmentName(deptName)
                        .hospitalName(selectedTimeData.getHospitalName())
                        .visitTime(selectedTimeData)
                        .visitSetting(setting)
                        .start();
            }
        });

        filterDialog.createDialog(hospitalName, deptName, event.getVisitSettings()).show();
    }

    public void onEventMainThread(VisitTimeListEvent event) {
        // Each event replaces the whole schedule, and the pages below are rebuilt from scratch.
        this.visitDates = event.getVisitDates();

        //重绘订单项
        if (pageViews != null) {
            // The list is reused but a new adapter is set below, so old pages are not shown again.
            pageViews.clear();
        } else {
            pageViews = new ArrayList<View>();
        }
        weekViewPager.setVisibility(View.VISIBLE);
        calendarTagLayout.setVisibility(View.VISIBLE);

        // -1 means no bookable week has been found yet. Weeks are scanned in order, so the
        // earliest one wins.
        int minAvailPage = -1;
        for (int week = 0; week < visitDates.size(); week++) {
            View weekView = inflater.inflate(R.layout.layout_access_visit_time_week, null);
            ArrayList<AccessVisitDate> weekDates = visitDates.get(week);
            for (int i = 0; i < weekDates.size(); i++) {
                AccessVisitDate day = weekDates.get(i);
                TextView dateView = (TextView) weekView.findViewById(dateViewIds[i]);
                // Each date label drops the first five characters of the date, the same cut the
                // header makes.
                dateView.setText(day.getDate().substring(5));

                // Each day needs at least three entries in getVisit(), one per segment.
                for (int j = 0; j < 3; j++) {
                    TextView slotView = (TextView) weekView.findViewById(slotViewIds[i * 3 + j]);

                    AccessVisitSettings setting = day.getVisit()[j];
                    // Only bookable slots get the highlighted background, visibility and text. The
                    // rest keep their layout defaults.
                    if (setting.getCanOrder() == 1) {
                        slotView.setBackgroundResource(R.drawable.bg_circle_corner_calendar_item);
                        slotView.setVisibility(View.VISIBLE);
                        slotView.setText(setting.getText());
                        if (setting.getCanOrder() == 1 && minAvailPage == -1) {
                            // For example, if weeks 0 and 1 have nothing bookable and week 2 does,
                            // minAvailPage becomes 2.
                            minAvailPage = week;
                        }
                    }

                    //设置对应的数据对象
                    AccessVisitTimeData visitTimeData = new AccessVisitTimeData();
                    visitTimeData.setDate(day.getDate());
                    visitTimeData.setWeek(day.getWeek());
                    visitTimeData.setSegment(j);
                    visitTimeData.setCanOrder(setting.getCanOrder());
                    visitTimeData.setWebsite(setting.getWebsite());
                    visitTimeData.setVisitSrcType(setting.getVisitSrcType());
                    visitTimeData.setAddress(setting.getAddress());
                    visitTimeData.setPrice(setting.getPrice());
                    visitTimeData.setHospitalName(setting.getHospitalName());
                    slotView.setTag(visitTimeData);

                    slotView.setOnClickListener(slotClickListener);
                }
            }

            pageViews.add(weekView);
            calendarLayout.setVisibility(View.VISIBLE);
        }

        // The adapter shows the pages just built, in the same order as visitDates.
        weekViewPager.setAdapter(new TabPagerAdapter(pageViews));
        weekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes and arrow clicks before the header is
                // redrawn.
                currentPage = position;
                updateCalendarHeader();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // If nothing is bookable, the pager stays on the first page.
        currentPage = 0;
        if (minAvailPage != -1) {
            weekViewPager.setCurrentItem(minAvailPage);
            // currentPage is set here as well as by the listener, so the header below reads the
            // chosen week.
            currentPage = minAvailPage;
        }

        // updateCalendarHeader reads visitDates.get(currentPage).get(0), so it is skipped when no
        // weeks arrived.
        if (!visitDates.isEmpty()) {
            updateCalendarHeader();
        }

    }

    public void onEventMainThread(HospitalSelectedEvent event) {
        // Values from the event overwrite the ones read from the intent extras.
        this.hospitalId = event.getHospitalId();
        this.hospitalName = event.getHospitalName();
        this.deptName = event.getDeptName();

        //重置日历部分
        calendarLayout.setVisibility(View.GONE);

        //刷新时间安排
        orderService.loadVisitTimes(hospitalId, deptName);
    }

    public void onEventMainThread(DeptSelectedEvent event) {
        this.hospitalId = event.getHospitalId();
        this.hospitalName = event.getHospitalName();
        this.deptName = event.getDeptName();

        //重置日历部分
        calendarLayout.setVisibility(View.GONE);
        // Unlike the hospital event, this one also updates the title to the new hospital name.
        initTitle(hospitalName);

        //刷新时间安排
        orderService.loadVisitTimes(hospitalId, deptName);
    }

    public void onEventMainThread(ClearVisitEvent event) {
        // Copies the current selection into filterController before asking it to refresh.
        filterController.setHospitalId(hospitalId);
        filterController.setHospitalName(hospitalName);
        filterController.setDeptName(deptName);
        filterController.refreshFilter();
    }
}

/*
 * Shows the user's order history as three swipeable tabs: 普通号, 专家号 and 特需号. onViewsReady builds
 * the pages and lists, then loads the first tab. Each tab has a load method that resets or
 * advances its page counter and asks OrderService3 for 20 orders.
 * onEventMainThread(OrderListLoadedEvent) sends the result back to the matching on…Loaded method
 * by request type: "1" for normal, "4" for expert and "" for special. That method merges the rows
 * into the tab's list, rebuilds the adapter and shows either the list or an empty tip. Other bus
 * events, activity results and tab switches trigger reloads through the same load methods.
 */
package com.torlelio.customermobile.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.OrderHistoryAdapter;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.hospital.visit.PayHospitalVisitOrderActivity_;
import com.torlelio.customermobile.activity.visit.PayRegisterOrderActivity_;
import com.torlelio.customermobile.constant.CommentType;
import com.torlelio.customermobile.custom.view.list.ListViewController;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.OrderListLoadedEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.event.OrderStatusEvent;
import com.torlelio.customermobile.event.OrderPaidEvent3;
import com.torlelio.customermobile.event.OrderModeEvent;
import com.torlelio.customermobile.service.api.OrderCacheService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.util.DateUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 订单列表，按普通号、专家号、特需号分tab展示
 */
@EActivity(R.layout.activity_visit_order)
public class VisitOrderActivity extends BaseActivity implements OrderHistoryAdapter.OrderActionListener {

    /**
     * Holds the three tab pages in pageViews order, so pager position 0, 1 and 2 matches
     * currentTab and the tab0/tab1/tab2 views.
     */
    @ViewById
    ViewPager contentPager;

    // 普通号订单列表
    private List<OrderHistory> normalOrders;
    // 专家号订单列表
    private List<OrderHistory> expertOrders;
    // 特需号订单列表
    private List<OrderHistory> specialOrders;

    /**
     * Each controller wraps the pull-to-refresh list inside one page view and drives its
     * IDLE/LOADING/REFRESH state.
     */
    private ListViewController normalList;
    private ListViewController expertList;
    private ListViewController specialList;

    /**
     * normalAdapter is null until the first normal load completes, because onNormalOrdersLoaded
     * creates it. The expert and special adapters are created once, in their init methods.
     */
    private OrderHistoryAdapter normalAdapter;
    private OrderHistoryAdapter expertAdapter;
    private OrderHistoryAdapter specialAdapter;

    /**
     * Set to this in onViewsReady so the anonymous item-click listeners can start detail screens
     * with an activity context.
     */
    private Context context;

    /**
     * updateTabs sets the icon, text colour and indicator of these tab views from currentTab
     * alone.
     */
    @ViewById
    ImageView tab0Icon;
    @ViewById
    TextView tab0Text;
    @ViewById
    View tab0Indicator;
    @ViewById
    ImageView tab1Icon;
    @ViewById
    TextView tab1Text;
    @ViewById
    View tab1Indicator;
    @ViewById
    ImageView tab2Icon;
    @ViewById
    TextView tab2Text;
    @ViewById
    View tab2Indicator;

    /**
     * loadOrderHistory takes mode, request type, page and page size. Results are consumed by
     * onEventMainThread(OrderListLoadedEvent).
     */
    @Bean
    OrderService3 orderService;
    @Bean
    OrderCacheService orderCacheService;

    // 所有界面
    private ArrayList<View> pageViews;
    /**
     * All three pages inflate the same layout, so each gets its own copy of layoutEmptyTip.
     */
    private View normalPageView;
    private View expertPageView;
    private View specialPageView;
    /**
     * Shown only when a finished load leaves the list's adapter empty. It is hidden again at the
     * start of every load.
     */
    private View normalEmptyTip;
    private View expertEmptyTip;
    private View specialEmptyTip;

    // 普通号页码
    private int normalPage;
    // 普通号是否正在加载
    private boolean normalLoading;
    // 专家号页码
    private int expertPage;
    // 特需号页码
    private int specialPage;

    /**
     * Pads to two digits, so 9 becomes "09". Used for the HH:MM ranges in handleOrderClick.
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");
    // 当前的tab
    private int currentTab = 0;

    // 订单模式，门诊需要根据不同的模式展示不同的详情界面。
    private String orderMode = "1";

    // 选择要获取的订单类别，默认是普通号
    private String requestType = "1";

    /**
     * Indexed by visitSettingType - 1 in handleOrderClick: type 1 gives 普通号, 2 gives 专家号 and 3
     * gives 特需号.
     */
    private final String[] tabNames = new String[]{"普通号", "专家号", "特需号"};

    /**
     * 普通号订单加载完成
     */
    private void onNormalOrdersLoaded(ArrayList<OrderHistory> historyList) {

        // The first result list is adopted as the backing list. Later pages are appended to it,
        // and a non-paging load clears it before requesting.
        if (normalOrders == null) {
            normalOrders = historyList;
        } else {
            normalOrders.addAll(historyList);
        }

        // Counts the next page to request. After the first load (page 1) it becomes 2, which a
        // load with moreData=true then sends.
        normalPage++;

        // Creates a new adapter on every result, because initNormalList never sets one. It is then
        // filled with the full accumulated list.
        normalAdapter = new OrderHistoryAdapter(this);
        normalAdapter.setOrderActionListener(this);
        normalList.getListView().setAdapter(normalAdapter);
        // Clears the adapter and re-adds the whole merged list, so appended pages appear after the
        // earlier rows without duplicates.
        normalAdapter.clear();
        normalAdapter.addItems("", normalOrders);
        normalAdapter.setLoading(false);
        normalLoading = false;

        // Ends both the pull-refresh and load-more animations whichever of them started this load.
        normalList.getListView().onRefreshComplete();
        normalList.getListView().onLoadMoreComplete();
        normalList.getListView().requestLayout();

        // Decides from the adapter count, not from historyList: an empty later page still shows
        // the list if earlier rows exist.
        if (normalList.getListView().getAdapter().getCount() > 0) {

            normalList.setState(PullRefreshListView.ListState.IDLE);
            normalList.getListView().setVisibility(View.VISIBLE);

            normalEmptyTip.setVisibility(View.GONE);

        } else {
            normalList.setState(PullRefreshListView.ListState.IDLE);
            normalList.getListView().setVisibility(View.GONE);

            normalEmptyTip.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 加载普通号订单
     */
    private void loadNormalOrders(boolean moreData, boolean forceRefresh) {

        // 加载前先隐藏空提示
        normalEmptyTip.setVisibility(View.GONE);

        // Only a first-page load changes the header state. A forced refresh shows REFRESH,
        // otherwise LOADING. This runs before the busy check, so the state changes even when the
        // request is skipped.
        if (!moreData) {
            if (!forceRefresh) {
                normalList.setState(PullRefreshListView.ListState.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                normalList.setState(PullRefreshListView.ListState.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        // Skips the request while one is still in flight. normalLoading is cleared only in
        // onNormalOrdersLoaded.
        if (normalLoading) {
            return;
        }

        normalLoading = true;

        // A non-paging load restarts at page 1 and empties the held list, so the next result
        // replaces rather than appends.
        if (!moreData) {
            normalPage = 1;
            if (normalOrders != null) {
                normalOrders.clear();
            }
        }

        // Written before each request. onEventMainThread(OrderListLoadedEvent) matches "1" against
        // the event type to route the result to the normal tab.
        requestType = "1";

        // Requests one page of 20 orders for the current orderMode. The result arrives later on
        // the main thread through the event bus.
        orderService.loadOrderHistory(orderMode, requestType, normalPage, 20);
    }


    /**
     * 继续处理未完成支付的订单
     */
    private void handleOrderClick(OrderHistory historyItem) {

        // 外部订单
        if (historyItem.getSource().equals("out")) {

            // 如果是挂号
            if (historyItem.getVisitSettingType() == 0) {
                //挂号
                Doctor doctor = new Doctor();
                // Rebuilds the doctor from the history row so the register payment screen can show
                // who the appointment is with.
                doctor.setConsultantId(historyItem.getConsultantId());
                doctor.setName(historyItem.getConsultantName());
                doctor.setAvatar(historyItem.getAvatar());
                doctor.setHospitalName(historyItem.getHospitalName());
                doctor.setDepartmentName(historyItem.getDeptName());

                AccessVisitTimeData accessVisitTime = new AccessVisitTimeData();
                accessVisitTime.setSegment(historyItem.getSegment());
                // scheduleTime is in seconds. Multiplying by 1000 gives the milliseconds that Date
                // expects, shown as yyyy-MM-dd.
                accessVisitTime.setDate(DateUtils.format(new Date(historyItem.getScheduleTime() * 1000), "yyyy-MM-dd"));
                accessVisitTime.setWeek("");

                // 支付剩余时间（秒）
                long countdown = historyItem.getCreateTime() + 10 * 60 - new Date().getTime() / 1000;

                // countdown gives external register orders 10 minutes from creation: created at
                // 1000 s and now 1300 s leaves 1000 + 600 - 1300 = 300 seconds. Request code 6
                // sends the result to onVisitResult.
                PayRegisterOrderActivity_.intent(this)
                        .doctor(doctor)
                        .visitTime(accessVisitTime)
                        .extra("hospitalId", historyItem.getHospitalId())
                        .extra("hospitalName", historyItem.getHospitalName())
                        .address(historyItem.getAddress())
                        .price(historyItem.getPrice())
                        .orderId(String.valueOf(historyItem.getId()))
                        .extra("orderNo", historyItem.getOrderNo())
                        .returnForResult(true)
                        .remainingSeconds(countdown)
                        .startForResult(6);

            }

            // 其他号源类型
            else {

                // Other external visit types go to the hospital visit payment screen. Price,
                // address and website ride along on the visit time object.
                AccessVisitTimeData accessVisit = new AccessVisitTimeData();
                accessVisit.setDate(DateUtils.format(new Date(historyItem.getScheduleTime() * 1000), "yyyy-MM-dd"));
                accessVisit.setSegment(historyItem.getSegment());
                accessVisit.setPrice(String.valueOf(historyItem.getPrice()));
                accessVisit.setAddress(historyItem.getAddress());
                accessVisit.setWebsite(historyItem.getWebsite());
                accessVisit.setWeek("");

                HospitalVisitSetting visitSetting = new HospitalVisitSetting();
                visitSetting.setType(historyItem.getVisitSettingType());
                visitSetting.setPrice(historyItem.getPrice());
                // A visitSettingType of 1 to 3 picks a tab name. Any other value is outside
                // tabNames' range.
                visitSetting.setDesc(tabNames[historyItem.getVisitSettingType()  - 1]);

                // Started with start(), not startForResult, so returning from this screen does not
                // go through onVisitResult.
                PayHospitalVisitOrderActivity_.
                        intent(this)
                        .selectedVisitTime(accessVisit)
                        .hospitalId(historyItem.getHospitalId())
                        .hospitalName(historyItem.getHospitalName())
                        .visitSetting(visitSetting)
                        .deptName(historyItem.getDeptName())
                        .orderId(String.valueOf(historyItem.getId()))
                        .orderNo(historyItem.getOrderNo())
                        .start();

            }

        }
        // 内部订单
        else {

            // Builds the date label shown on the order screen: a date plus either a time range or
            // a part of day.
            StringBuffer dateBuffer = new StringBuffer();

            // 尚未预约时间
            if (historyItem.getScheduleTime() == 0) {

                // A scheduleTime of 0 means no time is booked yet, so a fixed label is used
                // instead of a date.
                dateBuffer.append(getString(R.string.text_top_expert_date_un_appoint));

            } else {

                dateBuffer.append(DateUtils.formatDate(new Date(historyItem.getScheduleTime() * 1000)));
                if (historyItem.getType() == 2) {
                    // Type 2 orders show start and end times stored as minutes of the day. For
                    // example, 570 and 630 format as " 09:30-10:30".
                    dateBuffer.append(String.format(" %s:%s-%s:%s",
                            timeFormat.format(historyItem.getStartTime() / 60), timeFormat.format(historyItem.getStartTime() % 60),
                            timeFormat.format(historyItem.getEndTime() / 60), timeFormat.format(historyItem.getEndTime() % 60)));
                } else {

                    // For other types, the part of the day comes from the hour of scheduleTime in
                    // the device's time zone.
                    int hour = Integer.parseInt(DateUtils.format(new Date(historyItem.getScheduleTime() * 1000), "HH"));

                    // Hours up to 12 count as forenoon, 13 to 17 as afternoon, and 18 or later as
                    // night. For example, 12 gives forenoon and 18 gives night.
                    if (hour <= 12) {
                        dateBuffer.append(" " + getString(R.string.text_forenoon));
                    } else if (hour > 12 && hour < 18) {
                        dateBuffer.append(" " + getString(R.string.text_afternoon));
                    } else {
                        dateBuffer.append(" " + getString(R.string.text_night));
                    }

                }


            }

            // Payment window in seconds. Only types 1, 2 and 4 get one, and a limitTime of 0 means
            // no countdown.
            long limitTime = 0;
            if (historyItem.getType() == 1 || historyItem.getType() == 4 || historyItem.getType() == 2) {

                // Status 15 allows 15 minutes. In this internal branch, status 0 falls to the
                // 30-minute case.
                if (historyItem.getStatus() == 15) {
                    limitTime = 900;
                } else if (historyItem.getStatus() == 0) {

                    // 外部订单
                    if (historyItem.getSource().equals("out")) {
                        limitTime = 600;
                    } else {
                        limitTime = 1800;
                    }

                }

            }

            // 如果订单被接单了是接单时间
            long createTime = historyItem.getTakeTime() == 0 ? historyItem.getCreateTime() : historyItem.getTakeTime();

            // The window starts at takeTime once the order has been taken, otherwise at
            // createTime. For example, limit 1800, start 5000 and now 6000 give 800 seconds left;
            // a negative value means it has already run out.
            long countdown = limitTime == 0 ? 0 : createTime + limitTime - new Date().getTime() / 1000;

            // Type 4 orders with a deposit also pass the deposit amount and refund flag, which the
            // order screen does not read, and no price. All other orders pass an integer price, in
            // which the fractional part of the price is dropped.
            if (historyItem.getType() == 4 && historyItem.getDepositAmount() > 0) {
                CreateOrderActivity_.intent(this)
                        .isFromOrderDetail(true)
                        .showTime(dateBuffer.toString())
                        .orderId(historyItem.getOrderNo())
                        .orderType(historyItem.getType())
                        .doctorName(historyItem.getConsultantName())
                        .hospital(historyItem.getHospitalName())
                        .showPrice(String.format("¥%.0f", historyItem.getPrice()))
                        .showDuration(historyItem.getTimeLimit() + getString(R.string.text_minute_unit))
                        .department(historyItem.getDeptName())
                        .countdown(countdown)
                        .depositAmount(historyItem.getDepositAmount())
                        .refundDeposit(historyItem.getIsRefundDeposit())
                        .startForResult(6);
            } else {
                // showPrice rounds while orderPrice truncates. A price of 49.5 shows "¥50" but
                // passes 49.
                CreateOrderActivity_.intent(this)
                        .isFromOrderDetail(true)
                        .orderId(historyItem.getOrderNo())
                        .orderType(historyItem.getType())
                        .doctorName(historyItem.getConsultantName())
                        .addressName(historyItem.getHospitalName())
                        .department(historyItem.getDeptName())
                        .showTime(dateBuffer.toString())
                        .hospital(historyItem.getHospitalName())
                        .showDuration(historyItem.getTimeLimit() + getString(R.string.text_minute_unit))
                        .orderPrice((int) historyItem.getPrice())
                        .showPrice(String.format("¥%.0f", historyItem.getPrice()))
                        .countdown(countdown)
                        .startForResult(6);

            }
        }

    }


    /**
     * 专家号订单加载完成
     */
    private void onExpertOrdersLoaded(ArrayList<OrderHistory> historyList) {

        // Same accumulate-then-rebind flow as the normal tab, but reuses the adapter created in
        // initExpertList.
        if (expertOrders == null) {
            expertOrders = historyList;
        } else {
            expertOrders.addAll(historyList);
        }
        expertPage++;

        // setLoading(false) below releases the busy check that loadExpertOrders keeps on the
        // adapter.
        expertAdapter.clear();
        expertAdapter.addItems("", expertOrders);
        expertAdapter.setLoading(false);

        expertList.getListView().onRefreshComplete();
        expertList.getListView().onLoadMoreComplete();
        expertList.getListView().requestLayout();

        if (expertList.getListView().getAdapter().getCount() > 0) {

            expertList.setState(PullRefreshListView.ListState.IDLE);
            expertList.getListView().setVisibility(View.VISIBLE);

            expertEmptyTip.setVisibility(View.GONE);

        } else {
            expertList.setState(PullRefreshListView.ListState.IDLE);
            expertList.getListView().setVisibility(View.GONE);

            expertEmptyTip.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 加载专家号订单
     */
    private void loadExpertOrders(boolean moreData, boolean forceRefresh) {

        // 加载前先隐藏空提示
        expertEmptyTip.setVisibility(View.GONE);

        if (!moreData) {
            if (!forceRefresh) {
                expertList.setState(PullRefreshListView.ListState.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                expertList.setState(PullRefreshListView.ListState.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        // Expert and special tabs use the adapter's loading flag as the in-flight guard instead of
        // a separate boolean.
        if (expertAdapter.isLoading()) {
            return;
        }

        expertAdapter.setLoading(true);

        if (!moreData) {
            expertPage = 1;
            if (expertOrders != null) {
                expertOrders.clear();
            }
        }

        // "4" is the type onEventMainThread(OrderListLoadedEvent) routes to onExpertOrdersLoaded.
        requestType = "4";

        orderService.loadOrderHistory(orderMode, requestType, expertPage, 20);
    }

    /**
     * 特需号订单加载完成
     */
    private void onSpecialOrdersLoaded(ArrayList<OrderHistory> historyList) {

        // Same flow as the expert tab, routed here for the empty-string request type.
        if (specialOrders == null) {
            specialOrders = historyList;
        } else {
            specialOrders.addAll(historyList);
        }
        specialPage++;

        specialAdapter.clear();
        specialAdapter.addItems("", specialOrders);
        specialAdapter.setLoading(false);

        specialList.getListView().onRefreshComplete();
        specialList.getListView().onLoadMoreComplete();
        specialList.getListView().requestLayout();

        if (specialList.getListView().getAdapter().getCount() > 0) {

            specialList.setState(PullRefreshListView.ListState.IDLE);
            specialList.getListView().setVisibility(View.VISIBLE);

            specialEmptyTip.setVisibility(View.GONE);

        } else {

            specialList.setState(PullRefreshListView.ListState.IDLE);
            specialList.getListView().setVisibility(View.GONE);

            specialEmptyTip.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 加载特需号订单
     */
    private void loadSpecialOrders(boolean moreData, boolean forceRefresh) {

        // 加载前先隐藏空提示
        specialEmptyTip.setVisibility(View.GONE);

        if (!moreData) {
            if (!forceRefresh) {
                specialList.setState(PullRefreshListView.ListState.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                specialList.setState(PullRefreshListView.ListState.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        if (specialAdapter.isLoading()) {
            return;
        }

        specialAdapter.setLoading(true);

        if (!moreData) {
            specialPage = 1;
            if (specialOrders != null) {
                specialOrders.clear();
            }
        }

        // The empty string is the request type for this tab. It is also the event type
        // onEventMainThread routes to onSpecialOrdersLoaded.
        requestType = "";

        orderService.loadOrderHistory(orderMode, requestType, specialPage, 20);
    }


    /**
     * 初始化界面
     */
    private void initPageViews() {

        // Must run before the init…List methods, which wrap these page views and rely on the empty
        // tips found here.
        pageViews = new ArrayList<>();

        LayoutInflater mInflater = getLayoutInflater();
        // Inflated with a null parent. TabPagerAdapter receives them as ready-made pages.
        normalPageView = mInflater.inflate(R.layout.layout_order_history_tab_content, null);
        expertPageView = mInflater.inflate(R.layout.layout_order_history_tab_content, null);
        specialPageView = mInflater.inflate(R.layout.layout_order_history_tab_content, null);

        // 初始化显示空提示占位的view
        normalEmptyTip = normalPageView.findViewById(R.id.layoutEmptyTip);
        expertEmptyTip = expertPageView.findViewById(R.id.layoutEmptyTip);
        specialEmptyTip = specialPageView.findViewById(R.id.layoutEmptyTip);

        // 添加界面，这里必须和TAB的顺序保持一致
        pageViews.add(normalPageView);
        pageViews.add(expertPageView);
        pageViews.add(specialPageView);

        // The pager's page order comes from pageViews, so the add order above fixes which page
        // each tab index shows.
        contentPager.setAdapter(new TabPagerAdapter(pageViews));
        // Set before the listener is attached, so this initial selection triggers no load.
        // onViewsReady loads the first tab itself.
        contentPager.setCurrentItem(currentTab);

        // From here on, every page change, whether swiped or set by a tab click, goes through
        // onPageSelected.
        contentPager.setOnPageChangeListener(new PageChangeListener());

    }

    /**
     * ViewPager 的事件监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentTab in step with swipes. Tab clicks set it beforehand, and this
            // assignment is then a no-op.
            currentTab = position;

            // Loads a tab only when its list is null or empty, so switching back to a filled tab
            // keeps its rows and page counter.
            if (currentTab == 0 && (normalOrders == null || normalOrders.size() == 0)) {
                loadNormalOrders(false, false);
            } else if (currentTab == 1 && (expertOrders == null || expertOrders.size() == 0)) {
                loadExpertOrders(false, false);
            } else if (currentTab == 2 && (specialOrders == null || specialOrders.size() == 0)) {
                loadSpecialOrders(false, false);
            }

            // Restyles the tab strip after a swipe, which the click handlers cannot do.
            updateTabs();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 更新Tab页的样式信息
     */
    private void updateTabs() {

        // Exactly one tab is highlighted: the one matching currentTab gets the highlight icon,
        // green text and a visible indicator.
        tab0Icon.setImageResource(currentTab == 0 ? R.drawable.icon_tab_visit_order_highlight_0 : R.drawable.icon_tab_visit_order_normal_0);
        tab0Text.setTextColor(currentTab == 0 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        tab0Indicator.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);


        tab1Icon.setImageResource(currentTab == 1 ? R.drawable.icon_tab_visit_order_highlight_1 : R.drawable.icon_tab_visit_order_normal_1);
        tab1Text.setTextColor(currentTab == 1 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        tab1Indicator.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);


        tab2Icon.setImageResource(currentTab == 2 ? R.drawable.icon_tab_visit_order_highlight_2 : R.drawable.icon_tab_visit_order_normal_2);
        tab2Text.setTextColor(currentTab == 2 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        tab2Indicator.setVisibility(currentTab == 2 ? View.VISIBLE : View.GONE);

    }

    /**
     * 初始化普通号列表
     */
    private void initNormalList() {
        // The LoadMoreListener passed to the controller reloads from page 1, while the
        // OnRefreshListener's onLoadMore appends the next page.
        normalList = new ListViewController(normalPageView,
                new PullRefreshListView.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadNormalOrders(false, false);
                    }
                }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNormalOrders(false, true);

            }

            @Override
            public void onLoadMore() {
                loadNormalOrders(true, false);
            }

        }
        );

        // Pull-to-refresh is on and load-more is off, so in practice each tab usually shows just
        // its first 20 orders.
        normalList.getListView().setRefreshEnabled(true);
        normalList.getListView().setLoadMoreEnabled(false);
        normalList.getListView().setDividerHeight(0);

        // The list has a header row, so the click position is shifted by one to get the data item.
        // Clicks on non-order rows fall through the instanceof check.
        normalList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 获取dataGroup -1 是考虑header的情况
                Object object = parent.getItemAtPosition((position - 1));
                if (object instanceof OrderHistory) {

                    OrderHistory historyItem = (OrderHistory) object;
                    // In orderMode "1", external orders open their detail from the row itself and
                    // internal orders open by order number. Any other mode uses the generic detail
                    // screen.
                    if (orderMode.equals("1")) {
                        if (historyItem.getSource().equals("out")) {
                            RegisterOrderDetailActivity_.intent(context).orderHistory(historyItem).start();
                        } else {
                            PlusOrderDetailActivity_.intent(context).orderId(String.valueOf(historyItem.getOrderNo())).start();
                        }
                    } else {
                        OrderDetailActivity_.intent(context).orderId(String.valueOf(historyItem.getOrderNo())).start();
                    }
                }

            }
        });

    }

    /**
     * 初始化专家号列表
     */
    private void initExpertList() {
        expertList = new ListViewController(expertPageView,
                new PullRefreshListView.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadExpertOrders(false, false);
                    }
                }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadExpertOrders(false, true);

            }

            @Override
            public void onLoadMore() {
                loadExpertOrders(true, false);
            }

        }
        );

        expertList.getListView().setRefreshEnabled(true);
        expertList.getListView().setLoadMoreEnabled(false);
        expertList.getListView().setDividerHeight(0);

        // Created here rather than on each load, so loadExpertOrders can check isLoading on it
        // before any result arrives.
        expertAdapter = new OrderHistoryAdapter(this);
        expertAdapter.setOrderActionListener(this);
        expertList.getListView().setAdapter(expertAdapter);
        expertList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 获取dataGroup -1 是考虑header的情况
                Object object = parent.getItemAtPosition((position - 1));
                if (object instanceof OrderHistory) {

                    OrderHistory historyItem = (OrderHistory) object;
                    if (orderMode.equals("1")) {
                        if (historyItem.getSource().equals("out")) {
                            RegisterOrderDetailActivity_.intent(context).orderHistory(historyItem).start();
                        } else {
                            PlusOrderDetailActivity_.intent(context).orderId(String.valueOf(historyItem.getOrderNo())).start();
                        }
                    } else {
                        OrderDetailActivity_.intent(context).orderId(String.valueOf(historyItem.getOrderNo())).start();
                    }
                }

            }
        });

    }

    /**
     * 初始化特需号列表
     */
    private void initSpecialList() {
        specialList = new ListViewController(specialPageView,
                new PullRefreshListView.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadSpecialOrders(false, false);
                    }
                }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSpecialOrders(false, true);

            }

            @Override
            public void onLoadMore() {
                loadSpecialOrders(true, false);
            }

        }
        );

        specialList.getListView().setRefreshEnabled(true);
        specialList.getListView().setLoadMoreEnabled(false);
        specialList.getListView().setDividerHeight(0);

        specialAdapter = new OrderHistoryAdapter(this);
        specialAdapter.setOrderActionListener(this);
        specialList.getListView().setAdapter(specialAdapter);
        specialList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 获取dataGroup -1 是考虑header的情况
                Object object = parent.getItemAtPosition((position - 1));
                if (object instanceof OrderHistory) {

                    OrderHistory historyItem = (OrderHistory) object;

                    if (orderMode.equals("1")) {
                        if (historyItem.getSource().equals("out")) {
                            RegisterOrderDetailActivity_.intent(context).orderHistory(historyItem).start();
                        } else {
                            PlusOrderDetailActivity_.intent(context).orderId(String.valueOf(historyItem.getOrderNo())).start();
                        }
                    } else {
                        OrderDetailActivity_.intent(context).orderId(String.valueOf(historyItem.getOrderNo())).start();

                    }

                }

            }
        });

    }


    /**
     * 清空所有列表并刷新当前选中的tab
     */
    private void refreshCurrentTab() {
        // Clears all three lists, not only the current one, so onPageSelected reloads the other
        // tabs when they are next shown.
        if (normalOrders != null) {
            normalOrders.clear();
        }
        if (expertOrders != null) {
            expertOrders.clear();
        }
        if (specialOrders != null) {
            specialOrders.clear();
        }
        // Reloads only the visible tab, from page 1, without the forced-refresh header state.
        switch (currentTab) {
            case 0:
                loadNormalOrders(false, false);
                break;
            case 1:
                loadExpertOrders(false, false);
                break;
            case 2:
                loadSpecialOrders(false, false);
                break;
        }
    }

    @AfterViews
    protected void onViewsReady() {

        // Captured before initNormalList and the others create listeners that read it.
        context = this;

        // Order matters: pages first, then the list controllers that wrap them, then tab styling,
        // then the first load.
        initPageViews();
        initNormalList();
        initExpertList();
        initSpecialList();

        updateTabs();

        // 加载普通号订单列表
        loadNormalOrders(false, false);
    }

    @OnActivityResult(6)
    protected void onVisitResult(int resultCode, Intent intent) {
        // Only RESULT_OK from a request-code-6 screen reloads. A cancelled payment leaves the
        // lists as they are.
        if (resultCode == RESULT_OK) {
            refreshCurrentTab();
        }
    }

    @Override
    public void onHistoryAction(OrderHistory orderHistoryItem) {
        // 待支付订单
        if (orderHistoryItem.getStatus() == 0) {
            // Status 0 orders are unpaid, so the action resumes payment through handleOrderClick.
            handleOrderClick(orderHistoryItem);
        }

        // 评价订单
        else {
            // Any other status opens the comment screen. hasScore is true when the order already
            // has a non-zero score.
            CommentOrderActivity_.intent(this)
                    .orderId(String.valueOf(orderHistoryItem.getId()))
                    .commentType(CommentType.COMMON)
                    .orderType(orderHistoryItem.getType())
                    .hasScore(orderHistoryItem.getScore() != 0)
                    .startForResult(7);
        }

    }

    @Override
    public void loadOrdersPage(String s, int i, int i1) {
        // Passes the adapter's request straight to OrderService3 with its arguments unchanged.
        orderService.loadOrderPage(s, i, i1);
    }

    @Click(R.id.btnNavLeft)
    protected void onBackClicked() {
        onBackPressed();
    }

    @Click(R.id.layoutTab_0)
    protected void onTab0Clicked() {
        // Does nothing when the tab is already selected. Otherwise setCurrentItem fires
        // onPageSelected, which loads an empty tab.
        if (currentTab != 0) {
            currentTab = 0;
            contentPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    @Click(R.id.layoutTab_1)
    protected void onTab1Clicked() {
        if (currentTab != 1) {
            currentTab = 1;
            contentPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    @Click(R.id.layoutTab_2)
    protected void onTab2Clicked() {
        if (currentTab != 2) {
            currentTab = 2;
            contentPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before onViewsReady runs, lets load results reach onEventMainThread.
        // onDestroy unregisters to stop delivery to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any type other than "1", "4" or "" is ignored, so such a result updates no tab.
     */
    public void onEventMainThread(OrderListLoadedEvent event) {
        if (event.getType().equals("1")) {
            onNormalOrdersLoaded(event.getOrders());
        } else if (event.getType().equals("4")) {
            onExpertOrdersLoaded(event.getOrders());
        } else if (event.getType().equals("")) {
            onSpecialOrdersLoaded(event.getOrders());
        }
    }

    public void onEventMainThread(OrderRefreshEvent2 event) {
        refreshCurrentTab();
    }

    /**
     * A payment result reloads the normal and special tabs from page 1 in the REFRESH state,
     * whichever tab is showing.
     */
    public void onEventMainThread(PayResultEvent event) {
        loadNormalOrders(false, true);
        loadSpecialOrders(false, true);
    }

    /**
     * A status change reloads the expert and special tabs from page 1, whichever tab is showing.
     */
    public void onEventMainThread(OrderStatusEvent event) {
        loadExpertOrders(false, true);
        loadSpecialOrders(false, true);
    }

    public void onEventMainThread(OrderPaidEvent3 event) {
        refreshCurrentTab();
    }

    /**
     * 监听订单界面的模式
     */
    public void onEventMainThread(OrderModeEvent event) {
        // The new mode is used by every later loadOrderHistory call and by the item-click routing.
        // The reload then fetches the current tab in that mode.
        orderMode = event.getMode();
        refreshCurrentTab();
    }
}

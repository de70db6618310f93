/*
 * Shows the user's grab-monitor list and routes each entry to editing, confirming or paying,
 * reacting to results delivered over the default EventBus. loadData resets the layouts and asks
 * grabVisitManager for the list; a GrabVisitListEvent then fills a fresh adapter or shows the
 * empty layout. A GrabVisitUpdateEvent opens the confirm screen for status 3 or the pay flow for
 * status 4. For order type 2 it first requests the order detail and keeps the visit in
 * pendingVisit until the OrderDetailEvent arrives. Results for request codes 40 (edit) and 6
 * (pay), and any OrderPaidEvent2, reload the list.
 */
package com.torlelio.customermobile.activity.grab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.GrabVisitAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
import com.torlelio.customermobile.activity.visit.PayRegisterOrderActivity_;
import com.torlelio.customermobile.event.GrabVisitListEvent;
import com.torlelio.customermobile.event.GrabVisitUpdateEvent;
import com.torlelio.customermobile.event.OrderDetailEvent;
import com.torlelio.customermobile.event.OrderPaidEvent2;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.GrabVisit;
import com.torlelio.customermobile.util.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_grab_monitor_home)
public class GrabMonitorHomeActivity extends BaseListViewFragmentActivity {

    @ViewById
    LinearLayout emptyLayout;//抢号监控空白状态布局
    @ViewById
    LinearLayout contentLayout;//抢号监控列表

    @Bean
    GrabApiService grabVisitManager;//抢号监控接口
    @Bean
    OrderService3 orderManager;//订单接口

    private List<GrabVisit> visits;//抢号监控列表
    private GrabVisitAdapter adapter;//预约抢号列表适配器
    /**
     * Set only while an order-type-2 visit waits for its order detail; it is cleared once the
     * order screen is opened.
     */
    private GrabVisit pendingVisit;//待支付的抢号监控项
    /**
     * Seconds since the epoch when the current list arrived; it is handed to the adapter and is
     * the base for the pending-payment countdown.
     */
    private long requestTime;//请求时间

    @AfterViews
    @Override
    protected void init() {
        super.init();
        enableBackButton();
        initTitle("抢号");
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping list position 3 reads item 2; anything that is not a
                // GrabVisit is ignored by the instanceof check.
                Object obj = parent.getItemAtPosition(position - 1);//实际数量要比下标大1
                if (obj instanceof GrabVisit) {
                    GrabVisit visit = (GrabVisit) obj;
                    // The tapped entry opens the editor with its current values via start rather
                    // than startForResult, so onEditResult does not run when that editor closes.
                    EditGrabMonitorActivity_.intent(GrabMonitorHomeActivity.this.context)
                            .monitorId(visit.getId())
                            .hospitalName(visit.getHospitalName())
                            .departmentName(visit.getDeptName())
                            .doctorName(visit.getConsultantName())
                            .sourceNo(visit.getWebsite())
                            .autoOrderSupported(visit.isAutoOrder())
                            .durationType(visit.getApplyScheduleTime())
                            .customerName(visit.getCustomerName())
                            .sourceType(visit.getStatus())
                            .start();
                }
            }
        });
        // Runs after view binding, so the layouts that loadData touches already exist.
        loadData(false, false);//初始化列表内容
    }

    /**
     * 抢号监控编辑结果
     *
     * @param iResultCode 结果码
     * @param obj         返回数据
     */
    @OnActivityResult(40)
    protected void onEditResult(int iResultCode, Intent obj) {
        // Only RESULT_OK reloads; a cancelled edit leaves the list as it is.
        switch (iResultCode) {
            case Activity.RESULT_OK:
                //抢号监控设置成功
                loadData(false, false);
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载抢号监控列表
     */
    @Override
    protected void loadData(boolean bCache, boolean bScroll) {
        super.loadData(bCache, bScroll);
        // The old list is emptied before the new request; before any list has arrived, visits is
        // still null and is skipped.
        if (visits != null) {
            visits.clear();
        }
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Load-more is turned off and only pull-to-refresh stays on, so the list is only ever
        // reloaded as a whole.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);
        // No result is used here; the list is shown when a GrabVisitListEvent arrives.
        grabVisitManager.loadGrabVisits();
    }

    /**
     * 打开抢号监控编辑页面
     */
    @Click(R.id.imgRightButton)
    protected void openEditPage() {
        // Opens a blank editor with request code 40, whose RESULT_OK reloads the list in
        // onEditResult.
        EditGrabMonitorActivity_.intent(this).startForResult(40);
    }

    /**
     * 订单支付结果
     *
     * @param iResultCode 结果码
     * @param obj         返回数据
     */
    @OnActivityResult(6)
    protected void onPayResult(int iResultCode, Intent obj) {
        switch (iResultCode) {
            case Activity.RESULT_OK:
                //订单支付成功
                loadData(false, false);
                break;
            default:
                break;
        }
    }

    @Click(R.id.tvGrabMonitor)
    protected void onEmptyAddClick() {
        openEditPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the first loadData, so the reply to the first
        // request has a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 抢号监控列表事件
     */
    public void onEventMainThread(GrabVisitListEvent obj) {
        visits = obj.getVisits();
        // An empty list switches to the empty layout and leaves the previous adapter untouched.
        if (visits.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        // Milliseconds are divided by 1000 so requestTime is in the same seconds as the remaining
        // pay time.
        requestTime = new Date().getTime() / 1000;
        // A new adapter is built for every list, so each one carries the requestTime of its own
        // load.
        adapter = new GrabVisitAdapter(this);
        adapter.setRequestTime(requestTime);
        listView.getListView().setAdapter(adapter);
        adapter.clear();
        adapter.addItems("", visits);
        adapter.notifyDataSetChanged();
        updateListView(false);
    }

    /**
     * 订单详情信息事件
     */
    public void onEventMainThread(OrderDetailEvent obj) {
        if (pendingVisit == null) {
            return;
        }
        // Remaining seconds = list load time + remaining pay time - now. Example: requestTime
        // 1000, getRemaindPayTime 600 and now 1150 give 450 seconds.
        long remindTime = requestTime + pendingVisit.getRemaindPayTime() - new Date().getTime() / 1000;
        CreateOrderActivity_.intent(this)
                .isFromOrderDetail(true)
                .orderId(obj.getOrder().getId())
                .doctorName(pendingVisit.getConsultantName())
                .hospital(pendingVisit.getHospitalName())
                .department(pendingVisit.getDeptName())
                .day(DateUtils.formatDate(new Date(pendingVisit.getScheduleTime()), "yyyy-MM-dd"))
                .addressName(pendingVisit.getAddress())
                .orderPrice(obj.getOrder().getPrice())
                .showPrice(String.format("¥%d", obj.getOrder().getPrice()))
                .countdown(remindTime)
                .startForResult(6);
        // Clearing it makes any later OrderDetailEvent do nothing here until another type-2 visit
        // sets it again.
        pendingVisit = null;
    }

    /**
     * 抢号监控单个更新事件
     */
    public void onEventMainThread(GrabVisitUpdateEvent obj) {
        GrabVisit visit = obj.getVisit();
        // Status 3 opens the confirmation screen with the visit's doctor, time slot, contact and
        // guardian; status 4 opens payment; any other status does nothing.
        if (visit.getStatus() == 3) {
            //待确认
            Doctor doctor = new Doctor();
            doctor.setConsultantId(visit.getConsultantId());
            doctor.setName(visit.getConsultantName());
            doctor.setAvatar(visit.getAvatar());
            doctor.setHospitalName(visit.getHospitalName());
            doctor.setTitleName(visit.getTitle());
            doctor.setDepartmentName(visit.getDeptName());
            AccessVisitTimeData timeData = new AccessVisitTimeData();
            timeData.setSegment(visit.getSegment());
            timeData.setDate(DateUtils.formatDate(new Date(visit.getScheduleTime()), "yyyy-MM-dd"));
            timeData.setWeek("");
            timeData.setWebsite(visit.getWebsite());
            ConfirmRegisterOrderV2Activity_.intent(this)
                    .hospitalId(visit.getHospitalId())
                    .hospitalName(visit.getHospitalName())
                    .price(visit.getPrice())
                    .doctor(doctor)
                    .visitTime(timeData)
                    .contactName(visit.getCustomerName())
                    .contactCardNo(visit.getCardNo())
                    .contactMobile(visit.getMobile())
                    .guardianName(visit.getCName())
                    .guardianCardNo(visit.getCIdCardNo())
                    .start();
        } else if (visit.getStatus() == 4) {
            //待支付
            Doctor doctor = new Doctor();
            doctor.setConsultantId(visit.getConsultantId());
            doctor.setName(visit.getConsultantName());
            doctor.setAvatar(visit.getAvatar());
            doctor.setHospitalName(visit.getHospitalName());
            doctor.setDepartmentName(visit.getDeptName());
            AccessVisitTimeData timeData = new AccessVisitTimeData();
            timeData.setSegment(visit.getSegment());
            timeData.setDate(DateUtils.formatDate(new Date(visit.getScheduleTime()), "yyyy-MM-dd"));
            timeData.setWeek("");
            timeData.setWebsite(visit.getWebsite());
            // Type 2 orders allow 30 minutes (1800 s) to pay; every other type allows 10 minutes
            // (600 s).
            int iRemindSeconds = visit.getOrderType() == 2 ? 30 * 60 : 10 * 60;//等待支付时长,单位: 秒

            // Remaining seconds since the last modification. Example: a type 1 order modified 200
            // s ago gives 600 - 200 = 400 seconds; the value goes negative once the window has
            // passed.
            long lRemindTime = visit.getLastModifyTime() / 1000 + iRemindSeconds - new Date().getTime() / 1000;
            // Type 2 needs the order detail first, so the visit is parked in pendingVisit, and the
            // order screen opens from onEventMainThread(OrderDetailEvent) with its own countdown.
            if (Integer.valueOf(visit.getOrderType()) == 2) {
                orderManager.loadOrderDetail(String.valueOf(visit.getOrderId()));
                pendingVisit = visit;
                return;
            }
            // Type 1 goes straight to payment with request code 6, so a successful payment reloads
            // the list in onPayResult; other order types open nothing.
            if (Integer.valueOf(visit.getOrderType()) == 1) {
                //预约挂号
                PayRegisterOrderActivity_.intent(this)
                        .doctor(doctor)
                        .visitTime(timeData)
                        .address(visit.getAddress())
                        .price(visit.getPrice())
                        .orderId(String.valueOf(visit.getOrderId()))
                        .returnForResult(true)
                        .remainingSeconds(lRemindTime)
                        .startForResult(6);
            }
        }
    }

    public void onEventMainThread(OrderPaidEvent2 obj) {
        // Any paid order reloads the whole list.
        loadData(false, false);
    }
}

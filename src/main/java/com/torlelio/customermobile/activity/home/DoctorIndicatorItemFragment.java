/*
 * Lists doctors for one tab of a doctor picker, using city, department, order type, a date
 * timestamp and the tab position from its arguments. Tab 0 requests every doctor for the
 * department and type, and tabs 1 to 7 request doctors for the day of dateline; higher positions
 * request nothing. Both requests set a fresh handler on the shared OrderService and end in
 * updateDoctorList, which replaces the list and adapter contents and shows the empty tip when
 * nothing came back. Tapping a doctor opens the phone-time picker for type 2 and the visit-time
 * picker otherwise.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.OrderService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_doctor_indicator_item)
public class DoctorIndicatorItemFragment extends Fragment {
    @ViewById
    LinearLayout refreshableListview;
    @ViewById
    LinearLayout layoutEmptyTip;
    private CommonRefreshableListView listView;
    //当前所在城市
    private int cityId;
    //科室ID
    private int departmentId;
    //当前医生分类
    private int orderType;
    @Bean
    OrderService orderService;
    @Bean
    OrderTask orderTask;
    private DoctorListAdapter adapter;
    private List<Doctor> doctorList;

    private String date;
    //日期的时间戳
    private long dateline;
    //当前所在的tab位置
    private int tabPosition;

    @AfterViews
    protected void init() {
        Bundle mBundle = getArguments();
        cityId = mBundle.getInt("cityId");
        departmentId = mBundle.getInt("departmentId");
        orderType = mBundle.getInt("orderType");
        date = mBundle.getString("date");
        dateline = mBundle.getLong("dateline");
        tabPosition = mBundle.getInt("tabPosition");

        // Retry reloads like the first load. Pull-to-refresh and load-more are wired in, but both
        // are turned off just below, so only the first load and retries run.
        listView = new CommonRefreshableListView(refreshableListview, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, false);
            }

            @Override
            public void onLoadMore() {
                loadData(false, true);
            }
        });
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        adapter = new DoctorListAdapter(getActivity());
        adapter.setShowSpeciality(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by 1 before the adapter lookup, so row 1 maps to adapter
                // item 0; items that are not a Doctor are ignored.
                Object item = adapter.getItem(position - 1);
                if (item instanceof Doctor) {
                    Doctor doctor = (Doctor) item;
                    //多点执业
                    if (orderType == 2) {
                        SelectPhoneOrderTimeActivity_.intent(DoctorIndicatorItemFragment.this).consultantId(doctor.getConsultantId()).start();
                        //专家门诊、问诊、私人专家
                    } else {
                        SelectVisitOrderTimeActivity_.intent(DoctorIndicatorItemFragment.this).orderType(orderType).consultantId(doctor.getConsultantId()).start();
                    }
                }
            }
        });
        refreshableListview.setVisibility(View.VISIBLE);
        layoutEmptyTip.setVisibility(View.GONE);
        loadData(false, false);
    }

    /**
     * adapter.isLoadingMore works as a busy flag, so a call made while a request is pending is
     * dropped. The flag is cleared only in updateDoctorList.
     */
    private void loadData(boolean isRefresh, boolean isLoadMore) {
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);
            // A refresh or a first load empties the held list, while load-more keeps it.
            if (!isLoadMore && doctorList != null) {
                doctorList.clear();
            }
            // For dated tabs, dateline is formatted as yyyy-MM-dd in the device time zone, so any
            // time within a day yields that day's date.
            if (tabPosition == 0) {
                //获取所有医生
                getDoctorList(cityId, String.valueOf(departmentId), orderType);
            } else if (tabPosition <= 7) {
                //获取具体日期的医生
                getVisitDoctorByDateList(cityId, departmentId, DateDisplay.formatDate2String(new Date(dateline), "yyyy-MM-dd"), tabPosition);
            }
        }
    }

    /**
     * The handler is set on the shared service just before the request, so the reply goes to the
     * handler set most recently.
     */
    private void getDoctorList(int cityId, String departmentId, int orderType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(getActivity(), true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                ArrayList<Doctor> doctorArrayList = Doctor.fromWebJson(json.optJSONArray("list"));
                updateDoctorList(doctorArrayList);
            }
        });
        orderService.getDoctorList(cityId, departmentId, orderType);
    }

    private void getVisitDoctorByDateList(int cityId, int departmentId, String date, int tab) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(getActivity(), true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                ArrayList<Doctor> doctorArrayList = Doctor.fromWebJson(json.optJSONArray("list"));
                updateDoctorList(doctorArrayList);
            }
        });
        // The tab argument and the stored date string are not sent; only the formatted dateline
        // is.
        orderService.getVisitDoctorByDateList(cityId, departmentId, date);
    }


    /**
     * Copies into the existing list when there is one, then rebuilds the adapter as one group with
     * an empty name. Passing false keeps load-more off.
     */
    private void updateDoctorList(ArrayList<Doctor> doctorArrayList) {
        if (doctorList != null) {
            doctorList.clear();
            doctorList.addAll(doctorArrayList);
        } else {
            doctorList = doctorArrayList;
        }
        adapter.clear();
        adapter.addGroup("", doctorList);
        adapter.setLoadingMore(false);
        updateListView(false);
    }

    protected void updateListView(boolean hasMore) {
        listView.getListView().setLoadMoreEnabled(hasMore);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.getListView().requestLayout();
        // Only the empty case changes visibility: it hides the list and shows the empty tip.
        if (listView.getListView().getAdapter().getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
            refreshableListview.setVisibility(View.GONE);
            layoutEmptyTip.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Shows one day's list of doctor schedules for a hospital department, taken from the fragment
 * arguments. init reads the arguments, builds the pull-to-refresh list and its adapter, then
 * starts the first load. Every load path ends in loadData, which asks the registration service for
 * the consultant list and passes the parsed result to updateDoctorList and then updateListView.
 * The adapter's loading-more flag is state shared by these methods: it blocks overlapping requests
 * and is cleared when a request finishes. Tapping a doctor opens either the scramble screen or the
 * order confirmation screen, carrying the arguments and the chosen schedule.
 */
package com.torlelio.customermobile.activity.registration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.RegistrationDoctorListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.model.RegistrationDoctor;
import com.torlelio.customermobile.service.http.RegistrationService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院号源的Fragment
 */

@EFragment(R.layout.fragment_doctor_indicator_item)
public class RegistrationDoctorIndicatorItemFragment extends Fragment {

    /**
     * Container that CommonRefreshableListView is built on; it is hidden when a load yields no
     * rows.
     */
    @ViewById
    LinearLayout refreshableListview;
    /**
     * Shown in place of the list when a load yields no rows; tapping it loads again.
     */
    @ViewById
    LinearLayout layoutEmptyTip;

    @Bean
    RegistrationService registrationService;

    /**
     * Last parsed doctor list. It stays null until the first successful load; after that the same
     * list object is cleared and refilled.
     */
    private ArrayList<RegistrationDoctor> doctorList;
    private RegistrationDoctorListAdapter adapter;
    private CommonRefreshableListView listView;

    //接收参数
    String hospitalId;
    String hospitalName;
    String departmentId;
    String departmentName;

    String website;
    /**
     * Full year-month-day date built from dateline; sent with each request and passed to the order
     * screen.
     */
    private String date;
    private long dateline;


    @AfterViews
    protected void init() {
        Bundle mBundle = getArguments();
        hospitalId = mBundle.getString("hospitalId");
        hospitalName = mBundle.getString("hospitalName");
        departmentId = mBundle.getString("departmentId");
        departmentName = mBundle.getString("departmentName");
        website = mBundle.getString("website");
        // The "date" argument holds only the part after the year; the day's dateline gives the
        // full date used in the request and passed on to the order screen.
        dateline = mBundle.getLong("dateline");
        date = DateDisplay.formatDate2String(new Date(dateline), "yyyy-MM-dd");

        // Retry, pull-down and pull-up all end in loadData, each with its own flags.
        listView = new CommonRefreshableListView(refreshableListview, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            public void onRefresh() {
                loadData(true, false);
            }

            public void onLoadMore() {
                loadData(false, true);
            }
        });
        //设置下拉更新上拉加载
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setDividerHeight(0);

        adapter = new RegistrationDoctorListAdapter(getActivity());
        adapter.setShowAction(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The tapped position is shifted back by one before lookup, so the row at position
                // 1 gives the first doctor; any item that is not a RegistrationDoctor is ignored.
                Object obj = adapterView.getItemAtPosition(position - 1);
                if (obj instanceof RegistrationDoctor) {
                    RegistrationDoctor schedule = (RegistrationDoctor) obj;
                    // A limit of zero opens the scramble screen with no extras. Any other limit
                    // opens order confirmation with the department arguments and this schedule's
                    // details.
                    if (schedule.getLimit() == 0) {
                        //抢号
                        EditScrambleRegistrationActivity_.intent(getActivity()).start();
                    } else {
                        //挂号
                        ConfirmRegistrationOrderActivity_.intent(getActivity())
                                .date(date)
                                .hospitalId(hospitalId)
                                .hospitalName(hospitalName)
                                .departmentId(departmentId)
                                .departmentName(departmentName)
                                .consultantId(schedule.getId())
                                .consultantName(schedule.getName())
                                .ext(schedule.getExt())
                                .website(schedule.getWebsite())
                                .price(schedule.getPrice())
                                .avatar(schedule.getHeadImg())
                                .title(schedule.getTitle())
                                .start();

                    }
                }
            }
        });
        // The list is reset to visible with the tip hidden before the first load. updateListView
        // switches them to match each result.
        refreshableListview.setVisibility(View.VISIBLE);
        layoutEmptyTip.setVisibility(View.GONE);
        loadData(false, false);

    }

    @Click(R.id.layoutEmptyTip)
    protected void onEmptyTipClick() {
        // Reloading from the empty tip is a plain load, neither a refresh nor a load-more.
        loadData(false, false);
    }

    /**
     * 加载数据：医生列表
     *
     * @param isRefreshing  came from pull down
     * @param isLoadingMore came from pull up
     */
    private void loadData(boolean isRefreshing, boolean isLoadingMore) {
        // The adapter's loading-more flag marks a request in flight. A second call returns at once
        // until the request finishes, with or without success.
        if (adapter.isLoadingMore()) {
            return;
        }
        adapter.setLoadingMore(true);
        // A refresh or plain load starts from an empty list; only a load-more call keeps the
        // current rows.
        if (!isLoadingMore && doctorList != null) {
            doctorList.clear();
        }

        // The handler is set before getConsultantList is called, so the reply to this request
        // reaches these callbacks.
        registrationService.setResponseHandler(new JsonHttpResponseHandler(getActivity(), true, true) {
            @Override
            public void onSuccess(JSONObject res) {
                // optJSONArray gives null when the "list" key is missing; RegistrationDoctor's
                // parser decides what that becomes.
                JSONArray jsonArray = res.optJSONArray("list");
                ArrayList<RegistrationDoctor> doctorList = RegistrationDoctor.parseRegistrationDoctorList(jsonArray);
                updateDoctorList(doctorList);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also after a failure: the next retry, refresh or tap on the empty tip loads again.
                adapter.setLoadingMore(false);
                // Stops the pull-down indicator even when onSuccess never ran.
                listView.getListView().onRefreshComplete();
            }
        });

        registrationService.getConsultantList(hospitalId, departmentId, date, website);

    }

    /**
     * 更新医生列表数据
     *
     * @param doctors
     */
    private void updateDoctorList(ArrayList<RegistrationDoctor> doctors) {
        // The reply's doctors replace the current rows instead of extending them: 5 rows shown and
        // 3 received leaves 3.
        if (doctorList != null) {
            doctorList.clear();
            doctorList.addAll(doctors);
        } else {
            doctorList = doctors;
        }
        adapter.clear();
        // A single group with an empty title holds every doctor.
        adapter.addGroup("", doctorList);
        adapter.setLoadingMore(false);
        // Load-more stays off, because this is the only caller and it passes false.
        updateListView(false);
    }

    /**
     * 更新 ListView
     * 按参数设置是否显示上拉加载，列表为空时显示空提示
     */
    protected void updateListView(boolean isHasMore) {
        listView.getListView().setLoadMoreEnabled(isHasMore);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.getListView().requestLayout();
        // With no rows, the status becomes EMPTY with the no-content tip, the list container is
        // hidden and the tap-to-reload tip is shown.
        if (listView.getListView().getAdapter().getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            refreshableListview.setVisibility(View.VISIBLE);
            layoutEmptyTip.setVisibility(View.GONE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
            refreshableListview.setVisibility(View.GONE);
            layoutEmptyTip.setVisibility(View.VISIBLE);
        }
    }

}

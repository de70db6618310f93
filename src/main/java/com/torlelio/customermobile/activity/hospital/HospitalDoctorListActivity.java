/*
 * Shows a doctor list for one hospital, fetched twenty at a time and narrowed by department and
 * keyword. init builds the title, adapter and click handler, seeds the filter helper and asks for
 * page 1. loadData sends the request through doctorListService, and the answer arrives later as a
 * DoctorListEvent3 on the EventBus, where it is merged into doctors and shown. Department and
 * keyword events change the filter and restart from page 1, and reloadPending makes sure an answer
 * for the old filter is dropped and a new load started. The adapter's loading flag acts as the
 * lock shared by all these paths.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter3;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaPrivateHospitalActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.DepartmentChangedEvent;
import com.torlelio.customermobile.event.DoctorListEvent3;
import com.torlelio.customermobile.event.KeywordChangedEvent;
import com.torlelio.customermobile.manager.bean.DoctorFilterHelper;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Doctor;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 医生列表Activity
 */
@EActivity(R.layout.activity_hospital_doctor_list)
public class HospitalDoctorListActivity extends BaseListViewFragmentActivity {

    /**
     * Its visibility decides whether back closes the filter dialog or leaves the screen.
     */
    @ViewById(R.id.layoutFilterDialog)
    LinearLayout filterDialogLayout;
    @ViewById(R.id.tvFilterDepartment)
    TextView filterDepartmentView;
    @Extra
    String hospitalName;
    /**
     * Read under the key "isPrivateHospital"; when true, the adapter shows no footer.
     */
    @Extra("isPrivateHospital")
    boolean privateHospital;
    @Extra
    int departmentId;
    @Extra
    String departmentName;
    @Extra
    int hospitalId;

    @Bean
    DoctorFilterHelper doctorFilterHelper;
    @Bean
    HospitalListBean3 doctorListService;

    private String keyword;
    /**
     * Null until the first answer, which becomes this list; later answers are appended to it or,
     * on page 1, replace its contents.
     */
    private List<Doctor> doctors;
    private DoctorListAdapter3 doctorAdapter;
    /**
     * Set to 1 after any fresh load and raised by one after each load-more.
     */
    private int pageNumber;
    /**
     * True when the filter changed while a load was running; the next DoctorListEvent3 is then
     * discarded and a page-1 load started.
     */
    private boolean reloadPending;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // 未传医院名时用默认标题；有科室名时优先显示科室名
        String title = "医生列表";
        if (!TextUtils.isEmpty(hospitalName)) {
            title = hospitalName;
            // The department check sits inside the hospital check. hospitalName "A" with
            // departmentName "B" gives "B", but an empty hospitalName gives "医生列表" even when
            // departmentName is "B".
            if (!TextUtils.isEmpty(departmentName)) {
                title = departmentName;
            }
        }
        initTitle(title);
        if (!TextUtils.isEmpty(departmentName)) {
            filterDepartmentView.setText(departmentName);
        }
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        doctorAdapter = new DoctorListAdapter3(this);
        doctorAdapter.setShowHeader(true);
        if (!privateHospital) {
            doctorAdapter.setShowFooter(true);
        }
        listView.getListView().setAdapter(doctorAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is shifted down by one before lookup, and rows that are not a
                // Doctor are ignored.
                Object tag = adapterView.getItemAtPosition(position - 1);
                if (tag instanceof Doctor) {
                    Doctor doctor = (Doctor) tag;
                    // The hospitalId extra is passed on as the private hospital id.
                    DoctorVisitTimeViaPrivateHospitalActivity_.intent(activityContext).setConsultantId(doctor.getConsultantId())
                            .setPrivateHospitalId(hospitalId).start();
                }
            }
        });
        doctorFilterHelper.setHospitalId(hospitalId);
        doctorFilterHelper.setDepartmentName(departmentName);
        loadData(false, false);
    }

    @Override
    protected void loadData(final boolean forceRefresh, final boolean loadMore) {
        super.loadData(forceRefresh, loadMore);
        if (doctorAdapter.isLoading()) {
            // 防止重复加载
            return;
        }
        // Set before the request and cleared only in the DoctorListEvent3 handler, so every other
        // loadData call returns early until an answer arrives.
        doctorAdapter.setLoading(true);
        // Example: after pages 1 and 2, a load-more asks for page 3, while a refresh or filter
        // change goes back to page 1 and empties doctors in place.
        if (!loadMore) {
            pageNumber = 1;
            if (doctors != null) {
                doctors.clear();
            }
        } else {
            pageNumber += 1;
        }
        // The page size of 20 matches the 20 the handler uses to decide whether more pages exist.
        doctorListService.loadDoctors(hospitalId, departmentId, keyword, pageNumber, 20);
    }

    @Override
    public void onBackPressed() {
        if (filterDialogLayout.getVisibility() == View.VISIBLE) {
            doctorFilterHelper.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before HospitalDoctorListActivity_ sets the layout and runs init, so the
        // first answer has a receiver.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DoctorListEvent3 event) {
        if (reloadPending) {
            // 筛选条件已变化，丢弃旧结果并重新加载
            reloadPending = false;
            doctorAdapter.setLoading(false);
            loadData(false, false);
            return;
        }
        // When reloadPending is false, the first answer's list is adopted as doctors; later
        // answers clear it on page 1 and are appended otherwise.
        if (doctors == null) {
            doctors = event.getDoctors();
        } else {
            if (pageNumber == 1) {
                doctors.clear();
            }
            doctors.addAll(event.getDoctors());
        }
        doctorAdapter.setLoading(false);
        doctorAdapter.resetPaging();
        doctorAdapter.setData("", doctors);
        // A full page keeps load-more on: 20 doctors enables it, while 13 means this was the last
        // page.
        listView.getListView().setLoadMoreEnabled(event.getDoctors().size() >= 20);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();

        // The idle or empty status is chosen in a later main-thread message, from the adapter's
        // count at that point.
        new Handler(activityContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listView.getListView().getAdapter().getCount() > 0) {
                    listView.setStatus(CommonListView.ListStatus.IDLE);
                } else {
                    listView.setStatus(CommonListView.ListStatus.EMPTY, "没有找到相应的医生");
                }
            }
        });
    }

    /**
     * A new department or keyword reloads from page 1; if a load is still running, the reload
     * happens when it answers.
     */
    public void onEventMainThread(DepartmentChangedEvent event) {
        departmentId = event.getDepartmentId();
        // If a load is running, loadData below returns at once and the flag makes the pending
        // answer start the reload. If not, the flag is false and page 1 loads now.
        reloadPending = doctorAdapter.isLoading();
        loadData(false, false);
    }

    public void onEventMainThread(KeywordChangedEvent event) {
        keyword = event.getKeyword();
        // Handled like a department change, with the new keyword used in the request.
        reloadPending = doctorAdapter.isLoading();
        loadData(false, false);
    }

}

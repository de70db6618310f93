/*
 * Shows doctors for one hospital, twenty per page, narrowed by department and keyword, and opens a
 * doctor's info screen on tap. init sets the title, adapter and click handler, seeds the filter
 * helper and asks for page 1 through faqDoctorService. The page comes back as a DoctorPageEvent on
 * the EventBus and is merged into doctors. The adapter's loading flag blocks overlapping loads,
 * and a refresh asked for during a load is remembered in reloadPending and run when that load
 * answers. Department and keyword events just set the filter and call loadData.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter2;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.event.DepartmentChangedEvent;
import com.torlelio.customermobile.event.DoctorPageEvent;
import com.torlelio.customermobile.event.KeywordChangedEvent;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.manager.bean.DoctorFilterHelper;
import com.torlelio.customermobile.model.Doctor;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 医生列表Activity, FAQ
 */
@EActivity(R.layout.activity_hospital_doctor_list)
public class HospitalDoctorListForFAQActivity extends BaseListViewFragmentActivity {

    @ViewById(R.id.layoutFilterDialog)
    LinearLayout filterDialogLayout;
    @ViewById(R.id.tvFilterDepartment)
    TextView filterDepartmentView;
    @Extra
    String hospitalName;
    @Extra
    int departmentId;
    @Extra
    String departmentName;
    @Extra
    int hospitalId;

    @Bean
    DoctorFilterHelper doctorFilterHelper;
    @Bean
    DepartmentGroupBean faqDoctorService;

    /**
     * Null until a KeywordChangedEvent arrives, then passed with each request.
     */
    private String keyword;
    /**
     * Adopted from the first answer; afterwards it is cleared on page 1 and appended to otherwise.
     */
    private List<Doctor> doctors;
    private DoctorListAdapter2 faqDoctorAdapter;
    /**
     * Set to 1 after a fresh load and raised by one per load-more.
     */
    private int pageNumber;
    private boolean reloadPending;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // 未传医院名时用默认标题；有科室名时优先显示科室名
        String title = "医生列表";
        if (!TextUtils.isEmpty(hospitalName)) {
            title = hospitalName;
            // Nested check: hospitalName "A" and departmentName "B" give "B", while an empty
            // hospitalName gives "医生列表" whatever the department.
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
        faqDoctorAdapter = new DoctorListAdapter2(this);
        faqDoctorAdapter.setShowHeader(true);
        listView.getListView().setAdapter(faqDoctorAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Looks up one position earlier, and rows that are not a Doctor are ignored.
                Object tag = adapterView.getItemAtPosition(position - 1);
                if (tag instanceof Doctor) {
                    Doctor doctor = (Doctor) tag;
                    // Only the consultant id is passed on; hospitalId is not forwarded here.
                    DoctorInfoV2Activity_.intent(activityContext).consultantId(doctor.getConsultantId()).start();
                }
            }
        });
        doctorFilterHelper.setHospitalId(hospitalId);
        doctorFilterHelper.setDepartmentName(departmentName);
        // First page-1 request; its answer arrives as a DoctorPageEvent.
        loadData(false, false);
    }

    @Override
    protected void loadData(final boolean forceRefresh, final boolean loadMore) {
        super.loadData(forceRefresh, loadMore);
        // Loads are skipped while the adapter reports loading, but a skipped refresh is run once
        // the pending page arrives; the flag clears only when DoctorPageEvent arrives.
        if (faqDoctorAdapter.isLoading()) {
            // 防止重复加载
            if (!loadMore) {
                reloadPending = true;
            }
            return;
        }
        // Stays set until the DoctorPageEvent handler clears it.
        faqDoctorAdapter.setLoading(true);
        if (!loadMore) {
            pageNumber = 1;
            if (doctors != null) {
                doctors.clear();
            }
        } else {
            pageNumber += 1;
        }
        // The first two arguments are fixed values passed as they are, followed by hospital,
        // department, keyword, page and a page size of 20.
        faqDoctorService.loadDoctors("",10002, hospitalId, departmentId, keyword, pageNumber, 20);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter dialog, and a second press leaves the screen.
        if (filterDialogLayout.getVisibility() == View.VISIBLE) {
            doctorFilterHelper.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the subclass sets the layout and runs init, so the first
        // answer is received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DoctorPageEvent event) {
        // A refresh was skipped during the last load, so this answer is dropped and page 1 is
        // requested with the current filter.
        if (reloadPending) {
            reloadPending = false;
            faqDoctorAdapter.setLoading(false);
            loadData(false, false);
            return;
        }
        if (doctors == null) {
            doctors = event.getDoctors();
        } else {
            if (pageNumber == 1) {
                doctors.clear();
            }
            doctors.addAll(event.getDoctors());
        }
        faqDoctorAdapter.setLoading(false);
        faqDoctorAdapter.resetPaging();
        faqDoctorAdapter.setData("", doctors);
        // 20 doctors counts as a full page and passes true; fewer, for example 7, passes false.
        updateListView(event.getDoctors().size() >= 20);
    }

    /**
     * If a load is running, loadData records reloadPending, and the change takes effect when that
     * load answers.
     */
    public void onEventMainThread(DepartmentChangedEvent event) {
        departmentId = event.getDepartmentId();
        loadData(false, false);
    }

    public void onEventMainThread(KeywordChangedEvent event) {
        keyword = event.getKeyword();
        loadData(false, false);
    }

}

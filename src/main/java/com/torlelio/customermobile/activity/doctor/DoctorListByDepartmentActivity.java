/*
 * Shows a paged, pull-to-refresh list of doctors for the department passed in as an extra. Pages
 * of 20 are requested through doctorBean and arrive on the main thread as DoctorPageEvent through
 * EventBus; the activity is registered between onCreate and onDestroy. Filter events from the
 * filter panel each replace one filter field and reload from page 1. Tapping a doctor opens either
 * the visit time screen or the phone order time screen, depending on scope.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter2;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.home.SelectPhoneOrderTimeActivity_;
import com.torlelio.customermobile.event.DepartmentChangedEvent;
import com.torlelio.customermobile.event.DoctorListRefreshEvent;
import com.torlelio.customermobile.event.DoctorPageEvent;
import com.torlelio.customermobile.event.KeywordChangedEvent;
import com.torlelio.customermobile.event.SelectionChangedEvent;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.manager.DoctorListPresenter;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_doctor_list_by_department)
public class DoctorListByDepartmentActivity extends BaseListViewFragmentActivity
{
    @Extra
    SubDepartment department;
    @ViewById
    LinearLayout filterDialogLayout;
    @Bean
    DepartmentGroupBean doctorBean;
    @Bean
    CityProvider hospitalBean;
    @Bean
    DoctorListPresenter doctorListPresenter;
    @Extra
    String scope;
    @Extra
    int partDeptId;
    private int departmentFilter;
    private int doctorFilter;
    private int pageNo;
    private String titleFilter;
    private List<Doctor> doctors;
    private DoctorListAdapter2 adapter;

    @AfterViews
    protected void initViews()
    {
        super.init();

        // The department extra is required; without it this line fails.
        initTitle(department.getName());

        enableBackButton();
        // The department id is held as a string and must parse as an integer, or initViews throws
        // NumberFormatException.
        departmentFilter = Integer.parseInt(department.getId());

        doctorListPresenter.setScope(scope);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);
        adapter = new DoctorListAdapter2(this);
        adapter.setShowDetail(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row position is reduced by one before the lookup, and rows that do not
                // resolve to a Doctor are ignored.
                Object item = parent.getItemAtPosition(position - 1);
                if(item instanceof Doctor)
                {
                    Doctor doctor = (Doctor)item;
                    // Only the exact scope "visit" opens visit times; any other value opens phone
                    // ordering.
                    if (scope.equals("visit"))
                    {
                        DoctorVisitTimeActivity_.intent(context)
                                .consultantId(doctor.getConsultantId())
                                .start();
                    } else {
                        SelectPhoneOrderTimeActivity_.intent(context)
                                .consultantId(doctor.getConsultantId())
                                .start();
                    }
                }
            }
        });

        loadData(false, false);
    }

    /**
     * Starts a page request; a request already in flight suppresses further load-more requests
     * until onEventMainThread clears the loading flag.
     */
    @Override
    protected void loadData(boolean showDialog, boolean loadMore)
    {
        super.loadData(showDialog, loadMore);

        // A refresh is not held back by an in-flight request and always restarts from page 1.
        if(loadMore && adapter.isLoading())return;
        adapter.setLoading(true);

        if(!loadMore)
        {
            // A refresh restarts at page 1 and empties the current list, while each load-more
            // advances one page. After a refresh and two load-mores, pageNo is 3.
            pageNo = 1;
            if(doctors != null)
                doctors.clear();
        }
        else
            pageNo++;

        // Always asks for 20 rows, the same size onEventMainThread uses to decide whether more
        // pages remain.
        doctorBean.loadDoctors("", hospitalBean.getCityId(), doctorFilter, departmentFilter, titleFilter, pageNo, 20);
    }

    @Click(R.id.layoutDepartment)
    protected void onBackClick()
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // When the filter panel is open, Back only closes it.
        if(filterDialogLayout.getVisibility() == View.VISIBLE)
            doctorListPresenter.dismissFilter();
        else
        {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // super.onBackPressed is not called. Leaving goes through MainActivity with CLEAR_TOP,
            // which removes activities stacked above an existing MainActivity.
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DoctorPageEvent event)
    {
        // The first page's list is adopted as is, and later pages mutate that same list.
        if(doctors == null)
            doctors = event.getDoctors();
        else
        {
            // A page-1 result replaces the rows instead of appending to them.
            if(pageNo == 1)
                doctors.clear();
            doctors.addAll(event.getDoctors());
        }
        adapter.setLoading(false);
        adapter.clear();
        adapter.setItems("", doctors);
        // A full page keeps load-more available. For example, 20 rows means more may follow, while
        // 13 rows means the end was reached.
        updateListView(event.getDoctors().size() >= 20);
    }

    public void onEventMainThread(DoctorListRefreshEvent e)
    {
        // Rebuilds the filter panel for this activity's department, passing partDeptId from the
        // extras.
        doctorListPresenter.initFilter(0, "", Integer.parseInt(department.getId()), department.getName(), partDeptId);
    }

    public void onEventMainThread(DepartmentChangedEvent event)
    {
        departmentFilter = event.getDepartmentId();
        loadData(false, false);
    }

    public void onEventMainThread(SelectionChangedEvent event)
    {
        doctorFilter = event.getSelectedId();
        // A new selection resets the department filter to 0 before reloading from page 1.
        departmentFilter = 0;
        loadData(false, false);
    }

    public void onEventMainThread(KeywordChangedEvent event)
    {
        // The keyword becomes the title filter passed to loadDoctors; the other filters stay as
        // they are.
        titleFilter = event.getKeyword();
        loadData(false, false);
    }
}

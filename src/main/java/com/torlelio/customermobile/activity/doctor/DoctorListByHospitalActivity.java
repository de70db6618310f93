/*
 * Shows a paged list of doctors for one hospital and department. A header gives the hospital's
 * name, address and distance, plus a route button. Pages of 20 come from doctorBean and arrive on
 * the main thread as DoctorPageEvent through EventBus. Filter events replace hospitalId,
 * departmentId or doctorFilter and reload from page 1. A refresh requested while a page is in
 * flight is remembered and replayed when that page arrives, and the page that was in flight is
 * discarded. Tapping a doctor always opens visit times.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter2;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.event.DepartmentChangedEvent;
import com.torlelio.customermobile.event.DoctorListRefreshEvent;
import com.torlelio.customermobile.event.DoctorPageEvent;
import com.torlelio.customermobile.event.KeywordChangedEvent;
import com.torlelio.customermobile.event.SelectionChangedEvent;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.manager.DoctorListByHospitalPresenter;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_doctor_list_by_hospital)
public class DoctorListByHospitalActivity extends BaseListViewFragmentActivity
{
    @Extra
    Hospital hospital;
    @Extra
    SubDepartment department;
    @ViewById
    TextView hospitalNameView;
    @ViewById
    TextView departmentNameView;
    @ViewById
    TextView addressView;
    @ViewById
    ImageView routeButton;
    @ViewById
    TextView distanceView;
    @Bean
    DepartmentGroupBean doctorBean;
    @Bean
    CityProvider hospitalBean;
    @Bean
    DoctorListByHospitalPresenter hospitalPresenter;
    @Extra
    String scope;
    @ViewById
    LinearLayout filterLayout;
    private int hospitalId;
    private int departmentId;
    private int pageNo;
    private String doctorFilter;
    private List<Doctor> doctors;
    private DoctorListAdapter2 adapter;
    private boolean reloadPending;

    @AfterViews
    protected void initViews()
    {
        super.init();
        initTitle("医生列表");
        enableBackButton();
        // The hospital and department extras are required, and the department id must parse as an
        // integer.
        hospitalId = hospital.getHospitalId();
        departmentId = Integer.parseInt(department.getId());

        hospitalPresenter.setScope(scope);
        hospitalNameView.setText(hospital.getName());
        departmentNameView.setText(department.getName());
        addressView.setText(hospital.getAddress());
        distanceView.setText(hospital.getDistance());
        // An empty or missing coordinate hides the route button.
        if(TextUtils.isEmpty(hospital.getCoordinate()))
            routeButton.setVisibility(View.GONE);
        else
        {
            routeButton.setVisibility(View.VISIBLE);
            // The coordinate is read as longitude and latitude separated by a colon. For example,
            // "116.40:39.90" gives longitude 116.40 and latitude 39.90.
            String coordinates[] = hospital.getCoordinate().split(":");
            // A non-numeric part throws NumberFormatException, and a coordinate with no colon
            // throws ArrayIndexOutOfBoundsException; the catch below hides the button in both
            // cases.
            try
            {
                // These values are final so the click listener can capture them.
                final double longitude = Double.parseDouble(coordinates[0]);
                final double latitude = Double.parseDouble(coordinates[1]);
                routeButton.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(context, RouteActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        // The address is read from hospital at click time, not captured during
                        // setup.
                        intent.putExtra("addressName", hospital.getAddress());
                        context.startActivity(intent);
                    }

                }
);
            }
            catch(Exception exception)
            {
                // Coordinate could not be parsed, so no route can be shown
                routeButton.setVisibility(View.GONE);
            }
        }
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);
        adapter = new DoctorListAdapter2(this);
        adapter.setShowDetail(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView adapterview, View view, int position, long id)
            {
                // The row position is reduced by one before the lookup, and non-Doctor rows are
                // ignored.
                Object obj = adapterview.getItemAtPosition(position - 1);
                if(obj instanceof Doctor)
                {
                    Doctor doctor = (Doctor)obj;
                    // scope plays no part in the click here; it is only handed to the presenter.
                    DoctorVisitTimeActivity_.intent(context).consultantId(doctor.getConsultantId()).start();
                }
            }
        });
        loadData(false, false);
    }

    /**
     * Requests are dropped while one is in flight, but a dropped refresh is run once the pending
     * page arrives; the loading flag is cleared when the page event arrives.
     */
    @Override
    protected void loadData(boolean isShow, boolean isLoadMore)
    {
        super.loadData(isShow, isLoadMore);
        // Trace: a filter event arrives while page 2 is loading, so reloadPending is set and
        // nothing is sent. When page 2 arrives it is dropped and a page-1 request goes out
        // instead. A load-more made during loading is simply lost.
        if(adapter.isLoading())
        {
            if(!isLoadMore)
                reloadPending = true;
            return;
        }
        adapter.setLoading(true);
        if(!isLoadMore)
        {
            pageNo = 1;
            if(doctors != null)
                doctors.clear();
        } else
        {
            pageNo++;
        }
        // The page size of 20 matches the threshold onEventMainThread uses to decide whether more
        // pages remain.
        doctorBean.loadDoctors("", hospitalBean.getCityId(), hospitalId, departmentId, doctorFilter, pageNo, 20);
    }

    @Override
    public void onBackPressed()
    {
        // With the filter panel open, Back only dismisses it.
        if(filterLayout.getVisibility() == View.VISIBLE)
            hospitalPresenter.dismissFilter();
        else
        {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // Returning reuses the existing MainActivity and closes activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // super.onBackPressed is not called, so leaving goes through MainActivity rather than
            // finishing this activity directly.
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Page and filter events reach this activity only between this registration and the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DoctorPageEvent doctorPageEvent)
    {
        // The loading flag must be cleared first, because loadData would otherwise drop the
        // replayed refresh.
        if(reloadPending)
        {
            reloadPending = false;
            adapter.setLoading(false);
            loadData(false, false);
            return;
        }
        // The first page's list is adopted as is, and later pages mutate it in place; a page-1
        // result replaces the rows rather than appending.
        if(doctors == null)
            doctors = doctorPageEvent.getDoctors();
        else
        {
            if(pageNo == 1)
                doctors.clear();
            doctors.addAll(doctorPageEvent.getDoctors());
        }
        adapter.setLoading(false);
        adapter.clear();
        adapter.setItems("", doctors);
        // A full page of 20 leaves load-more on, while fewer rows, such as 7, mark the end.
        updateListView(doctorPageEvent.getDoctors().size() >= 20);
    }

    public void onEventMainThread(DoctorListRefreshEvent e)
    {
        // Rebuilds the filter from the hospital and department extras, not from the current
        // hospitalId and departmentId fields.
        hospitalPresenter.initFilter(hospital.getHospitalId(), hospital.getName(), Integer.parseInt(department.getId()), department.getName());
    }

    public void onEventMainThread(DepartmentChangedEvent e)
    {
        departmentId = e.getDepartmentId();
        loadData(false, false);
    }

    public void onEventMainThread(SelectionChangedEvent selectionChangedEvent)
    {
        // Choosing another hospital resets the department filter to 0 before reloading page 1.
        hospitalId = selectionChangedEvent.getSelectedId();
        departmentId = 0;
        loadData(false, false);
    }

    public void onEventMainThread(KeywordChangedEvent e)
    {
        // The keyword becomes doctorFilter, which loadDoctors receives right after the department
        // id.
        doctorFilter = e.getKeyword();
        loadData(false, false);
    }
}

/*
 * Shows paged, filterable doctor search results for one city and scope, and opens phone or visit
 * time selection for the tapped doctor. loadData sends SearchTask.searchDoctor with the current
 * hospital, department, sort field and page. Filter events update those values and reload from
 * page 1. GetSearchDoctorListEvent replies either replace the cached list (page 1) or append to
 * it. Back closes the filter dialog before it leaves the screen.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.search.SearchActivity_;
import com.torlelio.customermobile.activity.visit.AccessVisitTimeActivity_;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.event.GetSearchDoctorListEvent;
import com.torlelio.customermobile.event.UpdateDepartmentEvent;
import com.torlelio.customermobile.event.UpdateHospitalEvent;
import com.torlelio.customermobile.event.UpdateSortFieldEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.task.background.DoctorFilterTask;
import com.torlelio.customermobile.task.background.SearchTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Doctor list on service activity.
 * 
 */
@EActivity(R.layout.activity_doctor_list_on_service)
public class DoctorListOnServiceActivity extends BaseListViewFragmentActivity {
	@Extra
	int cityId;
	@Extra
	int orderType;
	@Extra
	String scope;

	@ViewById
	TextView tvSearchTip;
	@ViewById
	LinearLayout layoutFilterDialog;

	@Bean
	SearchTask searchTask;
	@Bean
	DoctorFilterTask doctorFilterTask;

	private DoctorListAdapter adapter;
	private List<Doctor> doctorList;
	/**
	 * hospitalId and departmentId start at 0 and sortField at null until filter events set them;
	 * page is the 1-based page last requested.
	 */
	private int hospitalId, departmentId, page;
	private String sortField;

	@AfterViews
	@Override
	protected void init() {
		super.init();
		enableBackButton();

		listView.getListView().setRefreshEnabled(true);
		listView.getListView().setLoadMoreEnabled(true);

		adapter = new DoctorListAdapter(this);
		adapter.setShowDepartment(true);
		adapter.setShowSpeciality(true);
		listView.getListView().setAdapter(adapter);
		listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// on selected doctor item
				Object obj = adapter.getItem(position - 1);
				if (obj instanceof Doctor) {
					Doctor doctor = (Doctor) obj;
					if (orderType == 2) {
						SelectPhoneOrderTimeActivity_
								.intent(DoctorListOnServiceActivity.this)
								.consultantId(doctor.getConsultantId())
                                .start();
					} else {
						AccessVisitTimeActivity_.intent(DoctorListOnServiceActivity.this)
							.consultantId(doctor.getConsultantId()).start();
					}
				}
			}
		});

		// Gives the filter task the same city and scope that the search uses.
		doctorFilterTask.setCityId(cityId);
		doctorFilterTask.setScope(scope);
		loadData(false, false);
	}

	@Click(R.id.layoutNavSearch)
	protected void onNavSearchClick(){
		// Opens free-text search limited to the same city and scope.
		SearchActivity_.intent(DoctorListOnServiceActivity.this).cityId(cityId).scope(scope).start();
	}
	
	@Override
	protected void loadData(boolean isPullDown, boolean isPullUp) {
		super.loadData(isPullDown, isPullUp);
		// Only pull-up loads are skipped while a request is in flight. A refresh or filter change
		// always goes ahead and resets the page.
		if (isPullUp && adapter.isLoadingMore()) {
			return;
		}

		adapter.setLoadingMore(true);
		// A fresh load restarts at page 1 and clears the cache; a pull-up requests the next page,
		// e.g. 2 becomes 3.
		if (!isPullUp) {
			page = 1;
            if (doctorList != null) {
                doctorList.clear();
            }
		} else {
			page++;
		}

		searchTask.searchDoctor(scope, cityId, hospitalId, departmentId, sortField, null, page);
	}

	public void onEventMainThread(UpdateHospitalEvent event) {
		hospitalId = event.getHospitalId();
		// Changing hospital resets the department filter to 0 before reloading from page 1.
		departmentId = 0;
		loadData(false, false);
	}

	public void onEventMainThread(UpdateDepartmentEvent event) {
		departmentId = event.getDepartmentId();
		loadData(false, false);
	}

	public void onEventMainThread(UpdateSortFieldEvent event) {
		sortField = event.getSortField();
		loadData(false, false);
	}

	public void onEventMainThread(GetSearchDoctorListEvent event) {
		// The first reply becomes the cached list. After that, page 1 replaces the contents and
		// later pages append, e.g. 20 then 15 give 35 rows.
		if (doctorList == null) {
			doctorList = event.getDoctorList();
		} else {
			if (page == 1) {
				doctorList.clear();
			}
			doctorList.addAll(event.getDoctorList());
		}

		adapter.setLoadingMore(false);
		adapter.clear();
		adapter.addGroup("", doctorList);
		// Passes true only when this reply held at least 20 doctors: 20 gives true and 15 gives
		// false.
		updateListView(event.getDoctorList().size() < 20 ? false : true);
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// While the filter dialog is showing, back closes it instead of finishing the activity.
		if (layoutFilterDialog.getVisibility() == View.VISIBLE) {
			doctorFilterTask.dismissFilterDialog();
		} else {
			super.onBackPressed();
		}
	}

}

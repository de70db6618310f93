/*
 * Lists the doctors of one city and department for booking, and opens time selection for the
 * doctor the user taps. init turns off refresh and paging and sends one OrderTask.getDoctorList
 * request. The GetDoctorListEvent reply replaces the list's contents. Order type 2 leads to phone
 * time selection; any other type leads to visit time selection, with the type passed on.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.event.GetDoctorListEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * order doctor list
 * 
 */
@EActivity(R.layout.activity_doctor_list)
public class DoctorListActivity extends BaseListViewFragmentActivity {
	@Extra
	int cityId;
	@Extra
	String departmentId, departmentName;
	@Extra
	int orderType;

	@Bean
	OrderTask task;

	/**
	 * Its loading-more flag marks a request in flight: loadData sets it and the reply handler
	 * clears it.
	 */
	private DoctorListAdapter adapter;
	/**
	 * Null until the first reply, which is then kept as the cached list.
	 */
	private List<Doctor> doctorList;

	@AfterViews
	@Override
	protected void init() {
		super.init();
		enableBackButton();
		initTitle(departmentName);

		adapter = new DoctorListAdapter(this);
		adapter.setShowSpeciality(true);
		// Pull-to-refresh and load-more are both off, so the one request from init supplies the
		// whole list.
		listView.getListView().setRefreshEnabled(false);
		listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// on selected doctor item
				Object obj = adapter.getItem(position - 1);
				// The tapped position is shifted down by one before lookup, so row 1 maps to
				// adapter item 0; rows that hold no Doctor are ignored.
				if (obj instanceof Doctor) {
					Doctor doctor = (Doctor) obj;
					// Phone orders go to phone time selection without passing the order type;
					// every other type goes to visit time selection along with its order type.
					if (orderType == 2) {
						SelectPhoneOrderTimeActivity_
								.intent(DoctorListActivity.this)
								.consultantId(doctor.getConsultantId()).start();
					}
					else {
						SelectVisitOrderTimeActivity_
                                .intent(DoctorListActivity.this)
                                .orderType(orderType)
                                .consultantId(doctor.getConsultantId()).start();
					}
				}
			}
		});
        loadData(false, false);
    }

	@Override
	protected void loadData(boolean isPullDown, boolean isPullUp) {
		super.loadData(isPullDown, isPullUp);
		// While a request is in flight a second call does nothing, for any kind of load.
		if (adapter.isLoadingMore()) {
			return;
		}

        adapter.setLoadingMore(true);
		// A load that is not a pull-up empties the cached list before the new request.
		if (!isPullUp && doctorList != null) {
			doctorList.clear();
        }
		task.getDoctorList(cityId, departmentId, orderType);
	}

	public void onEventMainThread(GetDoctorListEvent event) {
		// After the first reply, later replies replace the cached list's contents instead of
		// swapping the reference.
		if (doctorList != null) {
			doctorList.clear();
			doctorList.addAll(event.getDoctorList());
		} else {
			doctorList = event.getDoctorList();
		}

        adapter.clear();
		adapter.addGroup("", doctorList);

        adapter.setLoadingMore(false);
		updateListView(false);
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

}

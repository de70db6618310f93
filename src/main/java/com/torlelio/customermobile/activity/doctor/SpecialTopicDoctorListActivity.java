/*
 * Shows a pull-to-refresh list of doctors fetched from the url extra, and reloads it whenever a
 * filter event arrives on EventBus. initViews sets up the list and asks conditionManager for the
 * conditions at conditionUrl. Each loadData call passes url and the current filterId, sortId and
 * rangeId to doctorListManager. The result comes back as DoctorListEvent6, which replaces the
 * adapter contents. The city/hospital, sort-order and hospital events update those three ids and
 * then call loadData again.
 */
package com.torlelio.customermobile.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.DoctorListAdapter2;
import com.torlelio.customermobile.event.DoctorListEvent6;
import com.torlelio.customermobile.event.CityHospitalSelectedEvent;
import com.torlelio.customermobile.event.SortOrderChangedEvent;
import com.torlelio.customermobile.event.HospitalSelectedEvent2;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.manager.api.ConditionManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_special_topic_doctor_list)
public class SpecialTopicDoctorListActivity extends BaseListViewFragmentActivity {

    @Extra
    String title;

    @Extra
    String url;

    @Extra
    String conditionUrl;

    @Bean
    CommentService doctorListManager;

    @Bean
    ConditionManager conditionManager;

    @Bean
    CityProvider settingsManager;

    private DoctorListAdapter2 adapter;
    private List<Doctor> doctors;
    /**
     * filterId, sortId and rangeId start at 0 and change only in the event handlers below; every
     * load sends their current values.
     */
    private int filterId;
    private int sortId;
    private int rangeId;

    @AfterViews
    protected void initViews() {
        // listView is inherited and is used right after this, so the base setup has to run first.
        super.init();

        initTitle(title);
        enableBackButton();

        // Only pull-to-refresh is offered, because each DoctorListEvent6 replaces the whole list
        // rather than appending a page.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);

        adapter = new DoctorListAdapter2(this);
        adapter.setSimpleStyle(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the list header
                Object adapterItem = parent.getItemAtPosition(position - 1);
                // Rows that are not a Doctor, such as whatever sits at the shifted header
                // position, open nothing.
                if (adapterItem instanceof Doctor) {
                    Doctor doctor = (Doctor) adapterItem;
                    DoctorVisitTimeViaPrivateHospitalActivity_.intent(context).setConsultantId(doctor.getConsultantId()).start();
                }
            }
        });

        // Conditions are requested once, after the views exist, from the conditionUrl extra.
        conditionManager.setUrl(conditionUrl);
        conditionManager.requestConditions();
    }

    @Override
    protected void loadData(boolean animate, boolean more) {
        super.loadData(animate, more);
        // The second argument is always an empty string; before any filter event, all three ids
        // are sent as 0.
        doctorListManager.loadDoctorList(url, "",  filterId, sortId, rangeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits the onEventMainThread handlers to
        // the activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DoctorListEvent6 e) {
        // The first result list is kept as-is. Later results are copied into that same list
        // object, so doctors keeps one instance across reloads.
        if (doctors == null) {
            doctors = e.getDoctors();
        } else {
            doctors.clear();
            doctors.addAll(e.getDoctors());
        }
        adapter.setLoadMoreVisible(false);
        // The adapter is rebuilt as a single unnamed section holding every doctor, with the
        // load-more footer hidden.
        adapter.clearSections();
        adapter.addSection("", doctors);
        updateListView(false);
    }

    public void onEventMainThread(CityHospitalSelectedEvent e) {
        // 0 falls back to the value kept in the settings
        if (e.getCityId() == 0) {
            filterId = settingsManager.getCityId();
        } else {
            filterId = e.getCityId();
        }
        // The hospital id is stored in sortId. Example: city 0 with 5 in settings and hospital 12
        // gives filterId 5 and sortId 12.
        sortId = e.getHospitalId();
        loadData(false, false);
    }

    public void onEventMainThread(SortOrderChangedEvent e) {
        // Only rangeId changes; the city and hospital values from earlier events are kept for the
        // reload.
        rangeId = e.getSortOrder();
        loadData(false, false);
    }

    public void onEventMainThread(HospitalSelectedEvent2 e) {
        // This overwrites sortId, including a value set earlier by CityHospitalSelectedEvent.
        sortId = e.getHospitalId();
        loadData(false, false);
    }
}

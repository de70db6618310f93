/*
 * Lists the doctors linked to one disease and reloads them when the city, hospital or keyword
 * filter changes. initViews builds a refresh-only list with a simple-mode adapter and starts
 * loading doctors by disease and the filter options. Filter events update the cityId, hospitalId
 * and keyword fields and call loadData, which requests doctors for the disease using all three.
 * Each DoctorListEvent6 replaces the list contents on the main thread. The subscription runs from
 * onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter2;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.event.CityHospitalSelectedEvent;
import com.torlelio.customermobile.event.DoctorListEvent6;
import com.torlelio.customermobile.event.HospitalSelectedEvent2;
import com.torlelio.customermobile.event.KeywordEvent;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.manager.api.DoctorListApi;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 疾病对应的医生列表
 */
@EActivity(R.layout.activity_doctor_list_by_disease)
public class DoctorListByDiseaseActivity extends BaseListViewFragmentActivity {

    @Bean
    DiseaseApi diseaseService;

    @Bean
    CityProvider settingService;

    @Bean
    DoctorListApi doctorListService;

    @Extra
    int diseaseId;

    @Extra
    String diseaseName;

    /**
     * Filled on every DoctorListEvent6 and set on the list in initViews.
     */
    private DoctorListAdapter2 doctorAdapter;

    /**
     * The first event's list is kept as this object; later events clear and refill that same list.
     */
    private List<Doctor> doctors;

    /**
     * Hospital filter; 0 until a hospital event sets it.
     */
    private int hospitalId;

    /**
     * Keyword filter; null until a KeywordEvent arrives.
     */
    private String keyword;

    /**
     * City filter; 0 until a CityHospitalSelectedEvent arrives.
     */
    private int cityId;

    @AfterViews
    protected void initViews() {
        super.init();

        enableBackButton();
        initTitle(diseaseName);

        // Pull-to-refresh is on and paging is off, so each load replaces the whole list.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);

        doctorAdapter = new DoctorListAdapter2(this);
        // Simple mode is set before the adapter is attached to the list.
        doctorAdapter.setSimpleMode(true);

        listView.getListView().setAdapter(doctorAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before lookup, so a tap at position 3
                // reads the item at position 2; anything that is not a Doctor is ignored.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof Doctor) {
                    Doctor doctor = (Doctor) item;
                    DoctorInfoV2Activity_.intent(context).consultantId(doctor.getConsultantId()).start();
                }
            }
        });

        // Two requests start here; their results come back as events handled below.
        doctorListService.loadByDisease(diseaseId);
        doctorListService.loadOptions();
    }

    @Override
    protected void loadData(boolean loadMoreState, boolean refreshState) {
        super.loadData(loadMoreState, refreshState);
        // Sends the current filters; before any filter event this is cityId 0, hospitalId 0 and
        // keyword null.
        diseaseService.loadDoctorsByDisease(diseaseId, cityId, hospitalId, keyword);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set, so it comes before initViews sends its requests.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DoctorListEvent6 event) {
        // Holds the doctor list; it is replaced in place after the first event.
        if (doctors == null) {
            doctors = event.getDoctors();
        } else {
            doctors.clear();
            doctors.addAll(event.getDoctors());
        }

        // The loading flag is cleared before the adapter gets its new single section under an
        // empty title.
        doctorAdapter.setLoading(false);
        doctorAdapter.clear();
        doctorAdapter.addItems("", doctors);

        // Refreshes the list UI with false as the argument.
        updateListView(false);
    }

    public void onEventMainThread(CityHospitalSelectedEvent event) {
        // A city id of 0 in the event falls back to the saved city: an event with city 0 and a
        // saved city of 21 gives cityId 21, while an event with city 8 gives 8.
        cityId = event.getCityId() == 0 ? settingService.getCityId() : event.getCityId();
        // The hospital is taken as given, so 0 here clears any earlier hospital filter.
        hospitalId = event.getHospitalId();

        loadData(false, false);
    }

    public void onEventMainThread(KeywordEvent event) {
        // Any keyword, null or empty included, replaces the previous one and triggers a reload.
        keyword = event.getKeyword();

        loadData(false, false);
    }

    public void onEventMainThread(HospitalSelectedEvent2 event) {
        // Changes only the hospital filter, keeping the city and keyword.
        hospitalId = event.getHospitalId();

        loadData(false, false);
    }
}

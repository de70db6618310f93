/*
 * Lists hospitals recommended for one disease near the user's location. initViews sets up a plain
 * list with no paging or refresh and calls loadData once; loadData sends the request with the
 * disease id and current latitude and longitude unless one is still pending. The reply, a
 * HospitalListEvent4 on the main thread, clears the loading flag and replaces the list, and
 * tapping a hospital opens its hospital screen. The subscription runs from onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.event.HospitalListEvent4;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 疾病对应的医院列表
 */
@EActivity(R.layout.activity_list)
public class HospitalListByDiseaseActivity extends BaseListViewFragmentActivity {

    @Bean
    CityProvider locationService;

    @Bean
    DiseaseApi hospitalService;

    @Extra
    int diseaseId;
    @Extra
    String diseaseName;

    private HospitalListAdapter hospitalAdapter;
    /**
     * Holds the latest event's list; each event replaces the reference.
     */
    private List<Hospital> hospitals;

    @AfterViews
    protected void initViews() {
        super.init();

        enableBackButton();
        initTitle("推荐医院");

        // With paging and refresh off, the only load is the one initViews starts.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);

        hospitalAdapter = new HospitalListAdapter(this);
        listView.getListView().setAdapter(hospitalAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookup uses the tapped position minus one, so a tap at position 2 reads item
                // 1; entries that are not Hospital objects are ignored.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof Hospital) {
                    Hospital hospital = (Hospital) item;
                    PrivateHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).start();
                }
            }
        });

        // Starts the only request; the adapter exists by now, which loadData needs for its loading
        // check.
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean loadingMore, boolean refreshing) {
        // The parent's loadData runs even when the request below is skipped.
        super.loadData(loadingMore, refreshing);

        // A pending request blocks new ones, so repeated calls send at most one until the reply
        // event clears the flag.
        if (hospitalAdapter.isLoading()) {
            return;
        }

        // The flag is set before sending and cleared only in onEventMainThread; if no reply
        // arrives, later loads stay blocked.
        hospitalAdapter.setLoading(true);
        // Location is read when the request is made, so it uses the coordinates known at that
        // moment.
        hospitalService.loadHospitalsByDisease(diseaseId, locationService.getLatitude(), locationService.getLongitude());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set and before initViews sends the request, so the reply
        // cannot be missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(HospitalListEvent4 event) {
        hospitals = event.getHospitals();

        // Clearing the flag first lets the next loadData go through.
        hospitalAdapter.setLoading(false);
        hospitalAdapter.clearItems();
        // Old rows are removed, then the hospitals are added as one section under an empty title.
        hospitalAdapter.addSection("", hospitals);

        updateListView(false);
    }
}

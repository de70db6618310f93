/*
 * Shows hospitals for the current city and opens a hospital's department list when one is tapped.
 * init sets up the list, adapter and click handling, then calls loadData. loadData resets or
 * advances the page counter and asks hospitalService for hospitals by city and coordinates. The
 * reply arrives as HospitalListEvent4 on the main thread and is merged into the hospitals list,
 * which the adapter shows as a single group. The adapter's loading flag, set in loadData and
 * cleared by the event, keeps requests from overlapping. The search button opens the group search
 * screen with scope "visit".
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.HospitalListEvent4;
import com.torlelio.customermobile.manager.request.OrderService2;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_list)
public class HospitalListForVisitActivity extends BaseListViewFragmentActivity {

    @ViewById
    LinearLayout layoutContent;

    @ViewById
    LinearLayout layoutEmpty;

    @Extra
    String searchKey;

    @Bean
    OrderService2 hospitalService;

    @Bean
    CityProvider searchParams;

    /**
     * Null until the first reply, which adopts the event's list itself; later replies are added
     * into it.
     */
    private List<Hospital> hospitals;

    private HospitalListAdapter hospitalAdapter;

    /**
     * 1 after a fresh load and incremented for each load-more; the event handler clears the list
     * only when it is 1.
     */
    private int pageNumber;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        setTitle("医院列表");
        enableBackButton();

        // Only pull-to-refresh is enabled, so loads normally arrive with isLoadMore false.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);

        hospitalAdapter = new HospitalListAdapter(this);
        listView.getListView().setAdapter(hospitalAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the tapped position down by one; the instanceof check skips rows that are
                // not hospitals.
                position = position - 1;
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof Hospital) {
                    Hospital hospital = (Hospital) obj;
                    DepartmentGroupListForHospitalVisitActivity_.intent(context)
                        .hospital(hospital).start();
                }
            }
        });

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isLastData, boolean isLoadMore) {
        super.loadData(isLastData, isLoadMore);
        if (!isLastData) {
            listView.setStatus(CommonListView.ListStatus.EMPTY);
        }
        // A request already in flight makes this call a no-op. The flag is cleared only in the
        // event handler, so further loads wait for a reply.
        if (hospitalAdapter.isLoading()) {
            return;
        }
        hospitalAdapter.setLoading(true);
        // Example: a fresh load sets pageNumber to 1 and empties the list; a load-more after it
        // sets 2.
        if (!isLoadMore) {
            pageNumber = 1;
            if (hospitals != null) {
                hospitals.clear();
            }
        } else {
            pageNumber++;
        }

        // The request carries only the city id and coordinates from searchParams.
        hospitalService.loadHospitals(searchParams.getCityId(), searchParams.getLongitude(), searchParams.getLatitude());
    }

    @Click(R.id.imgRightButton)
    protected void onSearchClick() {
        SearchGroupResultActivity_.intent(this).scope("visit").start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each reply while registered. With pageNumber 1 the list is
     * cleared before adding, so a refresh replaces the data; on page 2 the reply is appended.
     */
    public void onEventMainThread(HospitalListEvent4 event) {
        if (hospitals == null) {
            hospitals = event.getHospitals();
        } else {
            if (pageNumber == 1) {
                hospitals.clear();
            }
            hospitals.addAll(event.getHospitals());
        }

        hospitalAdapter.setLoading(false);
        // The adapter is rebuilt as one group, with an empty key, holding every hospital.
        hospitalAdapter.clearGroups();
        hospitalAdapter.addGroup("", hospitals);
        updateListView(false);

        // An empty result hides the content and shows the empty layout.
        if (hospitals.size() == 0) {
            layoutContent.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

}

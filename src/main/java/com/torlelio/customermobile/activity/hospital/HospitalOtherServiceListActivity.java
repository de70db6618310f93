/*
 * Lists the services of one category page by page, optionally filtered by a menu chosen elsewhere.
 * loadData asks hospitalService for 20 services, and the result returns as a
 * HospitalServiceListEvent; the adapter's loading flag blocks overlapping requests. A refresh or
 * menu change that arrives mid-request sets reloadPending, and the late page is then dropped in
 * favour of a new first page. Tapping a service opens its detail screen with the source extras.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalServiceListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.event.HospitalServiceListEvent;
import com.torlelio.customermobile.event.MenuSelectedEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.manager.bean.HospitalSearchHelper;
import com.torlelio.customermobile.model.HospitalService;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_other_service_list)
public class HospitalOtherServiceListActivity extends BaseListViewFragmentActivity {

    @Extra
    int categoryId;

    @Extra
    String sourceName;

    @Extra
    String sourceId;

    @Extra
    String sourceType;

    @ViewById
    LinearLayout searchLayout;

    @ViewById
    TextView headerText;

    @Bean
    HospitalSearchHelper searchHelper;

    @Bean
    HospitalListBean3 hospitalService;

    private HospitalServiceListAdapter serviceAdapter;
    private List<HospitalService> serviceList;
    /**
     * Page last requested: reset to 1 for a refresh and incremented before each load-more request.
     */
    private int page;
    /**
     * -1 is sent until a MenuSelectedEvent supplies a menu id.
     */
    private int selectedMenuId = -1;
    private boolean reloadPending;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_hospital_service_list);

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);

        serviceAdapter = new HospitalServiceListAdapter(this);
        listView.getListView().setAdapter(serviceAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Assumes exactly one header view ahead of the items.
                Object obj = adapterView.getItemAtPosition(i - 1);
                if (obj instanceof HospitalService) {
                    HospitalService service = (HospitalService) obj;
                    // sourceName, sourceId and sourceType are passed as hospitalName, address and
                    // coordinate.
                    HospitalServiceDetailActivity_.intent(context).service(service)
                            .hospitalName(sourceName).address(sourceId).coordinate(sourceType)
                            .start();
                }
            }
        });
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isDropDownRefresh, boolean isPullUpRefresh) {
        super.loadData(isDropDownRefresh, isPullUpRefresh);

        if (serviceAdapter.isLoading()) {
            // A skipped refresh or menu change is run once the pending page arrives.
            if (!isPullUpRefresh) {
                reloadPending = true;
            }
            // A load-more that arrives during a request is dropped and not remembered.
            return;
        }
        serviceAdapter.setLoading(true);

        if (!isPullUpRefresh) {
            page = 1;
            // Emptied before page 1 is fetched; the adapter is refilled when the event arrives.
            if (serviceList != null) {
                serviceList.clear();
            }
        } else {
            ++page;
        }
        hospitalService.loadServices(categoryId, selectedMenuId, page, 20);
    }

    @Override
    public void onBackPressed() {
        // An open search layout is closed instead of leaving the screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchHelper.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(HospitalServiceListEvent event) {
        // The page that was in flight belongs to the old query. It is discarded, the loading flag
        // is cleared so loadData's guard passes, and page 1 is reloaded.
        if (reloadPending) {
            reloadPending = false;
            serviceAdapter.setLoading(false);
            loadData(false, false);
            return;
        }
        // The first result is adopted as the list; later page-1 results replace it and other pages
        // append. Example: 20 rows, then a load-more page of 5, gives 25 rows and turns load-more
        // off.
        if (serviceList == null) {
            serviceList = event.getServiceList();
        } else {
            if (page == 1) {
                serviceList.clear();
            }
            serviceList.addAll(event.getServiceList());
        }
        serviceAdapter.setLoading(false);
        serviceAdapter.clearGroups();
        serviceAdapter.addGroup("", serviceList);
        updateListView(event.getServiceList().size() < 20 ? false : true);
    }

    public void onEventMainThread(MenuSelectedEvent event) {
        // Reloads from page 1 with the new filter, or marks a reload pending if a request is in
        // flight.
        selectedMenuId = event.getMenuId();
        loadData(false, false);
    }
}

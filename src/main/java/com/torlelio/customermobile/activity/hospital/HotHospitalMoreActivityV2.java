/*
 * Shows a paged list of hot hospitals for one city and reloads it whenever the city, region, grade
 * or price filter changes. loadData sends a request through hospitalListBean, and each page comes
 * back later as a HospitalListEvent6 on the EventBus. The adapter's loading flag links the two
 * halves: it is set before a request and cleared when the page is handled, so only one request
 * runs at a time. The add buttons need a signed-in user, so they go through a login screen with
 * request code 3 first.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.search.SearchHospitalActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CityChangedEvent2;
import com.torlelio.customermobile.event.GradeChangedEvent;
import com.torlelio.customermobile.event.HospitalListEvent6;
import com.torlelio.customermobile.event.PriceChangedEvent;
import com.torlelio.customermobile.event.RegionChangedEvent;
import com.torlelio.customermobile.manager.bean.FilterMenuHelper;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hot_hospital_more)
public class HotHospitalMoreActivityV2 extends BaseListViewFragmentActivity {
    /**
     * Comes from the launching intent; it is sent with every request and is also passed to search
     * as its region id.
     */
    @Extra
    int cityId;
    @Extra
    String cityName;

    @ViewById
    LinearLayout layoutContent;
    @ViewById
    LinearLayout layoutNoContent;
    @ViewById
    TextView filterCityView;

    @Bean
    HospitalListBean3 hospitalListBean;
    @Bean
    LoginChecker accountService;
    @Bean
    CityProvider locationPrefs;
    @Bean
    FilterMenuHelper filterMenuHelper;

    private HospitalAdapter hospitalAdapter;
    /**
     * Stays null until the first page arrives. From then on it refers to the list object from that
     * first event, and later pages are appended to it.
     */
    private List<Hospital> hospitals;
    private LayoutInflater inflater;
    /**
     * Private and never reassigned, so every request and the filter menu use sort 0.
     */
    private int sortId = 0;
    private int regionId;
    private int gradeId;
    private int minPrice;
    private int maxPrice;
    /**
     * The 1-based page to request next. It is reset to 1 for a fresh load and incremented each
     * time a page arrives, so it is 2 after the first page.
     */
    private int pageIndex;
    /**
     * Set when a fresh load is asked for while a request is still running.
     */
    private boolean reloadPending;

    /**
     * When the user is not signed in, the login result comes back through onLoginResult, which
     * calls this method again so the add screen opens after a successful login.
     */
    private void addOrLogin() {
        if (accountService.isLoggedIn()) {
            AddHotHospitalActivity_.intent(context).start();
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();

        enableBackButton();

        inflater = LayoutInflater.from(context);

        filterMenuHelper.setSort(sortId);
        filterCityView.setText(cityName);
        filterMenuHelper.setCityId(cityId);

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setDividerHeight(0);

        // Created before the first loadData call, because loadData reads the adapter's loading
        // flag.
        hospitalAdapter = new HospitalAdapter(this);
        listView.getListView().setAdapter(hospitalAdapter);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerViewsCount = listView.getListView().getHeaderViewsCount();
                Object object = parent.getItemAtPosition(position - headerViewsCount);
                // Any row that is not a Hospital, such as null, is ignored.
                if (object instanceof Hospital) {
                    Hospital hospital = (Hospital) object;
                    // Type 1 opens the public hospital page. Every other type opens the private
                    // page and passes the type along.
                    if (hospital.getType() == 1) {
                        PublicHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).start();
                    } else {
                        PrivateHospitalActivity_.intent(context)
                                .hospitalId(hospital.getHospitalId())
                                .type(hospital.getType())
                                .start();
                    }
                }
            }
        });

        loadData(false, false);
    }

    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent data) {
        // A cancelled or failed login does nothing, so the user is not sent back to the login
        // screen again.
        if (resultCode != RESULT_OK) return;

        addOrLogin();
    }

    @Override
    protected void loadData(boolean pullToRefresh, boolean loadMore) {
        super.loadData(pullToRefresh, loadMore);

        // A new load closes the filter menu, including loads started by that menu's own filter
        // events.
        if (filterMenuHelper.isShowing()) filterMenuHelper.dismiss();

        // Drops the request while one is in flight; a dropped refresh or filter change is run once
        // the pending page arrives, and that page is thrown away.
        if (hospitalAdapter.isLoading()) {
            if (!loadMore) reloadPending = true;
            return;
        }

        // This flag is cleared only in the HospitalListEvent6 handler, so a request whose response
        // never arrives leaves every later load dropped.
        hospitalAdapter.setLoading(true);

        // set paging
        if (!loadMore) {
            // A fresh load restarts at page 1 and empties the accumulated list in place. The
            // adapter keeps showing the old rows until the next page arrives.
            pageIndex = 1;
            if (hospitals != null) hospitals.clear();
        }

        // The page size of 20 must match the check in the event handler that decides whether
        // load-more stays on.
        hospitalListBean.requestHotHospitals(cityId, sortId, regionId, gradeId, minPrice, maxPrice, locationPrefs.getLatitude(), locationPrefs.getLongitude(), pageIndex, 20);
    }

    @Click(R.id.layoutSearch)
    protected void openSearch() {
        SearchHospitalActivity_.intent(context).regionId(cityId).origin("hospital").start();
    }

    @Click({R.id.tvAddHotHospital, R.id.tvAddHotHospital_v2})
    protected void onAddClick() {
        addOrLogin();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter menu first, and leaves the screen only when no menu is
        // showing.
        if (filterMenuHelper.isShowing()) {
            filterMenuHelper.dismiss();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * This handler receives every HospitalListEvent6 posted while the activity is registered.
     * EventBus runs it on the main thread, so it can touch views directly.
     */
    public void onEventMainThread(HospitalListEvent6 event) {
        if (reloadPending) {
            reloadPending = false;
            // The loading flag is cleared before loadData runs so the new request is not dropped
            // again. The page that just arrived is discarded unread.
            hospitalAdapter.setLoading(false);
            loadData(false, false);
            return;
        }

        if (hospitals == null) hospitals = event.getHospitals();
        else hospitals.addAll(event.getHospitals());

        pageIndex++;

        // The adapter is refilled from the whole accumulated list instead of only the new page.
        hospitalAdapter.clear();
        hospitalAdapter.setItems("", hospitals);
        hospitalAdapter.setLoading(false);

        // Only a full page can have a next page. For example, a page of 13 turns load-more off,
        // while a page of 20 leaves it on.
        listView.getListView().setLoadMoreEnabled(event.getHospitals().size() >= 20);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();

        if (pageIndex == 1) listView.getListView().setSelection(0);

        listView.getListView().setRefreshEnabled(true);

        layoutContent.setVisibility(View.VISIBLE);
        layoutNoContent.setVisibility(View.GONE);

        // The empty layout shows only when nothing has been accumulated, for example a fresh load
        // that returns 0 items.
        if (hospitals.size() == 0) {
            layoutNoContent.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
        } else {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        }
    }

    /**
     * A city change clears the region, grade and price filters to 0 and tells the filter menu the
     * new city. The sort stays as it is.
     */
    public void onEventMainThread(CityChangedEvent2 event) {
        cityId = event.getCityId();

        filterMenuHelper.reset();

        regionId = 0;
        gradeId = 0;
        minPrice = 0;
        maxPrice = 0;

        filterMenuHelper.setCityId(cityId);

        loadData(false, false);
    }

    /**
     * Each of these single-filter events keeps the other filters and reloads from page 1.
     */
    public void onEventMainThread(RegionChangedEvent event) {
        regionId = event.getRegionId();

        loadData(false, false);
    }

    public void onEventMainThread(PriceChangedEvent event) {
        minPrice = event.getMinPrice();
        maxPrice = event.getMaxPrice();

        loadData(false, false);
    }

    public void onEventMainThread(GradeChangedEvent event) {
        gradeId = event.getGradeId();

        loadData(false, false);
    }
}

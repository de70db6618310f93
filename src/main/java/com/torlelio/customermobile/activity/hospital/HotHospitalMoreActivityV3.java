/*
 * Shows hospitals for a city in a RecyclerView with pull-to-refresh, load-more and a
 * loading/empty/retry state view, filtered by level, category, grade, price and sort key.
 * loadHospitals sends requests through hospitalListBean, and pages come back as HospitalListEvent6
 * events on the EventBus. When a category filter finds nothing, the handler asks once more for the
 * city's first hospitals with no filters and shows them under a header that offers to add a
 * hospital. Filter and city events update the filter fields and reload from page 1.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalRecyclerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.search.SearchHospitalActivity_;
import com.torlelio.customermobile.event.CityChangedEvent;
import com.torlelio.customermobile.event.CityChangedEvent2;
import com.torlelio.customermobile.event.FilterChangedEvent2;
import com.torlelio.customermobile.event.GradeChangedEvent;
import com.torlelio.customermobile.event.HospitalListEvent6;
import com.torlelio.customermobile.event.RegionChangedEvent;
import com.torlelio.customermobile.manager.bean.FilterHelper;
import com.torlelio.customermobile.module.bean.FilterMenu;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.widget.LoadMoreView;
import com.torlelio.customermobile.widget.MultiStateView;
import com.torlelio.customermobile.widget.SimpleMultiStateView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hot_hospital_more_v3)
public class HotHospitalMoreActivityV3 extends BaseActivity {

    @Extra
    int cityId;
    @Extra
    String cityName;
    /**
     * Starts from the intent and is sent as the category filter. RegionChangedEvent overwrites it
     * with a region id.
     */
    @Extra
    int categoryId;
    @Extra
    String categoryName;

    @ViewById
    LinearLayout layoutContent;
    @ViewById
    LinearLayout layoutNoContent;
    @ViewById
    TextView filterCityView;

    @ViewById
    RecyclerView hospitalList;
    @ViewById
    PtrFrameLayout refreshLayout;
    @ViewById
    SimpleMultiStateView stateView;

    @Bean
    HospitalListBean3 hospitalListBean;
    @Bean
    LoginChecker accountService;
    @Bean
    CityProvider locationPrefs;
    @Bean
    FilterHelper filterHelper;
    @Bean
    FilterMenu filterMenu;

    private HospitalRecyclerAdapter adapter;
    private List<Hospital> hospitals;
    private LayoutInflater inflater;
    /**
     * Stays null until a FilterChangedEvent2 sets it.
     */
    private String sortKey;
    /**
     * Stays 0 until a filter event sets it. A CityChangedEvent sets it to 1.
     */
    private int levelId;
    private int gradeId;
    private int minPrice;
    private int maxPrice;
    /**
     * The 1-based page being requested. The result handler reads it before incrementing it, so a
     * value of 1 there means the arriving page is a fresh first page.
     */
    private int pageIndex;
    /**
     * Takes one of two values. 0 is a normal load. 2 means the unfiltered fallback request has
     * been sent, and it is reset to 0 once that response is handled.
     */
    private int emptyState;
    /**
     * The header shown above fallback results. It is removed on the next fresh load.
     */
    private View emptyView;

    /**
     * Does nothing when the layout has no state view. The retry action reloads from page 1.
     */
    private void setupStateView() {
        if (stateView == null) return;

        stateView.setEmptyResource(R.layout.view_empty).setRetryResource(R.layout.view_retry).setLoadingResource(R.layout.view_loading).setNoNetResource(R.layout.view_nonet).build().setonReLoadlistener(new MultiStateView.OnReloadListener() {
            @Override
            public void onReload() {
                loadHospitals(false, false);
            }
        });
    }

    private void addOrLogin() {
        if (accountService.isLoggedIn()) {
            AddHotHospitalActivity_.intent(context).start();
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }

    @AfterViews
    protected void initViews() {

        enableBackButton();

        inflater = LayoutInflater.from(context);

        // A missing or 0 city id falls back to the stored one. The shown name always comes from
        // the stored city, even when a city id came from the intent.
        if (cityId == 0) cityId = locationPrefs.getCityId();
        cityName = locationPrefs.getCityName();
        filterCityView.setText(cityName);
        filterHelper.setCityId(cityId);
        filterHelper.setCategory(categoryId, categoryName);

        // Pull-to-refresh ignores horizontal drags. A pull is accepted only when the list can be
        // pulled down, that is, when it is scrolled to the top.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHospitals(false, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, hospitalList, header);
            }
        });

        hospitalList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, and the first HospitalListEvent6 fills it.
        hospitalList.setAdapter(adapter = new HospitalRecyclerAdapter(this, new ArrayList<Hospital>()));

        adapter.setEnableLoadMore(true);

        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new LoadMoreView());

        // Load-more is requested when the list scrolls within one item of its end.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadHospitals(false, true);
            }
        }, hospitalList);

        hospitalList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                Hospital hospital = (Hospital) adapter.getItem(position);
                // Type 1 opens the public hospital page. Every other type opens the private page
                // with the type.
                if (hospital.getType() == 1) {
                    PublicHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).start();
                } else {
                    PrivateHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).type(hospital.getType()).start();
                }
            }
        });

        setupStateView();

        loadHospitals(false, false);
    }

    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;

        addOrLogin();
    }

    protected void loadHospitals(boolean pullToRefresh, boolean loadMore) {
        if (filterMenu.isShowing()) filterMenu.dismiss();
        if (filterHelper.isShowing()) filterHelper.dismiss();

        // set paging
        if (!loadMore) {
            // A fresh load restarts at page 1, shows the loading view, clears the accumulated list
            // and removes any old fallback header.
            pageIndex = 1;
            if (stateView != null) stateView.showLoadingView();
            if (hospitals != null) hospitals.clear();
            if (emptyView != null) adapter.removeHeaderView(emptyView);
        }

        // the filtered list came back empty: request the city's first page without filters
        if (emptyState == 2) {
            // The fallback uses page size 10 and sets all filters to 0, with an empty sort key.
            // pageIndex is already 1 from the reset above, so the handler treats the response as a
            // fresh page.
            hospitalListBean.requestHospitals(cityId, 0, 0, 0, "", 0, 0, locationPrefs.getLatitude(), locationPrefs.getLongitude(), 1, 10);
            return;
        }

        // The page size of 20 must match the short-page check in the event handler.
        hospitalListBean.requestHospitals(cityId, levelId, categoryId, gradeId, sortKey, minPrice, maxPrice, locationPrefs.getLatitude(), locationPrefs.getLongitude(), pageIndex, 20);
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
        if (filterMenu.isShowing()) {
            filterMenu.dismiss();
            return;
        }

        if (filterHelper.isShowing()) {
            filterHelper.dismiss();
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
     * Runs on the main thread, so it can update views directly. It handles both filtered pages and
     * the fallback response.
     */
    public void onEventMainThread(HospitalListEvent6 event) {

        // The first page is copied into a new list, so later appends do not change the event's
        // list.
        if (hospitals == null) hospitals = new ArrayList<Hospital>(event.getHospitals());
        else hospitals.addAll(event.getHospitals());

        if (stateView != null) stateView.showContentView();

        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
            // A fresh page replaces the adapter's data and scrolls to the top. A later page is
            // appended instead.
            adapter.setNewData(event.getHospitals());
            hospitalList.scrollToPosition(0);
        } else {
            adapter.loadMoreComplete();
            adapter.addData((Collection) event.getHospitals());
        }

        // A page shorter than 20 marks the end of the data for load-more; it comes after
        // setNewData / loadMoreComplete, which enable loading again.
        if (event.getHospitals().size() < 20) adapter.loadMoreEnd();

        pageIndex++;

        layoutContent.setVisibility(View.VISIBLE);
        layoutNoContent.setVisibility(View.GONE);

        // Only an empty fresh result with a category filter starts the fallback. For example,
        // category 5 returns 0 items, emptyState becomes 2, and 10 unfiltered items are requested.
        // This returns before emptyState is reset, so the value 2 is still there when the fallback
        // page arrives.
        if (emptyState == 0 && hospitals.size() == 0 && categoryId != 0) {
            emptyState = 2;
            loadHospitals(false, false);
            return;
        }

        // Both the filtered load and the fallback came back empty, so the no-content layout is
        // shown.
        if (emptyState == 2 && hospitals.size() == 0) {
            layoutNoContent.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
        } else if (emptyState == 2 && hospitals.size() > 0) {
            emptyView = inflater.inflate(R.layout.layout_hot_hospital_empty, null);
            emptyView.findViewById(R.id.tvAddHotHospital).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOrLogin();
                }
            });
            adapter.addHeaderView(emptyView);
        } else if (emptyState == 0 && hospitals.size() == 0) {
            layoutNoContent.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
        }

        emptyState = 0;
    }

    /**
     * This city event also resets the level to 1. The other city event below keeps the level.
     * Neither clears the sort key.
     */
    public void onEventMainThread(CityChangedEvent event) {
        cityId = event.getCityId();
        cityName = event.getCityName();

        filterHelper.reset();

        levelId = 1;
        categoryId = 0;
        gradeId = 0;
        minPrice = 0;
        maxPrice = 0;

        filterHelper.setCityId(cityId);

        loadHospitals(false, false);
    }

    public void onEventMainThread(CityChangedEvent2 event) {
        cityId = event.getCityId();

        filterHelper.reset();

        categoryId = 0;
        gradeId = 0;
        minPrice = 0;
        maxPrice = 0;

        filterHelper.setCityId(cityId);

        loadHospitals(false, false);
    }

    /**
     * The region id is stored as the category filter. Grade and price are cleared, while the level
     * and sort key are kept.
     */
    public void onEventMainThread(RegionChangedEvent event) {
        categoryId = event.getRegionId();

        filterHelper.reset();

        gradeId = 0;
        minPrice = 0;
        maxPrice = 0;

        loadHospitals(false, false);
    }

    /**
     * Sets the sort, level and price range, but keeps the category and grade.
     */
    public void onEventMainThread(FilterChangedEvent2 event) {
        sortKey = event.getSortKey();
        levelId = event.getLevelId();

        minPrice = event.getMinPrice();
        maxPrice = event.getMaxPrice();

        loadHospitals(false, false);
    }

    /**
     * Changes only the grade and reloads from page 1.
     */
    public void onEventMainThread(GradeChangedEvent event) {
        gradeId = event.getGradeId();

        loadHospitals(false, false);
    }
}

/*
 * Shows a paged list of hospitals for the user's current city and position, ordered by one of two
 * filters, and opens a hospital's detail screen on tap. Every request goes through
 * presenter.loadHospitals with the city, the coordinates, pageIndex and filterType read at call
 * time. The presenter answers through refreshHospitals or loadMoreHospitals. pageIndex is the page
 * to ask for next: it starts at 1, goes back to 1 when a filter changes, and rises by one after
 * each page that arrives.
 */
package com.torlelio.customermobile.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.adapter.HospitalListAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.VisitHospitalContract;
import com.torlelio.customermobile.ui.visit.presenter.VisitHospitalPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

public class VisitHospitalActivity extends BaseActivity<VisitHospitalPresenter> implements VisitHospitalContract.IView {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutFilterFamous)
    View layoutFilterFamous;
    @BindView(R.id.layoutFilterDistance)
    View layoutFilterDistance;

    /**
     * Created in initViews with an empty list. refreshHospitals replaces its data and
     * loadMoreHospitals appends to it.
     */
    private HospitalListAdapter hospitalAdapter;
    /**
     * Next page to request. It is 1 for the first call and becomes 2 once that page arrives, so
     * the next load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * The famous filter sets this to 1 and the distance filter sets it to 0. Starting at 1 matches
     * the famous tab that loadData marks as selected.
     */
    private int filterType = 1;

    /**
     * Puts no extras in the intent, since every request reads its city and coordinates from
     * LocationUtils when it is made.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VisitHospitalActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View rootView, Bundle instance) {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Restarts paging from the first page before asking again with the current filter.
                pageIndex = 1;
                presenter.loadHospitals(LocationUtils.getCity(), pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), filterType);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(hospitalAdapter = new HospitalListAdapter(this, new ArrayList<>()));
        hospitalAdapter.setEnableLoadMore(true);
        hospitalAdapter.openLoadAnimation(1);
        hospitalAdapter.setLoadMoreView(new LoadMoreView());
        hospitalAdapter.setPreLoadNumber(1);
        // Uses pageIndex as it stands, because it already points one past the last page shown.
        // With a pre-load number of 1, this fires as the list nears its end.
        hospitalAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadHospitals(LocationUtils.getCity(), pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), filterType);
            }
        }, recyclerView);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because the adapter only receives HospitalBeanV1 lists from
                // refreshHospitals and loadMoreHospitals.
                HospitalBeanV1 item = (HospitalBeanV1) adapter.getItem(position);
                VisitHospitalInfoActivity.start(context, item.getHospitalId());
            }
        });
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_hospital;
    }

    @Override
    public void loadData() {
        // Marks the famous tab as selected to match the initial filterType of 1 before the first
        // page is requested.
        layoutFilterFamous.setSelected(true);
        presenter.loadHospitals(LocationUtils.getCity(), pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), filterType);
    }

    public void onDataReady() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void refreshHospitals(HospitalResultBean hospitalResult) {
        // A null result closes any refresh indicator and shows the error state, leaving pageIndex
        // and the list as they were.
        if (hospitalResult == null) {
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }
        // Raised only on success, so a failed call is repeated with the same page number.
        pageIndex++;
        // setNewData replaces the whole list, and scrolling to 0 shows the new first page from its
        // top.
        hospitalAdapter.setNewData(hospitalResult.getItem().getList());
        recyclerView.scrollToPosition(0);
        ptrFrameLayout.refreshComplete();
        showContent();
    }

    @Override
    public void loadMoreHospitals(HospitalResultBean hospitalResult) {
        // A null result or a missing item ends paging, so the adapter stops asking for more.
        if (hospitalResult == null || hospitalResult.getItem() == null) {
            hospitalAdapter.loadMoreEnd();
            return;
        }
        // An empty page also ends paging, and pageIndex stays where it is.
        if (hospitalResult.getItem().getList().size() == 0) {
            hospitalAdapter.loadMoreEnd();
            return;
        }
        pageIndex++;
        // Appends the page and re-arms load-more. The raw Collection cast hands the list to
        // addData as it is.
        hospitalAdapter.addData((Collection) hospitalResult.getItem().getList());
        hospitalAdapter.loadMoreComplete();
    }

    @OnClick(R.id.layoutFilterFamous)
    protected void onFilterFamousClick() {
        layoutFilterFamous.setSelected(true);
        layoutFilterDistance.setSelected(false);
        // Switching to this filter resets to page 1 so the new ordering is fetched from its start.
        filterType = 1;
        pageIndex = 1;
        presenter.loadHospitals(LocationUtils.getCity(), pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), filterType);
    }

    @OnClick(R.id.layoutFilterDistance)
    protected void onFilterDistanceClick() {
        layoutFilterFamous.setSelected(false);
        layoutFilterDistance.setSelected(true);
        // Same reset as the famous filter, with filterType 0.
        filterType = 0;
        pageIndex = 1;
        presenter.loadHospitals(LocationUtils.getCity(), pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), filterType);
    }

    @OnClick(R.id.layoutSearch)
    protected void onSearchClick() {
        SearchGroupResultActivity_.intent(context).scope("all").start();
    }
}

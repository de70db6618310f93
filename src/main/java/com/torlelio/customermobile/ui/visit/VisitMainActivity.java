/*
 * Lists hospitals for the current city and location, filtered by one of seven department tabs,
 * beneath a header of search and browse-by entries. On load, loadData asks the presenter for the
 * department list. showDeptList then builds the tab header, selects the first tab and calls
 * reloadHospitals. A full page lands in appendHospitals, which replaces the list. Further pages
 * land in showMoreHospitals, which appends them. currentDeptName and pageIndex are shared by every
 * request path, so a tab click or reload resets pageIndex to 1 before asking the presenter again.
 */
package com.torlelio.customermobile.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.bean.FixedDeptListBean;
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.HospitalListAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.VisitMainContract;
import com.torlelio.customermobile.ui.visit.presenter.VisitMainPresenter;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

public class VisitMainActivity extends BaseActivity<VisitMainPresenter> implements View.OnClickListener, VisitMainContract.VisitMainView {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    // 固定科室列表
    private FixedDeptListBean deptList;
    // 当前科室名称
    private String currentDeptName;
    /**
     * Page number sent with the next hospital request. It starts at 1 and goes up by one after
     * each page that arrives: after page 1 it is 2, so the next load-more asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * Tab containers for the seven department slots, filled in showDeptList; the selected one has
     * setSelected(true).
     */
    private View deptLayout0, deptLayout1, deptLayout2, deptLayout3, deptLayout4, deptLayout5, deptLayout6;
    /**
     * Underline views paired by index with the tab containers; only the selected tab's underline
     * is VISIBLE.
     */
    private View deptBottom0, deptBottom1, deptBottom2, deptBottom3, deptBottom4, deptBottom5, deptBottom6;

    // 列表适配器对象引用
    private HospitalListAdapter adapter;


    /**
     * Launches this screen from any Context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VisitMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts a fresh listing for currentDeptName. pageIndex is reset first so the request asks for
     * page 1 and appendHospitals then replaces the old rows instead of adding to them.
     */
    private void reloadHospitals() {
        pageIndex = 1;
        presenter.loadHospitals(LocationUtils.getCity(), currentDeptName, pageIndex
                , LocationUtils.getLatitude(), LocationUtils.getLongitude());
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {

        // 列表部分
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // With checkCanDoRefresh returning false, the pull gesture does not begin a refresh. If
        // onRefreshBegin runs anyway, it resets the page and reloads the department list, which
        // then reloads the hospitals through showDeptList.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                presenter.loadDeptList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        // The adapter starts empty and is kept in a field, so the callbacks below and the result
        // methods all work on this one instance.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new HospitalListAdapter(this, new ArrayList<HospitalBeanV1>()));
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new LoadMoreView());
        // With a preload number of 1, onLoadMoreRequested fires when the list is scrolled to
        // within one item of its end.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page in pageIndex with the same city, department and coordinates as
                // reloadHospitals, but without resetting, so the result extends the list.
                presenter.loadHospitals(LocationUtils.getCity(), currentDeptName, pageIndex
                        , LocationUtils.getLatitude(), LocationUtils.getLongitude());
            }
        }, recyclerView);

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Rows are HospitalBeanV1 items; the tapped one's hospital id opens its detail
                // screen.
                HospitalBeanV1 bean = (HospitalBeanV1) adapter.getItem(position);
                VisitHospitalInfoActivity.start(context, bean.getHospitalId());
            }
        });

        // 添加头部视图
        getRootView();
        // The first header holds the four entry points routed through onClick; the department tabs
        // are added later as a second header.
        View top = View.inflate(this, R.layout.layout_visit_main_header, null);
        adapter.addHeaderView(top);

        // 按分类方式就医
        // 1.搜索
        // 2.按医院
        // 3.按科室
        // 4.按疾病
        top.findViewById(R.id.layoutSearch).setOnClickListener(this);
        top.findViewById(R.id.layoutVisitByHospital).setOnClickListener(this);
        top.findViewById(R.id.layoutVisitByDept).setOnClickListener(this);
        top.findViewById(R.id.layoutVisitByDisease).setOnClickListener(this);
    }

    @Override
    public void showDeptList(FixedDeptListBean result) {

        // A null or empty list shows the error state and leaves deptList and the tabs untouched.
        // The branch below reads indices 0 to 6, so it needs at least seven entries; with fewer,
        // get throws IndexOutOfBoundsException.
        if (result == null || result.getList().size() == 0) {
            showError();
        } else {
            // Kept so that onClick can map a tab back to its department name; the tab listeners
            // are only set in this branch, so deptList is never null when a tab is clicked.
            this.deptList = result;
            // 选择第一个科室
            currentDeptName = result.getList().get(0).getName();
            reloadHospitals();

            // 添加科室列表
            getRootView();
            View top = View.inflate(this, R.layout.layout_visit_main_header_dept, null);
            adapter.addHeaderView(top);

            ((TextView) top.findViewById(R.id.tvDept_0)).setText(result.getList().get(0).getName());
            ((TextView) top.findViewById(R.id.tvDept_1)).setText(result.getList().get(1).getName());
            ((TextView) top.findViewById(R.id.tvDept_2)).setText(result.getList().get(2).getName());
            ((TextView) top.findViewById(R.id.tvDept_3)).setText(result.getList().get(3).getName());
            ((TextView) top.findViewById(R.id.tvDept_4)).setText(result.getList().get(4).getName());
            ((TextView) top.findViewById(R.id.tvDept_5)).setText(result.getList().get(5).getName());
            ((TextView) top.findViewById(R.id.tvDept_6)).setText(result.getList().get(6).getName());

            deptLayout0 = top.findViewById(R.id.layoutDept_0);
            deptLayout1 = top.findViewById(R.id.layoutDept_1);
            deptLayout2 = top.findViewById(R.id.layoutDept_2);
            deptLayout3 = top.findViewById(R.id.layoutDept_3);
            deptLayout4 = top.findViewById(R.id.layoutDept_4);
            deptLayout5 = top.findViewById(R.id.layoutDept_5);
            deptLayout6 = top.findViewById(R.id.layoutDept_6);

            deptBottom0 = top.findViewById(R.id.viewBottom_0);
            deptBottom1 = top.findViewById(R.id.viewBottom_1);
            deptBottom2 = top.findViewById(R.id.viewBottom_2);
            deptBottom3 = top.findViewById(R.id.viewBottom_3);
            deptBottom4 = top.findViewById(R.id.viewBottom_4);
            deptBottom5 = top.findViewById(R.id.viewBottom_5);
            deptBottom6 = top.findViewById(R.id.viewBottom_6);

            // Matches the initial state to currentDeptName, which was set to entry 0 above.
            deptLayout0.setSelected(true);
            deptBottom0.setVisibility(View.VISIBLE);

            deptLayout0.setOnClickListener(this);
            deptLayout1.setOnClickListener(this);
            deptLayout2.setOnClickListener(this);
            deptLayout3.setOnClickListener(this);
            deptLayout4.setOnClickListener(this);
            deptLayout5.setOnClickListener(this);
            deptLayout6.setOnClickListener(this);
        }
    }

    @Override
    public void appendHospitals(HospitalResultBean result) {
        // A missing result or item ends the refresh indicator and shows the error state. pageIndex
        // is not advanced, so the same page is asked for again on the next request.
        if (result == null || result.getItem() == null) {
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }
        // setNewData replaces every row, which is why reloadHospitals resets pageIndex before its
        // request. The counter moves past the page just shown.
        pageIndex++;
        adapter.setNewData(result.getItem().getList());

        // refreshComplete is called on both the success and the failure path, so the pull header
        // is always closed.
        ptrFrameLayout.refreshComplete();
        showEmpty();
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Builds the Dagger component for this activity and injects its fields, including the
        // presenter used throughout.
        DaggerActivityComponent.builder()
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    public void showMoreHospitals(HospitalResultBean result) {

        // A null result, missing item or empty list marks the end of data. The adapter then stops
        // firing load-more requests.
        if (result == null || result.getItem() == null || result.getItem().getList().size() == 0) {
            adapter.loadMoreEnd();
        } else {
            // pageIndex advances only when rows were added. loadMoreComplete lets the adapter
            // request the following page once the user scrolls near the end again.
            pageIndex++;
            adapter.addData((Collection) result.getItem().getList());

            adapter.loadMoreComplete();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_main;
    }

    @Override
    public void loadData() {
        // Only the department list is fetched here; the hospital list waits for showDeptList to
        // pick the first department.
        presenter.loadDeptList();
    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick(View v) {
        // The first four cases open other screens from the top header. The layoutDept_n cases each
        // set currentDeptName from entry n of deptList and reload page 1. They then mark tab n as
        // the only selected tab and show only underline n, hiding the other six.
        switch (v.getId()) {
            case R.id.layoutSearch:
                // The "all" scope is passed to the search result screen.
                SearchGroupResultActivity_.intent(context)
                        .scope("all")
                        .start();
                break;
            case R.id.layoutVisitByHospital:
                VisitHospitalActivity.start(context);
                break;
            case R.id.layoutVisitByDept:
                VisitDeptActivity.start(context);
                break;
            case R.id.layoutVisitByDisease:
                VisitDiseaseActivity.start(context);
                break;
            case R.id.layoutDept_0:
                currentDeptName = deptList.getList().get(0).getName();
                reloadHospitals();

                deptLayout0.setSelected(true);
                deptLayout1.setSelected(false);
                deptLayout2.setSelected(false);
                deptLayout3.setSelected(false);
                deptLayout4.setSelected(false);
                deptLayout5.setSelected(false);
                deptLayout6.setSelected(false);

                deptBottom0.setVisibility(View.VISIBLE);
                deptBottom1.setVisibility(View.GONE);
                deptBottom2.setVisibility(View.GONE);
                deptBottom3.setVisibility(View.GONE);
                deptBottom4.setVisibility(View.GONE);
                deptBottom5.setVisibility(View.GONE);
                deptBottom6.setVisibility(View.GONE);
                break;
            case R.id.layoutDept_1:
                currentDeptName = deptList.getList().get(1).getName();
                reloadHospitals();

                deptLayout0.setSelected(false);
                deptLayout1.setSelected(true);
                deptLayout2.setSelected(false);
                deptLayout3.setSelected(false);
                deptLayout4.setSelected(false);
                deptLayout5.setSelected(false);
                deptLayout6.setSelected(false);

                deptBottom0.setVisibility(View.GONE);
                deptBottom1.setVisibility(View.VISIBLE);
                deptBottom2.setVisibility(View.GONE);
                deptBottom3.setVisibility(View.GONE);
                deptBottom4.setVisibility(View.GONE);
                deptBottom5.setVisibility(View.GONE);
                deptBottom6.setVisibility(View.GONE);
                break;
            case R.id.layoutDept_2:
                currentDeptName = deptList.getList().get(2).getName();
                reloadHospitals();

                deptLayout0.setSelected(false);
                deptLayout1.setSelected(false);
                deptLayout2.setSelected(true);
                deptLayout3.setSelected(false);
                deptLayout4.setSelected(false);
                deptLayout5.setSelected(false);
                deptLayout6.setSelected(false);

                deptBottom0.setVisibility(View.GONE);
                deptBottom1.setVisibility(View.GONE);
                deptBottom2.setVisibility(View.VISIBLE);
                deptBottom3.setVisibility(View.GONE);
                deptBottom4.setVisibility(View.GONE);
                deptBottom5.setVisibility(View.GONE);
                deptBottom6.setVisibility(View.GONE);
                break;
            case R.id.layoutDept_3:
                currentDeptName = deptList.getList().get(3).getName();
                reloadHospitals();

                deptLayout0.setSelected(false);
                deptLayout1.setSelected(false);
                deptLayout2.setSelected(false);
                deptLayout3.setSelected(true);
                deptLayout4.setSelected(false);
                deptLayout5.setSelected(false);
                deptLayout6.setSelected(false);

                deptBottom0.setVisibility(View.GONE);
                deptBottom1.setVisibility(View.GONE);
                deptBottom2.setVisibility(View.GONE);
                deptBottom3.setVisibility(View.VISIBLE);
                deptBottom4.setVisibility(View.GONE);
                deptBottom5.setVisibility(View.GONE);
                deptBottom6.setVisibility(View.GONE);
                break;
            case R.id.layoutDept_4:
                currentDeptName = deptList.getList().get(4).getName();
                reloadHospitals();

                deptLayout0.setSelected(false);
                deptLayout1.setSelected(false);
                deptLayout2.setSelected(false);
                deptLayout3.setSelected(false);
                deptLayout4.setSelected(true);
                deptLayout5.setSelected(false);
                deptLayout6.setSelected(false);

                deptBottom0.setVisibility(View.GONE);
                deptBottom1.setVisibility(View.GONE);
                deptBottom2.setVisibility(View.GONE);
                deptBottom3.setVisibility(View.GONE);
                deptBottom4.setVisibility(View.VISIBLE);
                deptBottom5.setVisibility(View.GONE);
                deptBottom6.setVisibility(View.GONE);
                break;
            case R.id.layoutDept_5:
                currentDeptName = deptList.getList().get(5).getName();
                reloadHospitals();

                deptLayout0.setSelected(false);
                deptLayout1.setSelected(false);
                deptLayout2.setSelected(false);
                deptLayout3.setSelected(false);
                deptLayout4.setSelected(false);
                deptLayout5.setSelected(true);
                deptLayout6.setSelected(false);

                deptBottom0.setVisibility(View.GONE);
                deptBottom1.setVisibility(View.GONE);
                deptBottom2.setVisibility(View.GONE);
                deptBottom3.setVisibility(View.GONE);
                deptBottom4.setVisibility(View.GONE);
                deptBottom5.setVisibility(View.VISIBLE);
                deptBottom6.setVisibility(View.GONE);
                break;
            case R.id.layoutDept_6:
                currentDeptName = deptList.getList().get(6).getName();
                reloadHospitals();

                deptLayout0.setSelected(false);
                deptLayout1.setSelected(false);
                deptLayout2.setSelected(false);
                deptLayout3.setSelected(false);
                deptLayout4.setSelected(false);
                deptLayout5.setSelected(false);
                deptLayout6.setSelected(true);

                deptBottom0.setVisibility(View.GONE);
                deptBottom1.setVisibility(View.GONE);
                deptBottom2.setVisibility(View.GONE);
                deptBottom3.setVisibility(View.GONE);
                deptBottom4.setVisibility(View.GONE);
                deptBottom5.setVisibility(View.GONE);
                deptBottom6.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Bound through the generated view binding, which invokes it on a debounced click of
     * btnNavLeft.
     */
    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }
}

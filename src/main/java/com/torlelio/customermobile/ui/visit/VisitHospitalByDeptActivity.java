/*
 * Lists hospitals in the user's city that have a given department, paging through results as the
 * user scrolls, and opens that hospital's doctor list for the department on tap. loadData reads
 * the department id and name from the launching intent, asks the presenter for page 1 and sets the
 * header text. The presenter answers through refreshHospitals or loadMoreHospitals. pageIndex is
 * the next page to request and rises by one after each result that arrives.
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
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.adapter.HospitalListAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.VisitHospitalByDeptContract;
import com.torlelio.customermobile.ui.visit.presenter.VisitHospitalByDeptPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

public class VisitHospitalByDeptActivity extends BaseActivity<VisitHospitalByDeptPresenter> implements VisitHospitalByDeptContract.IView {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTipInfo)
    TextView tvTipInfo;

    private HospitalListAdapter hospitalAdapter;
    /**
     * Set in loadData from the intent. Every request and the doctor-list launch pass it on.
     */
    private int deptId;
    private String deptName;
    /**
     * Next page to ask for: 1 for the first request, 2 after the first page arrives, and so on.
     */
    private int pageIndex = 1;

    /**
     * The extra keys must match the ones read in loadData.
     */
    public static void start(Context context, int deptId, String deptName) {
        Intent intent = new Intent(context, VisitHospitalByDeptActivity.class);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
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

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(hospitalAdapter = new HospitalListAdapter(this, new ArrayList<>()));
        hospitalAdapter.setEnableLoadMore(true);
        hospitalAdapter.openLoadAnimation(1);
        hospitalAdapter.setLoadMoreView(new LoadMoreView());
        hospitalAdapter.setPreLoadNumber(1);
        hospitalAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends the same department with the current pageIndex, which already points one
                // past the last page shown.
                presenter.loadHospitals(LocationUtils.getCity(), deptId, pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude());
            }
        }, recyclerView);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                HospitalBeanV1 item = (HospitalBeanV1) adapter.getItem(position);
                // The final true is passed here, while the hospital detail screen passes false in
                // the same position.
                DoctorListActivity.start(context, item.getHospitalId(), item.getName(), deptId, deptName, true);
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
        return R.layout.activity_visit_hospital_by_dept;
    }

    @Override
    public void loadData() {
        // Relies on the extras written by start. If the activity is launched without extras,
        // bundle may be null.
        Bundle bundle = getIntent().getExtras();
        deptId = bundle.getInt("deptId");
        deptName = bundle.getString("deptName");
        presenter.loadHospitals(LocationUtils.getCity(), deptId, pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude());
        // Joins the department name with a fixed suffix. A null deptName is appended as the text
        // null.
        tvTipInfo.setText(new StringBuilder().append(deptName).append("相关医院").toString());
    }

    public void onDataReady() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void refreshHospitals(HospitalResultBean.HospitalResultItemBean hospitalResult) {
        // A null result ends any refresh and shows the error state, leaving pageIndex unchanged.
        if (hospitalResult == null) {
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }
        pageIndex++;
        // Replaces the list rather than appending to it, so this path shows only the page just
        // received.
        hospitalAdapter.setNewData(hospitalResult.getList());
        ptrFrameLayout.refreshComplete();
        showContent();
    }

    @Override
    public void loadMoreHospitals(HospitalResultBean.HospitalResultItemBean hospitalResult) {
        // A null or empty page tells the adapter to stop asking for more.
        if (hospitalResult == null || hospitalResult.getList().size() == 0) {
            hospitalAdapter.loadMoreEnd();
            return;
        }
        pageIndex++;
        // Appends the page and re-arms load-more for the next page.
        hospitalAdapter.addData((Collection) hospitalResult.getList());
        hospitalAdapter.loadMoreComplete();
    }
}

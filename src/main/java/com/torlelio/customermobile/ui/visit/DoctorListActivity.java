/*
 * Lists doctors for one hospital and department, with paging and a choice of default or famous
 * sorting. The list starts with a header of visit counts by doctor rank. loadData() reads the
 * intent extras and asks the presenter for the first page and the counts. The presenter replies
 * through showDoctorList, appendDoctorList, showVisitCount and showHospitalDialog. pageIndex is
 * shared state holding the next page to request: it is reset to 1 on refresh or filter change and
 * increases after each page that arrives. Tapping a header row leads to ApplyPublicVisitActivity,
 * directly or after a hospital is chosen in a dialog.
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
import com.torlelio.customermobile.bean.DoctorBean;
import com.torlelio.customermobile.bean.DoctorListBean;
import com.torlelio.customermobile.bean.DoctorVisitCountBean;
import com.torlelio.customermobile.bean.PublicHospitalBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.HospitalChooseDialog;
import com.torlelio.customermobile.ui.adapter.DoctorListAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.DoctorListContract;
import com.torlelio.customermobile.ui.visit.presenter.DoctorListPresenter2;
import com.torlelio.customermobile.widget.FooterLoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

public class DoctorListActivity extends BaseActivity<DoctorListPresenter2> implements View.OnClickListener, DoctorListContract.DoctorListView {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutFilterDefault)
    View layoutFilterDefault;
    @BindView(R.id.layoutFilterFamous)
    View layoutFilterFamous;
    @BindView(R.id.tvTipInfo)
    TextView tvTipInfo;

    private int hospitalId;
    private String hospitalName;
    private int deptId;
    private String deptName;
    private boolean isViaDept;
    /**
     * Next page to request. Starts at 1, and a successful page moves it on.
     */
    private int pageIndex = 1;
    private int sortType = 0;// 0：默认，1：名医

    private DoctorListAdapter adapter;
    private DoctorVisitCountBean visitCountBean;
    /**
     * Inflated anew on every showVisitCount call.
     */
    private View visitCountHeaderView;

    /**
     * The extra keys here must match those read in loadData().
     */
    public static void start(Context context, int hospitalId, String hospitalName, int deptId, String deptName, boolean isViaDept) {
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("hospitalName", hospitalName);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        intent.putExtra("isViaDept", isViaDept);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 1 with the current sort and scope.
                pageIndex = 1;
                presenter.getDoctorList(hospitalId,
                        deptId,
                        pageIndex,
                        sortType,
                        isViaDept);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty. showDoctorList replaces the data and appendDoctorList adds to it.
        adapter = new DoctorListAdapter(getLayoutInflater(), new ArrayList<DoctorBean>());
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new FooterLoadMoreView());
        // Load-more fires when the list scrolls to within one item of its end.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex already points past the last loaded page, so this fetches the
                // following one.
                presenter.getDoctorList(hospitalId, deptId, pageIndex, sortType, isViaDept);
            }
        }, recyclerView);

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                // The cast assumes every list item is a DoctorBean. The position is the one the
                // adapter reports for the tapped row.
                DoctorBean bean = (DoctorBean) baseAdapter.getItem(position);
                DoctorMainActivity.start(context, bean.getId());
            }
        });
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    @OnClick(R.id.layoutFilterDefault)
    protected void onFilterDefaultClick() {
        // Selection state marks the active filter. The two layouts are kept mutually exclusive by
        // hand.
        layoutFilterDefault.setSelected(true);
        layoutFilterFamous.setSelected(false);
        sortType = 0;
        // Changing the sort restarts paging. After page 1 arrives, pageIndex becomes 2.
        pageIndex = 1;
        presenter.getDoctorList(hospitalId, deptId, pageIndex, sortType, isViaDept);
    }

    @OnClick(R.id.layoutFilterFamous)
    protected void onFilterFamousClick() {
        layoutFilterDefault.setSelected(false);
        layoutFilterFamous.setSelected(true);
        sortType = 1;
        pageIndex = 1;
        presenter.getDoctorList(hospitalId, deptId, pageIndex, sortType, isViaDept);
    }

    /* ------------------------------------------------------view manipulations-- */

    @Override
    public void showDoctorList(DoctorListBean bean) {
        // A null bean is treated as failure: the refresh indicator is stopped and the error state
        // shown, and pageIndex is left as is.
        if (bean == null) {
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }

        // Example: after the first load with pageIndex 1, it becomes 2, so the first load-more
        // asks for page 2.
        pageIndex++;
        adapter.setNewData(bean.getList());
        // New data replaces the old list, so the view returns to the top.
        recyclerView.scrollToPosition(0);
        ptrFrameLayout.refreshComplete();
        showEmpty();
    }

    @Override
    public void appendDoctorList(DoctorListBean bean) {
        // A null bean or an empty page ends paging: loadMoreEnd stops further load-more requests.
        if (bean == null || bean.getList().size() == 0) {
            adapter.loadMoreEnd();
        } else {
            pageIndex++;
            // The raw Collection cast lets the bean's list pass to the adapter's addData.
            adapter.addData((Collection) bean.getList());
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showVisitCount(DoctorVisitCountBean bean) {
        // With no counts, the list is shown without a header.
        if (bean == null) {
            return;
        }

        visitCountBean = bean;
        // Inflated without a parent, then attached as the adapter's header.
        visitCountHeaderView = getLayoutInflater().inflate(R.layout.layout_doctor_visit_count_header, null);
        adapter.addHeaderView(visitCountHeaderView);
        recyclerView.scrollToPosition(0);

        ((TextView) visitCountHeaderView.findViewById(R.id.tvMajorHospital)).setText(hospitalName);
        ((TextView) visitCountHeaderView.findViewById(R.id.tvVisitCountMajor)).setText("预约量：" + bean.getItem().getMajorCount());
        ((TextView) visitCountHeaderView.findViewById(R.id.tvSecondDirectorHospital)).setText(hospitalName);
        ((TextView) visitCountHeaderView.findViewById(R.id.tvVisitCountSecondDirector)).setText("预约量：" + bean.getItem().getSecondDirectorCount());
        ((TextView) visitCountHeaderView.findViewById(R.id.tvDirectorHospital)).setText(hospitalName);
        ((TextView) visitCountHeaderView.findViewById(R.id.tvVisitCountDirector)).setText("预约量：" + bean.getItem().getDirectorCount());

        // The three rank rows report to this activity's onClick, which tells them apart by id.
        visitCountHeaderView.findViewById(R.id.layoutMajor).setOnClickListener(this);
        visitCountHeaderView.findViewById(R.id.layoutSecondDirector).setOnClickListener(this);
        visitCountHeaderView.findViewById(R.id.layoutDirector).setOnClickListener(this);
    }

    @Override
    public void showHospitalDialog(PublicHospitalBean bean, final String doctorType) {
        if (bean == null) {
            return;
        }

        HospitalChooseDialog hospitalDialog = new HospitalChooseDialog(context);
        hospitalDialog.setHospitalList(bean.getItem().getList());
        hospitalDialog.setOnHospitalSelectListener(new HospitalChooseDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelect(String hospitalName) {
                // Opens the application with the hospital picked in the dialog and the rank from
                // the header row.
                ApplyPublicVisitActivity.start(context, 0, 8, hospitalName, null, 0, deptId, deptName, doctorType, "", "");
            }
        });
        hospitalDialog.build().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The main rank opens the application directly with an empty hospital name. The other
            // two ranks first fetch public hospitals, and the result returns through
            // showHospitalDialog with the same rank string.
            case R.id.layoutMajor:
                ApplyPublicVisitActivity.start(context, 0, 8, "", null, 0, deptId, deptName, "主治医生", "", "");
                break;
            case R.id.layoutSecondDirector:
                presenter.getPublicHospitals(hospitalId, deptId, "副主任医生");
                break;
            case R.id.layoutDirector:
                presenter.getPublicHospitals(hospitalId, deptId, "主任医生");
                break;
        }
    }

    /* ------------------------------------------------------mvp relative------- */

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_doctor_list;
    }

    @Override
    public void loadData() {
        // Assumes the activity was started through start(). getInt and getBoolean return 0 and
        // false for a missing key.
        Bundle bundle = getIntent().getExtras();
        hospitalId = bundle.getInt("hospitalId");
        hospitalName = bundle.getString("hospitalName");
        deptId = bundle.getInt("deptId");
        deptName = bundle.getString("deptName");
        isViaDept = bundle.getBoolean("isViaDept");
        // Marks the default filter to match the initial sortType of 0.
        layoutFilterDefault.setSelected(true);
        presenter.getDoctorList(hospitalId, deptId, pageIndex, sortType, isViaDept);
        tvTipInfo.setText(hospitalName + "  " + deptName);
        // isViaDept is sent to the visit-count request as 1 or 0.
        presenter.getVisitCount(hospitalId, deptId, isViaDept ? 1 : 0);
    }


    public void setListeners() {

    }

    @Override
    public void inject(ActivityModule event) {
        // Builds the Dagger component so the presenter is injected into this activity.
        DaggerActivityComponent.builder().activityModule(event).build().inject(this);
    }
}

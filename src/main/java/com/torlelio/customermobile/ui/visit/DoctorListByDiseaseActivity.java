/*
 * Lists the doctors for one disease, with two sort modes and page-by-page loading through the
 * presenter. start puts the disease id and name into the intent. loadData reads them back and
 * requests page 1 with the default sort. Every later request reuses the shared pageIndex and
 * sortType fields. showDoctors replaces the list and appendDoctors adds to it, and both advance
 * pageIndex only when data arrives, so a filter click must reset pageIndex to 1 before it reloads.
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
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.DoctorListAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.DoctorListContract;
import com.torlelio.customermobile.ui.visit.presenter.DoctorListPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;

public class DoctorListByDiseaseActivity extends BaseActivity<DoctorListPresenter> implements DoctorListContract.DoctorListView {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutFilterFamous)
    View layoutFilterFamous;
    @BindView(R.id.layoutFilterDefault)
    View layoutFilterDefault;
    @BindView(R.id.tvTipInfo)
    TextView tvTipInfo;

    /**
     * Created in initViews with an empty list; it must exist before any presenter callback tries
     * to fill it.
     */
    private DoctorListAdapter doctorAdapter;

    private int diseaseId;
    private String diseaseName;
    /**
     * The next page to request. It is 1 for a fresh load and goes up with each successful
     * showDoctors or appendDoctors, e.g. 2 after the first page and 3 after one load-more.
     */
    private int pageIndex = 1; // 页码

    /**
     * 排序类型
     * 0 默认 1 名医
     */
    private int sortType = 0;

    /**
     * Both extras are read back by key in loadData, so the key strings here and there must stay
     * identical.
     */
    public static void start(Context context, int diseaseId, String diseaseName){
        Intent intent = new Intent(context, DoctorListByDiseaseActivity.class);
        intent.putExtra("diseaseId", diseaseId);
        intent.putExtra("diseaseName", diseaseName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_list_by_disease_v1;
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        this.diseaseId = bundle.getInt("diseaseId");
        this.diseaseName = bundle.getString("diseaseName");

        // Marks the default filter as chosen so the screen matches the initial sortType of 0.
        layoutFilterDefault.setSelected(true);

        presenter.loadDoctors(diseaseId, pageIndex, sortType);

        tvTipInfo.setText(diseaseName + "疾病相关专家");
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Returning false stops PtrFrameLayout from starting a refresh on a pull, so
                // onRefreshBegin is not reached by pulling.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                pageIndex =1;
                presenter.loadDoctors(diseaseId, pageIndex, sortType);
            }
        });

        // 设置列表为线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器：默认数据为空
        recyclerView.setAdapter(doctorAdapter = new DoctorListAdapter(getLayoutInflater(), new ArrayList<DoctorBean>()));
        doctorAdapter.setEnableLoadMore(true);
        doctorAdapter.openLoadAnimation(1);
        //加载更多
        LoadMoreView loadMoreView = new LoadMoreView();
        doctorAdapter.setLoadMoreView(loadMoreView);
        // With a preload number of 1, the adapter asks for the next page when the list is one item
        // from its end.
        doctorAdapter.setPreLoadNumber(1);
        doctorAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex already points past the last loaded page, because each successful load
                // moved it forward.
                presenter.loadDoctors(diseaseId, pageIndex, sortType);
            }
        }, recyclerView);

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
                // The adapter holds only DoctorBean items, so this cast matches the list built
                // above. DoctorMainActivity reads the id back as its doctorId extra.
                DoctorBean bean = (DoctorBean) adapter.getItem(i);
                DoctorMainActivity.start(context, bean.getId());
            }
        });
    }

    public void initEvents() {

    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Builds the Dagger component for this activity and has it fill the activity's injected
        // fields.
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.layoutFilterFamous)
    protected void onFilterFamousClick() {
        // The two filter views are kept mutually exclusive. Switching to sort type 1 resets
        // pageIndex, e.g. from 3 back to 1, so the re-sorted list is fetched from its first page.
        layoutFilterDefault.setSelected(false);
        layoutFilterFamous.setSelected(true);
        sortType = 1;
        pageIndex = 1;
        presenter.loadDoctors(diseaseId, pageIndex, sortType);
    }

    @OnClick(R.id.layoutFilterDefault)
    protected void onFilterDefaultClick() {
        layoutFilterDefault.setSelected(true);
        layoutFilterFamous.setSelected(false);
        sortType = 0;
        pageIndex = 1;
        presenter.loadDoctors(diseaseId, pageIndex, sortType);
    }

    @Override
    public void showDoctors(DoctorListBean doctorListBean) {
        // A null result counts as a failed load. The refresh indicator stops and the error state
        // shows, while pageIndex stays put so a retry asks for the same page.
        if (doctorListBean == null) {
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }
        pageIndex++;
        // Replaces the list rather than appending, and scrolling to the top keeps a re-sorted list
        // from opening partway down.
        doctorAdapter.setNewData(doctorListBean.getList());
        recyclerView.scrollToPosition(0);
        ptrFrameLayout.refreshComplete();
        showContent();
    }

    @Override
    public void appendDoctors(DoctorListBean doctorListBean) {
        // An absent or empty page tells the adapter there is no more data, which stops further
        // load-more requests; pageIndex is not advanced.
        if (doctorListBean == null || doctorListBean.getList().size() == 0) {
            doctorAdapter.loadMoreEnd();
        } else {
            pageIndex++;
            doctorAdapter.addData((Collection<? extends DoctorBean>) doctorListBean.getList());
            // Ends the current load-more so the adapter can request the next page when the end is
            // reached again.
            doctorAdapter.loadMoreComplete();
        }
    }

}

/*
 * Shows a paged, pull-to-refresh list of hospitals for one disease. Tapping a row opens either a
 * public or a private hospital page, chosen by the row's home page type. start puts the disease id
 * in the intent, and loadData reads it, takes the user id and asks the presenter for page 1 with
 * 20 rows. Results arrive in showHospitals, which replaces the rows, and appendHospitals, which
 * adds to them. pageIndex is shared by the refresh, load-more and result callbacks: requests read
 * it, a result with data advances it, and a refresh resets it to 1.
 */
package com.torlelio.customermobile.ui.ai;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_;
import com.torlelio.customermobile.bean.HospitalBean;
import com.torlelio.customermobile.bean.HospitalListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.HospitalAdapter;
import com.torlelio.customermobile.ui.ai.contract.DiseaseHospitalContract.DiseaseHospitalView;
import com.torlelio.customermobile.ui.ai.presenter.DiseaseHospitalPresenter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

public class DiseaseHospitalActivity extends BaseActivity<DiseaseHospitalPresenter> implements DiseaseHospitalView {
    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private HospitalAdapter adapter;

    /**
     * Only the disease id is passed; loadData reads it back under the same "diseaseId" key.
     */
    public static void start(Context from, int diseaseId) {
        Intent intent = new Intent(from, DiseaseHospitalActivity.class);
        intent.putExtra("diseaseId", diseaseId);
        from.startActivity(intent);
    }

    /**
     * Read from the intent in loadData; it is 0 if the extra is missing.
     */
    private int diseaseId;
    private int userId;
    /**
     * The next page to request, counting from 1. Example: loadData asks for page 1, and a non-null
     * showHospitals result moves this to 2. A load-more then asks for page 2, and an
     * appendHospitals result with rows moves it to 3.
     */
    private int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_v1;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("更多医院");

        // Horizontal drags do not start a pull, so sideways gestures are not taken as a refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from the first page; refreshComplete in showHospitals later
                // stops the indicator.
                pageIndex = 1;
                presenter.loadHospitals(diseaseId, userId, pageIndex, 20);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalAdapter(context, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new LoadMoreView());
        // With a preload number of 1, load-more triggers when the list is one row from its end.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses pageIndex as the last result left it, with the same page size of 20 as the
                // first load.
                presenter.loadHospitals(diseaseId, userId, pageIndex, 20);
            }
        }, recyclerView);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                HospitalBean data = (HospitalBean) adapter.getItem(i);
                // A home page type of 1 opens the public page with the hospital id only. Any other
                // value opens the private page and also passes that type. For example, a type of 2
                // opens the private page with type 2.
                if (data.getHomePageType() == 1) {
                    PublicHospitalActivity_.intent(context)
                            .hospitalId(data.getHospitalId())
                            .start();
                } else {
                    PrivateHospitalActivity_.intent(context)
                            .hospitalId(data.getHospitalId())
                            .type(data.getHomePageType())
                            .start();
                }
            }
        });
    }

    @Override
    public void loadData() {
        // With no intent, nothing is requested and the fields keep their defaults.
        if (getIntent() == null)
            return;
        diseaseId = getIntent().getIntExtra("diseaseId", 0);

        pageIndex = 1;
        // The user id is read once here and reused by every later refresh and load-more request.
        userId = LocationUtils.getUserId();

        presenter.loadHospitals(diseaseId, userId, pageIndex, 20);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    public void reload() {
        // A reload repeats the full first-page load, including reading the intent again.
        loadData();
    }

    @Override
    public void showHospitals(HospitalListBean bean) {
        // A null result stops the refresh indicator and shows the error state. pageIndex is left
        // as it was, so a retry asks for the same page.
        if (bean == null) {
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }
        // Advanced on any non-null result, whatever the size of its list.
        pageIndex++;
        // setNewData replaces all rows, which is how a refresh drops the pages loaded earlier.
        adapter.setNewData(bean.getList());
        ptrFrameLayout.refreshComplete();
        showContent();
    }

    @Override
    public void appendHospitals(HospitalListBean bean) {
        // A null, missing or empty page ends load-more, and pageIndex stays where it is.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            adapter.loadMoreEnd();
            return;
        }
        pageIndex++;
        adapter.addData((Collection<HospitalBean>) bean.getList());
        // Marks this load-more as finished, so the adapter can ask for the next page when the end
        // is reached again.
        adapter.loadMoreComplete();
    }
}

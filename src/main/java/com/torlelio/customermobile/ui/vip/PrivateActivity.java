/*
 * Lists hospitals fetched through PrivatePresenter in a vertical RecyclerView and opens a
 * hospital's page when a row is tapped. inject builds the Dagger component that fills the
 * presenter. initViews sets up the list with pull-to-refresh and load-more turned off. loadData
 * asks the presenter for hospitals near the current location. Results arrive in showHospitals, the
 * PrivateContract.PrivateView method, which replaces the whole list or shows the error view.
 */
package com.torlelio.customermobile.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.adapter.HospitalAdapter2;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.vip.contract.PrivateContract;
import com.torlelio.customermobile.ui.vip.presenter.PrivatePresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 私立医院
 */
public class PrivateActivity extends BaseActivity<PrivatePresenter> implements PrivateContract.PrivateView {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViews with an empty list; showHospitals swaps in each new result set, so it
     * must not be used before initViews has run.
     */
    private HospitalAdapter2 adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, PrivateActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Must populate the presenter field that loadData calls into.
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_private;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Horizontal drags inside the frame are left to its children instead of being read as a
        // pull.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            // Returning false means a pull gesture never starts a refresh, so the frame here only
            // ends refresh states and never begins one.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new HospitalAdapter2(this, new ArrayList<>()));
        // With load-more off, the load-more view and preload count set next stay inert unless it
        // is enabled again.
        adapter.setEnableLoadMore(false);
        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setPreLoadNumber(1);
        // The row object is cast to HospitalBeanV1, so the adapter must only ever hold that type.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                HospitalBeanV1 item = (HospitalBeanV1) adapter.getItem(position);
                PrivateHospitalActivity_.intent(PrivateActivity.this.context).hospitalId(item.getHospitalId())
                        .type(item.getHomePageType()).start();
            }
        });
    }

    public void initListeners() {
    }

    @Override
    public void loadData() {
        // Passes 1 and 1000 with the coordinates LocationUtils holds at this moment.
        presenter.loadHospitals(1, 1000, LocationUtils.getLatitude(), LocationUtils.getLongitude());
    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void showHospitals(HospitalResultBean resultBean) {
        // A null result is treated as a failure: the refresh state ends and the error view shows,
        // while the adapter keeps whatever list it had.
        if (resultBean == null) {
            ptrFrameLayout.refreshComplete();
            showError();
        } else {
            // Replaces the adapter's whole data set rather than appending, then jumps to the first
            // row so a new set never opens mid-scroll.
            adapter.setNewData(resultBean.getItem().getList());
            recyclerView.scrollToPosition(0);
            // refreshComplete is called on both branches, so the frame never stays in a refreshing
            // state.
            ptrFrameLayout.refreshComplete();
            showEmpty();
        }
    }
}

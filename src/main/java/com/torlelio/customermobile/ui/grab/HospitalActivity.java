/*
 * Shows a list of hospitals near the user's location and opens the department list for the
 * hospital that is tapped. loadData asks the injected presenter for hospitals using the city id
 * and coordinates from LocationUtils. The presenter answers through showHospitals, which replaces
 * the adapter's data and completes the refresh frame. showHospitals relies on the pull frame and
 * adapter that initViews sets up.
 */
package com.torlelio.customermobile.ui.grab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.visit.DepartmentGroupListForHospitalVisitActivity_;
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.adapter.HospitalAdapter2;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.grab.contract.HospitalContract;
import com.torlelio.customermobile.ui.grab.presenter.HospitalPresenter;
import com.torlelio.customermobile.widget.CustomLoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class HospitalActivity extends BaseActivity<HospitalPresenter>
        implements HospitalContract.View {
    /**
     * Opens this screen with a plain intent and no extras, since the list's query comes from
     * LocationUtils when data is loaded.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HospitalActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HospitalAdapter2 adapter;

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        // Stops the frame from treating a mostly horizontal swipe as a pull, so horizontal
        // gestures reach the list content.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // checkCanDoRefresh always returns false, so the frame never starts a pull refresh and
        // onRefreshBegin has nothing to do; data arrives only through loadData.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; showHospitals later swaps in the result list with setNewData.
        adapter = new HospitalAdapter2(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Paging is turned off, so the load-more view and preload count set below have no effect
        // while it stays off.
        adapter.setEnableLoadMore(false);
        adapter.openLoadAnimation(1);
        adapter.isFirstOnly(false);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(1);
        // Taps are handled by a touch listener on the RecyclerView. It converts the tapped
        // HospitalBeanV1 into a Hospital carrying only the id and name, which is all the
        // department list screen receives.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The cast requires every adapter item to be a HospitalBeanV1.
                HospitalBeanV1 hos = (HospitalBeanV1) adapter.getItem(position);
                Hospital h = new Hospital();
                h.setHospitalId(hos.getHospitalId());
                h.setName(hos.getName());
                DepartmentGroupListForHospitalVisitActivity_.intent(HospitalActivity.this.context)
                        .hospital(h).start();
            }
        });
    }

    public void initListeners() {

    }

    @Override
    public void loadData() {
        // Coordinates and city id are read once, at the moment of loading, so a later location
        // change does not refresh the list by itself.
        presenter.loadHospitals(LocationUtils.getCityId(), LocationUtils.getLatitude(), LocationUtils.getLongitude());
    }

    @Override
    public void showHospitals(HospitalResultBean.HospitalResultItemBean hospitals) {
        // A null result completes the refresh indicator so it stops spinning, then shows the error
        // view instead of the list.
        if(hospitals == null){
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }
        // Replaces the whole list rather than appending to it, then scrolls back to the top so the
        // new first item is visible.
        adapter.setNewData(hospitals.getList());
        recyclerView.scrollToPosition(0);
        ptrFrameLayout.refreshComplete();
        showEmpty();
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Builds the activity component from the given module and fills this activity's injected
        // fields.
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grab_hospital;
    }

    /**
     * HospitalActivity_ViewBinding attaches this handler to btnNavLeft, which is why the
     * annotation carries no id.
     */
    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

}

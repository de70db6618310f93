/*
 * Lists the user's withdrawal records with pull-to-refresh. The initial loadData and each pull
 * both call the same presenter method. The presenter answers through showWithdrawFlow, which shows
 * the list or the empty layout, or reports an error. Every branch of showWithdrawFlow ends the
 * refresh so the pull header can collapse.
 */
package com.torlelio.customermobile.ui.personal;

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
import com.torlelio.customermobile.bean.InviteWithdrawFlowBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.WithdrawFlowAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.personal.contract.WithdrawFlowContract;
import com.torlelio.customermobile.ui.personal.presenter.WithdrawFlowPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class CallVipWithdrawFlowActivity extends BaseActivity<WithdrawFlowPresenter>
        implements WithdrawFlowContract.WithdrawFlowView {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutEmpty)
    View layoutEmpty;

    /**
     * Kept so showWithdrawFlow can replace the whole list on each load.
     */
    private WithdrawFlowAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CallVipWithdrawFlowActivity.class));
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_v1;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("提现记录");

        // Horizontal swipes do not start a pull, so sideways gestures inside the list are not
        // taken as a refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads through the same call as loadData, and the answer arrives in
                // showWithdrawFlow.
                presenter.loadWithdrawFlow();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView rather than the passed content view, so a pull starts
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new WithdrawFlowAdapter(R.layout.item_withdraw_flow, new ArrayList<>()));
        adapter.setEnableLoadMore(false);
        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setEmptyViewMode(1);
    }

    @Override
    public void loadData() {
        presenter.loadWithdrawFlow();
    }

    public void initListener() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @Override
    public void showWithdrawFlow(InviteWithdrawFlowBean inviteWithdrawFlowBean) {
        // A null bean or null list counts as a failure: the refresh is ended and showError is
        // called, and the list views are left as they were.
        if (inviteWithdrawFlowBean == null || inviteWithdrawFlowBean.getList() == null) {
            ptrFrameLayout.refreshComplete();
            showError();
        } else {
            // An empty list hides the RecyclerView and shows the empty layout; the adapter's
            // previous data is not cleared.
            if (inviteWithdrawFlowBean.getList().size() == 0) {
                ptrFrameLayout.refreshComplete();
                showEmpty();
                recyclerView.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                layoutEmpty.setVisibility(View.GONE);
                adapter.setNewData(inviteWithdrawFlowBean.getList());
                // The refresh is ended after the new data is set, and showEmpty is called here as
                // in the empty-list branch.
                ptrFrameLayout.refreshComplete();
                showEmpty();
            }
        }

    }
}

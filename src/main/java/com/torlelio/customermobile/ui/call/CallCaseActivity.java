/*
 * Shows a list of call cases that the presenter loads once in loadData. showCallCases fills the
 * adapter, or on an empty list swaps the list for a no-content layout. The pull-to-refresh
 * container wraps the list but its handler never allows a pull, and load-more is off, so a single
 * response is the whole list.
 */
package com.torlelio.customermobile.ui.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CallCaseListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.CallCaseAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.call.contract.CallCaseContract;
import com.torlelio.customermobile.ui.call.presenter.CallCasePresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class CallCaseActivity extends BaseActivity<CallCasePresenter>
    implements CallCaseContract.CallCaseView {

  private CallCaseAdapter adapter;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.ptrFrameLayout)
  PtrFrameLayout ptrFrameLayout;
  @BindView(R.id.layoutNoContent)
  View layoutNoContent;

  @Override
  public int getLayoutId() {
    return R.layout.activity_call_case;
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, CallCaseActivity.class));
  }

  @Override
  public void initViews(View rootView, Bundle savedInstanceState) {
    // List Pull to Refresh
    ptrFrameLayout.disableWhenHorizontalMove(true);
    // checkCanDoRefresh returns false, so a pull gesture never starts a refresh; the
    // refreshComplete calls in showCallCases still run.
    ptrFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
      }
    });
    // Adapter
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter = new CallCaseAdapter(context, new ArrayList<>()));
    // Load-more is off, so the list shows only what one showCallCases call supplies.
    adapter.setEnableLoadMore(false);
    adapter.setPreLoadNumber(1);
    adapter.setLoadMoreView(new LoadMoreView());
    adapter.setPageSize(1);
  }

  public void initListeners() {

  }

  @Override
  public void loadData() {
    presenter.loadCallCases();
  }

  @Override
  public void inject(ActivityModule activityModule) {
    DaggerActivityComponent.builder()
        .activityModule(activityModule)
        .build()
        .inject(this);
  }

  @OnClick(R.id.btnNavLeft)
  protected void onNavLeftClick() {
    super.pop();
  }

  @Override
  public void showCallCases(CallCaseListBean callCaseListBean) {
    // Views are already unbound
    if (layoutNoContent == null) {
      return;
    }

    // A null list and an empty list are treated alike: the refresh header is closed and
    // layoutNoContent replaces the refresh container.
    if (callCaseListBean.getList() == null || callCaseListBean.getList().size() == 0) {
      ptrFrameLayout.refreshComplete();
      layoutNoContent.setVisibility(View.VISIBLE);
      ptrFrameLayout.setVisibility(View.GONE);
      return;
    }

    // setNewData replaces the whole list, and scrolling to position 0 puts the first case at the
    // top rather than keeping an earlier scroll offset.
    adapter.setNewData(callCaseListBean.getList());
    recyclerView.scrollToPosition(0);
    ptrFrameLayout.refreshComplete();
    showEmpty();
  }

}

/*
 * Shows the user's call history as a single list, which the presenter loads with the current
 * location from LocationUtils. The same request runs on first load and on every pull-to-refresh.
 * Each result goes to showCallHistory, which closes the refresh header and shows one of three
 * states: error, an empty layout, or the filled list. Load-more is off, so each response replaces
 * the whole list.
 */
package com.torlelio.customermobile.ui.call;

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
import com.torlelio.customermobile.bean.CallInfoListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.adapter.CallHistoryAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.call.contract.CallHistoryContract;
import com.torlelio.customermobile.ui.call.presenter.CallHistoryPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class CallHistoryActivity extends BaseActivity<CallHistoryPresenter>
    implements CallHistoryContract.CallHistoryView {

  private CallHistoryAdapter adapter;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.ptrFrameLayout)
  PtrFrameLayout ptrFrameLayout;
  @BindView(R.id.layoutEmpty)
  View layoutEmpty;

  @Override
  public int getLayoutId() {
    return R.layout.activity_list_v1;
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, CallHistoryActivity.class));
  }

  @Override
  public void initViews(View rootView, Bundle savedInstanceState) {
    findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
    final TextView tvTitle = (TextView) findViewById(R.id.tvNavTitle);
    tvTitle.setText("咨询历史");

    // List Pull to Refresh
    ptrFrameLayout.disableWhenHorizontalMove(true);
    ptrFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Latitude and longitude are read at the moment of the pull, so a refresh after moving
        // sends the newer position; the other arguments match loadData.
        presenter.loadCallHistory(1, 10000, LocationUtils.getLatitude(), LocationUtils.getLongitude());
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list cannot scroll further up, so pulling mid-list scrolls
        // the list instead of refreshing.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
      }
    });
    // Adapter
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter = new CallHistoryAdapter(getLayoutInflater(), new ArrayList<>()));
    adapter.setEnableLoadMore(false);
    adapter.setPreLoadNumber(1);
    adapter.setLoadMoreView(new LoadMoreView());
    adapter.setPageSize(1);
  }

  public void initListeners() {

  }

  @Override
  public void loadData() {
    presenter.loadCallHistory(1, 10000, LocationUtils.getLatitude(), LocationUtils.getLongitude());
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
    pop();
  }

  @Override
  public void showCallHistory(CallInfoListBean callInfoListBean) {
    // A null result or a null list counts as an error, kept apart from an empty list; the refresh
    // header is closed first so it does not stay open.
    if (callInfoListBean == null || callInfoListBean.getList() == null) {
      ptrFrameLayout.refreshComplete();
      showError();
      return;
    }

    // The empty branch hides the list and shows layoutEmpty; the filled branch below reverses
    // both, so a refresh that brings items back after an empty result shows them again.
    if (callInfoListBean.getList().size() == 0) {
      ptrFrameLayout.refreshComplete();
      showEmpty();
      recyclerView.setVisibility(View.GONE);
      layoutEmpty.setVisibility(View.VISIBLE);
      return;
    }

    recyclerView.setVisibility(View.VISIBLE);
    layoutEmpty.setVisibility(View.GONE);

    // setNewData replaces the adapter's items with this response, dropping whatever the previous
    // load showed.
    adapter.setNewData(callInfoListBean.getList());
    ptrFrameLayout.refreshComplete();
    showEmpty();
  }
}

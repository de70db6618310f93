/*
 * Loads orders in pages of 20 through the presenter. Results come back through onListLoaded, which
 * replaces the rows, or onMoreLoaded, which appends them. pageNo is the shared cursor: every
 * request sends its current value, a pull-to-refresh first resets it to 1, and each handled result
 * moves it up by one. For example, the first load asks for page 1 and leaves 2, load-more asks for
 * 2 and leaves 3, and a refresh asks for 1 and leaves 2.
 */
package com.torlelio.customermobile.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.usercenter.order.VisitOrderDetailActivity_;
import com.torlelio.customermobile.bean.OrderBean;
import com.torlelio.customermobile.bean.OrderListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.OrderListAdapter;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.ui.personal.contract.OrderListContract;
import com.torlelio.customermobile.ui.personal.presenter.OrderListPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Paged list of the orders in one state (the "distinctType" argument), with pull-to-refresh and
 * load-more; a row opens the order's detail.
 */
public class OrderListFragment extends BaseFragment<OrderListPresenter> implements OrderListContract.OrderListView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    private OrderListAdapter adapter;
    /**
     * Read from the fragment arguments in loadData and 0 until then; every request sends it
     * unchanged.
     */
    private int distinctType;
    /**
     * Next page to request; a refresh starts again at 1.
     */
    private int pageNo = 1;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Horizontal drags are not taken as a pull, so sideways swipes reach other views.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts again from page 1, and its result replaces the list rather than
                // adding to it.
                pageNo = 1;
                presenter.loadOrderList(distinctType, pageNo, 20);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter((adapter = new OrderListAdapter(getActivity(), new ArrayList<OrderBean>())));
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView());
        // Load-more fires once the list scrolls to within one item of its end.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends pageNo as left by the last handled result, so the page asked for follows
                // the rows already shown.
                presenter.loadOrderList(distinctType, pageNo, 20);
            }
        }, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                // The row's item supplies the order id, sent as a string to the detail screen.
                OrderBean order = (OrderBean) adapter.getItem(position);
                VisitOrderDetailActivity_.intent(context).setOrderId(String.valueOf(order.getId())).start();
            }
        });
    }

    @Override
    public void onListLoaded(OrderListBean resultBody) {
        // A null result stops the refresh indicator and shows the error view, leaving pageNo and
        // the rows unchanged.
        if (resultBody == null) {
            mPtrFrameLayout.refreshComplete();
            showError();
            return;
        }
        // Advanced even when the list is empty, so the next load-more asks for the page after it.
        pageNo++;
        adapter.setNewData(resultBody.getList());
        mPtrFrameLayout.refreshComplete();
        showEmpty();
    }

    @Override
    public void onMoreLoaded(OrderListBean resultBody) {
        // A null or empty page marks the end of the list.
        if (resultBody == null || resultBody.getList() == null || resultBody.getList().size() == 0) {
            // Ends load-more so the adapter stops asking for pages; pageNo stays where it is.
            adapter.loadMoreEnd();
            return;
        }
        pageNo++;
        // New rows go after the existing ones, then the load-more footer returns to idle.
        adapter.addData((Collection) resultBody.getList());
        adapter.loadMoreComplete();
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Builds an activity component from the given module and injects this fragment through it.
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void loadData() {
        if (getArguments() == null) {
            return;
        }
        // getInt gives 0 when the key is missing.
        distinctType = getArguments().getInt("distinctType");
        // Uses the same page size of 20 as the refresh and load-more requests.
        presenter.loadOrderList(distinctType, pageNo, 20);
    }

    @Override
    public void reload() {
        // Reads the arguments again and sends the same kind of request as the first load.
        loadData();
    }
}

/*
 * Shows the proxy's doctors as a paged list with pull-to-refresh and load-more. loadData, a pull
 * refresh, onNewIntent and a successful return from AddProxyDoctorActivity all reset pageIndex to
 * 1 before asking the presenter for a page, while load-more asks for the current pageIndex.
 * showDoctorList replaces the adapter's data and appendDoctorList adds to it, and both advance
 * pageIndex only on success.
 */
package com.torlelio.customermobile.ui.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.ProxyDoctorListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.proxy.adapter.ProxyDoctorAdapter;
import com.torlelio.customermobile.ui.proxy.contract.MyProxyDoctorContract;
import com.torlelio.customermobile.ui.proxy.presenter.MyProxyDoctorPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 我的代理医生列表
 */
public class MyProxyDoctorActivity extends BaseActivity<MyProxyDoctorPresenter> implements MyProxyDoctorContract.View2 {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyProxyDoctorActivity.class));
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;

    @BindView(R.id.layoutEmpty)
    View layoutEmpty;

    /**
     * Created empty in initViews and filled only by setNewData and addData.
     */
    private ProxyDoctorAdapter proxyDoctorAdapter;

    /**
     * Number of the next page to request, starting at 1; for example, loadData asks for page 1, a
     * success makes it 2, and the next load-more asks for page 2.
     */
    private int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_proxy_doctor;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) (findViewById(R.id.tvNavTitle))).setText("我的医生");
        findViewById(R.id.btnNavRight).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btnNavRight)).setText("添加");

        // Horizontal drags inside the list do not start a pull refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when recyclerView itself is scrolled to its top; the
                // content argument is not used.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                // Uses the same arguments as loadData, so a pull always restarts from the first
                // page.
                presenter.getDoctorList(0, pageIndex, 20);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        proxyDoctorAdapter = new ProxyDoctorAdapter(R.layout.item_proxy_doctor, new ArrayList<>());
        recyclerView.setAdapter(proxyDoctorAdapter);
        proxyDoctorAdapter.setEnableLoadMore(true);
        proxyDoctorAdapter.openLoadAnimation(1);
        proxyDoctorAdapter.setLoadMoreView(new LoadMoreView());
        proxyDoctorAdapter.setPreLoadNumber(1);
        proxyDoctorAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses pageIndex as left by the last success and does not advance it, so a failed
                // page is retried with the same number.
                presenter.getDoctorList(0, pageIndex, 20);
            }
        }, recyclerView);

        // Item taps are received but do nothing.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void loadData() {
        pageIndex = 1;
        presenter.getDoctorList(0, pageIndex, 20);
    }

    @Override
    public void reload() {
        loadData();
    }

    @OnClick
    protected void onNavRightClick() {
        // 0x46 is the request code that onActivityResult checks; the nav button and the tvAdd view
        // open the same screen with it.
        AddProxyDoctorActivity.start(this, 0x46);
    }

    @OnClick
    protected void onAddClick() {
        AddProxyDoctorActivity.start(this, 0x46);
    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }


    /**
     * Handles a first-page reply. On success the page replaces the list, pageIndex moves on, and
     * layoutEmpty shows only when the page has no items, so getList() must be non-null. Any
     * failure calls showError and shows one toast, using failDesc when it is non-empty and
     * tip_result_error otherwise. Both paths call refreshComplete so that a running pull header
     * closes.
     */
    @Override
    public void showDoctorList(ProxyDoctorListBean proxyDoctorListBean) {
        Toast toast;

        if (proxyDoctorListBean != null) {

            if (proxyDoctorListBean.isSuccess()) {

                showEmpty();

                pageIndex++;
                ptrFrameLayout.refreshComplete();
                // setNewData discards earlier pages, which keeps pageIndex consistent: afterwards
                // the list holds exactly page 1 and pageIndex is 2.
                proxyDoctorAdapter.setNewData(proxyDoctorListBean.getList());
                layoutEmpty.setVisibility(proxyDoctorListBean.getList().size() == 0 ? View.VISIBLE : View.GONE);

                return;

            } else if (!TextUtils.isEmpty(proxyDoctorListBean.getFailDesc())) {
                toast = Toast.makeText(context, proxyDoctorListBean.getFailDesc(), Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
            }
        } else {
            toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
        }

        showError();
        ptrFrameLayout.refreshComplete();
        toast.show();
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule)
                .build().inject(this);
    }

    /**
     * Handles a load-more reply. Success adds the page and advances pageIndex even when the page
     * is empty, and an empty page also calls loadMoreEnd to end load-more. Failure shows one
     * toast, chosen as in showDoctorList, and calls loadMoreFail without changing pageIndex.
     */
    @Override
    public void appendDoctorList(ProxyDoctorListBean proxyDoctorListBean) {
        if (proxyDoctorListBean != null) {
            if (proxyDoctorListBean.isSuccess()) {
                proxyDoctorAdapter.loadMoreComplete();
                pageIndex++;
                proxyDoctorAdapter.addData((Collection) proxyDoctorListBean.getList());
                if (proxyDoctorListBean.getList().size() == 0) {
                    proxyDoctorAdapter.loadMoreEnd();
                }

                return;
            } else if (!TextUtils.isEmpty(proxyDoctorListBean.getFailDesc())) {
                Toast.makeText(context, proxyDoctorListBean.getFailDesc(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT).show();
        }
        proxyDoctorAdapter.loadMoreFail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // autoRefresh runs onRefreshBegin, so the list is reloaded from page 1 after a doctor is
        // added; other results are ignored.
        if (requestCode == 0x46 && resultCode == Activity.RESULT_OK) {
            ptrFrameLayout.autoRefresh();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the existing instance triggers the same page-1 refresh.
        ptrFrameLayout.autoRefresh();
    }
}

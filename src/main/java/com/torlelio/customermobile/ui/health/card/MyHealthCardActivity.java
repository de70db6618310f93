/*
 * Lists the user's health cards in a pull-to-refresh list, under a header that offers to buy a
 * card and summarises the remaining benefits. loadData asks the presenter for both the card list
 * and the card status, while pulling down reloads only the list. showCardList swaps the adapter's
 * data and ends the refresh. showCardStatus fills in the header counts, or, when all three counts
 * are 0, replaces this screen with the purchase screen.
 */
package com.torlelio.customermobile.ui.health.card;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.bean.HealthCardStatusBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.HealthCardAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.health.card.contract.MyHealthCardContract;
import com.torlelio.customermobile.ui.health.card.presenter.MyHealthCardPresenter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class MyHealthCardActivity extends BaseActivity<MyHealthCardPresenter> implements View.OnClickListener, MyHealthCardContract.MyHealthCardView {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;


    private View headerView;
    private HealthCardAdapter adapter;


    public static void start(Context context) {
        Intent intent = new Intent(context, MyHealthCardActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText(getString(R.string.title_my_health_card));

        // Keeps horizontal drags from being read as a pull-down.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                presenter.loadCardList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A refresh can start only when the recycler view is scrolled to its top. This is
                // checked on recyclerView rather than on the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recyclerView, header);
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty, and the real data arrives through showCardList.
        recyclerView.setAdapter(adapter = new HealthCardAdapter(this, new ArrayList<HealthCardListBean.HealthCardBean>()));

        // Load-more is off, so the whole list comes from a single loadCardList call.
        adapter.setEnableLoadMore(false);
        adapter.setPreLoadNumber(1);

        // The item click handler is empty, so tapping a card does nothing.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        getRootView();

        // Inflated with no parent and added as the adapter's header, so it scrolls with the list.
        // Its buy row is routed to this activity's onClick.
        headerView = View.inflate(context, R.layout.layout_health_card_header, null);
        headerView.findViewById(R.id.layoutBuy).setOnClickListener(this);
        adapter.addHeaderView(headerView);
    }


    @Override
    public void showCardList(HealthCardListBean list) {
        // refreshComplete runs on both paths, so the pull-down indicator is closed whether the
        // load failed or succeeded.
        if (list == null) {
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }

        adapter.setNewData(list.getList());
        ptrFrameLayout.refreshComplete();
        showEmpty();
    }

    @Override
    public void showCardStatus(HealthCardStatusBean status) {
        if (status == null) {
            return;
        }

        if (status.getItem() == null) {
            return;
        }

        HealthCardStatusBean.HealthCardStatusItemBean item = status.getItem();
        // Example: counts of 0, 0 and 0 mean no benefits are left, so the user is sent to buy a
        // card and this screen closes. Any non-zero count, such as 2 specialist bookings, shows
        // the info block instead.
        if (item.getGreenChanneNumber() == 0 && item.getServiceAppointmentNumber() == 0 && item.getSpecialistNumber() == 0) {
            HealthCardActivity.start(context);
            finish();
        } else {
            // The counts fill the lines in the order specialist, green channel, then service
            // appointment, each inserted with %d.
            headerView.findViewById(R.id.layoutCardInfo).setVisibility(View.VISIBLE);
            ((TextView) headerView.findViewById(R.id.tvCardInfo_1)).setText(String.format("1. 指定三甲医院专家免费预约（%d次）", item.getSpecialistNumber()));
            ((TextView) headerView.findViewById(R.id.tvCardInfo_2)).setText(String.format("2. 就医绿色通道服务9折（%d次）", (item.getGreenChanneNumber())));
            ((TextView) headerView.findViewById(R.id.tvCardInfo_3)).setText(String.format("3. 大病专家再诊断服务9折（%d次）", (item.getServiceAppointmentNumber())));
        }
    }

    @Override
    public void inject(ActivityModule event) {
        DaggerActivityComponent.builder().activityModule(event).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_health_card;
    }

    @Override
    public void loadData() {
        // The content view is shown first, and the presenter results then update it.
        showContent();
        presenter.loadCardList();
        // Both requests go out together, and each result is handled by its own callback,
        // showCardList or showCardStatus.
        presenter.loadCardStatus();
    }

    public void initEvents() {

    }


    @Override
    public void onClick(View view) {
        // Only the header's buy row is given this listener, so only that id is handled.
        switch (view.getId()) {
            case R.id.layoutBuy:
                HealthCardActivity.start(context);
                break;
        }
    }


    /*
     * 导航
     */

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

}

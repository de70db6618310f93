/*
 * Shows, in one list without paging, every doctor from a chat answer to a sentence; tapping a row
 * opens that doctor's visit-time screen. start passes the sentence in the intent. loadData sends
 * the sentence to the presenter with the user's id and location, asking for page 1 with a size of
 * 1000. showDoctors fills the list from the answer inside the result. Pull-to-refresh is wired,
 * but it ends at once without a new request.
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
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeActivity_;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.SiriDoctorAdapter;
import com.torlelio.customermobile.ui.ai.contract.SiriChatContract.SiriChatView;
import com.torlelio.customermobile.ui.ai.presenter.SiriChatPresenter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.util.LocationUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class SiriChatAllDoctorActivity extends BaseActivity<SiriChatPresenter> implements SiriChatView {
    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SiriDoctorAdapter adapter;

    public static void start(Context from, String sentence) {
        Intent intent = new Intent(from, SiriChatAllDoctorActivity.class);
        intent.putExtra("sentence", sentence);
        from.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_v1;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("更多医生");

        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull ends at once without fetching again; only reload repeats the request.
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SiriDoctorAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Load-more is off, so the whole list comes from the single request in loadData.
        adapter.setEnableLoadMore(false);
        adapter.setPreLoadNumber(1);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Rows are SiriChatResultListItemBean items, and the tapped row's id becomes the
                // consultant id.
                SiriChatResultBean.SiriChatResultListItemBean data = (SiriChatResultBean.SiriChatResultListItemBean) adapter.getItem(i);
                DoctorVisitTimeActivity_.intent(context)
                        .consultantId(data.getId())
                        .start();
            }
        });
    }

    @Override
    public void loadData() {
        if (getIntent() == null)
            return;
        // The sentence is null if the extra was not set, and it is passed on unchanged.
        String sentence = getIntent().getStringExtra("sentence");
        // The arguments, in order, are the user id, the sentence, an empty string, latitude,
        // longitude, page 1 and page size 1000.
        presenter.loadChatResult(LocationUtils.getUserId(), sentence, "", LocationUtils.getLatitude(), LocationUtils.getLongitude(), 1, 1000);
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
        loadData();
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @Override
    public void showDoctors(SiriChatResultBean bean) {
        // A null result, or one without an item, shows the error state. No refresh indicator needs
        // stopping, since a pull already ended itself.
        if (bean == null || bean.getItem() == null) {
            showError();
            return;
        }
        // All rows are replaced with the answer's list. This expects the item to carry a non-null
        // answer.
        adapter.setNewData(bean.getItem().getAnswer().getList());
        showContent();
    }
}

/*
 * Shows every hospital found for a sentence passed in the launch intent. loadData reads the
 * sentence and asks the presenter to search with the current city id and coordinates. The
 * presenter reports back through showResult, which fills the adapter in one go. Tapping a row
 * opens either a public or a private hospital page, depending on the item's homepage type. Pulling
 * down only closes the refresh header and does not request anything.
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
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.adapter.HospitalListAdapter;
import com.torlelio.customermobile.ui.ai.contract.SiriChatContract.SiriChatView;
import com.torlelio.customermobile.ui.ai.presenter.SiriChatPresenter;
import com.torlelio.customermobile.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class SiriChatAllHospitalActivity extends BaseActivity<SiriChatPresenter>
        implements SiriChatView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;

    private HospitalListAdapter adapter;

    /**
     * Stores the sentence under the "sentence" extra, which loadData reads back when the screen
     * loads.
     */
    public static void launch(Context context, String sentence) {
        Intent intent = new Intent(context, SiriChatAllHospitalActivity.class);
        intent.putExtra("sentence", sentence);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("更多医院");

        ptrFrameLayout.disableWhenHorizontalMove(true);
        // onRefreshBegin ends the pull at once without reloading. checkCanDoRefresh allows the
        // pull only while recyclerView is scrolled to its top, and it checks recyclerView rather
        // than the content view the layout passes in.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new HospitalListAdapter(new ArrayList<>()));

        // Load-more stays off, because loadData asks for everything in a single request whose last
        // argument is 1000.
        adapter.setEnableLoadMore(false);
        adapter.setPreLoadNumber(1);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SiriChatResultBean.SiriChatResultListItemBean bean = (SiriChatResultBean.SiriChatResultListItemBean) adapter.getItem(position);
                // A homepage type of 1 opens the public hospital screen. Any other value opens the
                // private screen and passes the type along.
                if (bean.getHomePageType() == 1) {
                    PublicHospitalActivity_.intent(SiriChatAllHospitalActivity.this.context).hospitalId(bean.getId()).start();
                } else {
                    PrivateHospitalActivity_.intent(SiriChatAllHospitalActivity.this.context).hospitalId(bean.getId()).type(bean.getHomePageType()).start();
                }
            }
        });
    }

    @Override
    public void showResult(SiriChatResultBean bean) {
        // A null bean or a bean with no item counts as a failed request, and the adapter keeps
        // whatever rows it already had.
        if (null == bean || null == bean.getItem()) {
            showError();
            return;
        }
        adapter.setNewData(bean.getItem().getAnswer().getList());
        // showEmpty runs after every non-null result, whether or not the new list has any rows.
        showEmpty();
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_v1;
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        String sentence = getIntent().getStringExtra("sentence");
        // The literal arguments are an empty string, 1 and 1000. If the intent has no sentence
        // extra, getStringExtra returns null and null is passed on.
        presenter.search(LocationUtils.getCityId(), sentence, "", LocationUtils.getLongitude(),
                LocationUtils.getLatitude(), 1, 1000);
    }

    /**
     * Retrying repeats the same search, using the sentence from the intent.
     */
    @Override
    public void reload() {
        loadData();
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }
}

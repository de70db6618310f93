/*
 * Lists the titles fetched from the presenter and returns the tapped one's id and name to the
 * caller. loadData requests the full list with no arguments, and showTitles replaces the adapter's
 * data with the response. Failures show an error state and a toast. The back button closes the
 * screen without setting a result.
 */
package com.torlelio.customermobile.ui.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultInfoBean;
import com.torlelio.customermobile.bean.DefaultInfoListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.proxy.adapter.TitleAdapter;
import com.torlelio.customermobile.ui.proxy.contract.SelectTitleContract.SelectTitleView;
import com.torlelio.customermobile.ui.proxy.presenter.SelectTitlePresenter;

import java.util.ArrayList;

/**
 * 选择职称
 */
public class SelectTitleActivity extends BaseActivity<SelectTitlePresenter> implements SelectTitleView {
    /**
     * Created in initViews with an empty list; showTitles later swaps in the fetched titles.
     */
    private TitleAdapter titleAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The caller receives "titleId" and "titleName" in its result handler under this requestCode.
     */
    public static void start(Activity who, int requestCode) {
        who.startActivityForResult(new Intent(who, SelectTitleActivity.class), requestCode);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);//设置返回按键
        ((TextView) findViewById(R.id.tvNavTitle)).setText("选择医院");//设置标题
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(titleAdapter = new TitleAdapter(R.layout.item_string, new ArrayList<DefaultInfoBean>()));
        titleAdapter.setEnableLoadMore(false);
        titleAdapter.openLoadAnimation(1);
        titleAdapter.setPreLoadNumber(1);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The cast assumes every adapter item is a DefaultInfoBean, which holds because
                // only the response list is ever set.
                DefaultInfoBean bean = (DefaultInfoBean) baseQuickAdapter.getItem(position);
                Intent intent = new Intent();
                // Both the id and the display name are returned, so the caller needs no second
                // lookup.
                intent.putExtra("titleId", bean.getId());
                intent.putExtra("titleName", bean.getName());
                setResult(Activity.RESULT_OK, intent);
                // Closes through the base pop once the result is set.
                SelectTitleActivity.super.pop();
            }
        });
    }

    @Override
    public void showTitles(DefaultInfoListBean sBean) {
        Toast toast;
        if (sBean != null) {
            if (sBean.isSuccess()) {
                showEmpty();
                // Replaces the whole list with the returned titles.
                titleAdapter.setNewData(sBean.getList());
            } else {
                // On failure the server's message is used if present, otherwise text_empty; a null
                // response takes the same fallback.
                if (!TextUtils.isEmpty(sBean.getFailDesc())) {
                    showError();
                    toast = Toast.makeText(context, sBean.getFailDesc(), Toast.LENGTH_SHORT);
                } else {
                    showError();
                    toast = Toast.makeText(context, R.string.text_empty, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        } else {
            showError();
            toast = Toast.makeText(context, R.string.text_empty, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_proxy_doctor_city;
    }

    @Override
    public void loadData() {
        // Takes no arguments, so reload repeats exactly the same request.
        presenter.getTitleList();
    }

    @Override
    public void reload() {
        loadData();
    }

    @OnClick
    protected void onNavLeftClick() {
        // Closes through the base pop with no result set.
        super.pop();
    }
}

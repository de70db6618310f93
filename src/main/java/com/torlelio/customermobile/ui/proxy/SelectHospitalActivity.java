/*
 * Shows the hospitals of one city and returns the tapped hospital's id and name to the caller.
 * start puts the city id into the launching Intent. loadData reads it back and asks the presenter
 * for that city's hospitals, and showHospitals replaces the list with the response. Failures show
 * an error state and a toast.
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
import com.torlelio.customermobile.bean.HospitalBean;
import com.torlelio.customermobile.bean.HospitalListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.proxy.adapter.HospitalAdapter;
import com.torlelio.customermobile.ui.proxy.contract.SelectHospitalContract.SelectHospitalView;
import com.torlelio.customermobile.ui.proxy.presenter.SelectHospitalPresenter;

import java.util.ArrayList;

/**
 * Uses the same layout as the city and title pickers, which supplies the recyclerView id bound
 * here.
 */
public class SelectHospitalActivity extends BaseActivity<SelectHospitalPresenter> implements SelectHospitalView {
    /**
     * Read from the "cityId" extra in loadData; 0 when the extra is missing.
     */
    private int cityId;//地区ID
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HospitalAdapter hospitalAdapter;

    /**
     * The cityId extra set here is the only input loadData reads.
     */
    public static void start(Activity who, int cityId, int requestCode) {
        Intent intent = new Intent(who, SelectHospitalActivity.class);
        intent.putExtra("cityId", cityId);
        who.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);//设置返回按键
        ((TextView) findViewById(R.id.tvNavTitle)).setText("选择医院");//设置标题
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; showHospitals later replaces it in full.
        recyclerView.setAdapter(hospitalAdapter = new HospitalAdapter(R.layout.item_string, new ArrayList<HospitalBean>()));
        hospitalAdapter.setEnableLoadMore(false);
        hospitalAdapter.openLoadAnimation(1);
        hospitalAdapter.setPreLoadNumber(1);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                HospitalBean bean = (HospitalBean) baseQuickAdapter.getItem(position);
                Intent intent = new Intent();
                // The caller reads the result under the keys "hospitalId" and "hospitalName".
                intent.putExtra("hospitalId", bean.getId());
                intent.putExtra("hospitalName", bean.getName());
                setResult(Activity.RESULT_OK, intent);
                // Closes through the base pop once the result is set.
                SelectHospitalActivity.super.pop();
            }
        });
    }

    @Override
    public void showHospitals(HospitalListBean sBean) {
        Toast toast;
        if (sBean != null) {
            if (sBean.isSuccess()) {
                showEmpty();
                // Replaces the list with the returned hospitals rather than appending.
                hospitalAdapter.setNewData(sBean.getList());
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
        // Without an Intent no request is made and the list stays as it was.
        if (getIntent() == null) return;
        // Read again on every call, so reload requests the same city as the first load.
        cityId = getIntent().getIntExtra("cityId", 0);
        presenter.getHospitalList(cityId);
    }

    @Override
    public void reload() {
        loadData();
    }

    @OnClick
    protected void onNavLeftClcik() {
        // The binding calls this handler by the exact name onNavLeftClcik, so renaming it requires
        // the matching change in the binding class.
        super.pop();
    }
}

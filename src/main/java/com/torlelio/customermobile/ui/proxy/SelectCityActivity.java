/*
 * Lets the user walk down an area tree to pick a city and hands the choice back to the caller
 * through setResult. Browsing starts at rootId. loadData asks the presenter for the children of
 * selectedId, and showAreas replaces the list with the response. A tapped area that is not
 * selectable becomes the new selectedId and its children are fetched. A selectable one ends the
 * screen with the accumulated name path and its own id. pop steps back to the top level instead of
 * closing unless already there, while the nav button always closes.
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
import com.torlelio.customermobile.bean.AreaListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.proxy.adapter.CityAdapter;
import com.torlelio.customermobile.ui.proxy.contract.SelectCityContract.SelectCityView;
import com.torlelio.customermobile.ui.proxy.presenter.SelectCityPresenter;

import java.util.ArrayList;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity<SelectCityPresenter> implements SelectCityView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CityAdapter cityAdapter;
    /**
     * selectedId equal to this value means the top level is showing, which pop uses to decide
     * between closing and resetting.
     */
    private final int rootId = 10001;//根地区ID
    private int selectedId = rootId;
    /**
     * Space-joined names of every area tapped so far; tapping "A" then "B" gives "A B". Reset to
     * empty whenever pop returns to the top level.
     */
    private StringBuffer selectedNames = new StringBuffer();

    /**
     * The caller receives "city" and "cityId" in its result handler under this requestCode.
     */
    public static void start(Activity who, int requestCode) {
        who.startActivityForResult(new Intent(who, SelectCityActivity.class), requestCode);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);//设置返回按键
        ((TextView) findViewById(R.id.tvNavTitle)).setText("选择城市");//设置标题
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cityAdapter = new CityAdapter(R.layout.item_string, new ArrayList<AreaListBean.AreaBean>()));
        cityAdapter.setEnableLoadMore(false);
        cityAdapter.openLoadAnimation(1);
        cityAdapter.setPreLoadNumber(1);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                AreaListBean.AreaBean bean = (AreaListBean.AreaBean) baseQuickAdapter.getItem(position);
                // Adds a separator only when a name is already present, so the path never starts
                // with a space.
                if (selectedNames.toString().length() != 0) {
                    selectedNames.append(" ");
                }
                selectedNames.append(bean.getName());
                // Selectable 0 means drill down: the list is reloaded with this area's children.
                // Any other value finishes the selection.
                if (bean.getSelectable() == 0) {
                    selectedId = bean.getId();
                    showLoading();
                    presenter.getAreaList(selectedId);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("city", selectedNames.toString());
                    // The tapped area's own id is returned, not selectedId, which still holds its
                    // parent.
                    intent.putExtra("cityId", bean.getId());
                    setResult(Activity.RESULT_OK, intent);
                    // Qualified super call skips this class's pop override, which would reset to
                    // the top level instead of closing.
                    SelectCityActivity.super.pop();
                }
            }
        });
    }

    @Override
    public void showAreas(AreaListBean sBean) {
        hideLoading();
        Toast toast;
        if (sBean != null) {
            if (sBean.isSuccess()) {
                showEmpty();
                // Replaces the whole list with the returned level rather than appending to it.
                cityAdapter.setNewData(sBean.getList());
            } else {
                // On failure the server's message is shown if it has one, otherwise the generic
                // text_empty string; a null response gets the same generic text.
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
        // Fetches the level for the current selectedId, so reload after an error retries the level
        // the user was on.
        presenter.getAreaList(selectedId);
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public void pop() {
        // From any sub-level this jumps straight back to the top level, not one level up:
        // selectedId and the name path are reset and the top-level list is fetched again.
        if (selectedId == rootId) {
            super.pop();
        } else {
            selectedId = rootId;
            showContent();
            selectedNames.setLength(0);
            presenter.getAreaList(selectedId);
        }
    }

    @OnClick
    protected void onNavLeftClick() {
        // Bypasses the override above, so the nav button closes the screen from any level without
        // a result.
        super.pop();
    }
}

/*
 * Shows the signed-in user's proxy summary: initViews sizes the header and shows the user's avatar
 * and name from LoginUtils, loadData asks the presenter for the proxy info, and showProxyInfo
 * writes the unsettled, settling and settled counts plus the proxy number, or reports failure.
 * Each click handler only opens another screen, passing MyProxyOrderActivity the index of the tab
 * to show first.
 */
package com.torlelio.customermobile.ui.proxy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.ProxyInfoBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.StatusBarUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.proxy.contract.MyProxyContract;
import com.torlelio.customermobile.ui.proxy.presenter.MyProxyPresenter;

/**
 * 代理人中心
 */
public class MyProxyActivity extends BaseActivity<MyProxyPresenter> implements MyProxyContract.View2 {

    /**
     * No extras are needed; the screen loads its own numbers in loadData.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyProxyActivity.class));
    }

    @BindView(R.id.viewStatusBar)
    View viewStatusBar;

    @BindView(R.id.layoutHeader)
    View layoutHeader;

    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;

    @BindView(R.id.tvUnSettle)
    TextView tvUnSettle;
    @BindView(R.id.tvSettling)
    TextView tvSettling;
    @BindView(R.id.tvSettled)
    TextView tvSettled;

    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvProxyNo)
    TextView tvProxyNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_proxy;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // From API 23 the status bar is made transparent, the content is laid out full screen
        // beneath it, and viewStatusBar is shown; below API 23 none of this runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT, null);
            viewStatusBar.setVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        tvNavTitle.setText("我的代理");

        // The header is as wide as the first value from getScreenSize, and its height is width *
        // 300 / 750 in integer math; for example, 1080 gives 1080 * 300 / 750 = 432.
        ViewGroup.LayoutParams lp = layoutHeader.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 300 / 750;
        layoutHeader.setLayoutParams(lp);

        // With no logged-in user, the avatar and name keep whatever the layout shows; an empty
        // name is replaced by the 未设置昵称 placeholder.
        User user = LoginUtils.getLoginUser(context);
        if (user != null) {
            new ImageLoader2().loadAvatar(this, imgAvatar, user.getAvatar(), 25, true);
            if (!TextUtils.isEmpty(user.getName())) {
                tvName.setText(user.getName());
            } else {
                tvName.setText("未设置昵称");
            }
        }
    }

    @Override
    public void loadData() {
        // Only sends the request; the counters and the proxy number are written nowhere but
        // showProxyInfo.
        presenter.getProxyInfo();
    }

    @Override
    public void reload() {
    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    /**
     * Index 0 is the first page of MyProxyOrderActivity, titled 全部; indices 1, 2 and 3 below open
     * 待结算, 结算中 and 已结算, matching the order in which that activity adds its pages.
     */
    @OnClick
    protected void onMyInfoClick() {
        MyProxyOrderActivity.start(context, 0);
    }

    @OnClick
    protected void onUnSettleClick() {
        MyProxyOrderActivity.start(context, 1);
    }

    @OnClick
    protected void onSettlingClick() {
        MyProxyOrderActivity.start(context, 2);
    }

    @OnClick
    protected void onSettledClick() {
        MyProxyOrderActivity.start(context, 3);
    }

    @OnClick
    protected void onAddProxyDoctorClick() {
        AddProxyDoctorActivity.start(context);
    }

    @OnClick
    protected void onProxyOrderClick() {
        CommitProxyOrderActivity.start(context);
    }

    @OnClick
    protected void onMyDoctorClick() {
        MyProxyDoctorActivity.start(context);
    }

    /**
     * On success the three counts and the proxy number are written, and the method returns without
     * a toast; this path needs getItem() to be non-null. Every other case calls showError and
     * shows one short toast: the server's failDesc when it is non-empty, otherwise
     * tip_result_error, which is also used when the bean itself is null.
     */
    @Override
    public void showProxyInfo(ProxyInfoBean proxyInfoBean) {
        Toast toast;
        if (proxyInfoBean != null) {
            if (proxyInfoBean.isSuccess()) {
                showEmpty();
                tvUnSettle.setText(String.valueOf(proxyInfoBean.getItem().getUnSettle()));
                tvSettling.setText(String.valueOf(proxyInfoBean.getItem().getSettlling()));
                tvSettled.setText(String.valueOf(proxyInfoBean.getItem().getHasSettle()));
                tvProxyNo.setText("代理号:" + proxyInfoBean.getItem().getProxyNo());

                return;
            } else if (!TextUtils.isEmpty(proxyInfoBean.getFailDesc())) {
                showError();
                toast = Toast.makeText(context, proxyInfoBean.getFailDesc(), Toast.LENGTH_SHORT);
            } else {
                showError();
                toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
            }
        } else {
            showError();
            toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
        }
        // Each of the three failure branches has assigned toast, so it is never null here.
        toast.show();
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Builds a Dagger component from the supplied module and injects this activity's fields
        // through it.
        DaggerActivityComponent.builder().activityModule(activityModule)
                .build().inject(this);
    }
}

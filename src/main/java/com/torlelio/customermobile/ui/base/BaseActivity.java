/*
 * Base for activities that follow the presenter contract. onCreate fixes the order: swipe-back
 * setup, the loading dialog, layout inflation and view binding, dependency injection and attaching
 * the presenter. After that it runs the subclass hook initViews, wires the multi-state view's
 * reload to reload, and finally calls loadData. onDestroy unbinds the views and detaches the
 * presenter. The show and hide helpers do nothing when the multi-state view or dialog is absent.
 */
package com.torlelio.customermobile.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import com.q.Qt;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.common.IBasePage;
import com.torlelio.customermobile.util.LoadingDialogHelper;
import com.torlelio.customermobile.util.ToastUtil;
import com.torlelio.customermobile.widget.MultiStateView;
import com.torlelio.customermobile.widget.SimpleMultiStateView;

public abstract class BaseActivity<T1 extends BaseContract.BasePresenter> extends SupportActivity implements
        cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper.Delegate, IBasePage, BaseContract.BaseView {

    @Inject
    protected T1 presenter;
    /**
     * Bound optionally, so it is null in layouts without this id; every use checks for that.
     */
    @BindView(R.id.simpleMultiStateView)
    SimpleMultiStateView mSimpleMultiStateView;
    protected Context context;
    protected View rootView;
    protected TextView titleView;
    Unbinder unbinder;
    protected cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper swipeBackHelper;

    private void initSwipeBack() {

        // Swipe-back tracks drags from anywhere, not only the left edge, shows a shadow that fades
        // with the slide and uses a threshold of 0.3.
        swipeBackHelper = new cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper(this, this);
        swipeBackHelper.setSwipeBackEnable(true);
        swipeBackHelper.setIsOnlyTrackingLeftEdge(false);
        swipeBackHelper.setIsWeChatStyle(true);
        swipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        swipeBackHelper.setIsNeedShowShadow(true);
        swipeBackHelper.setIsShadowAlphaGradient(true);
        swipeBackHelper.setSwipeBackThreshold(0.3f);
    }

    private void attachPresenterView() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    private void initMultiStateView() {
        if (mSimpleMultiStateView == null) {
            return;
        }
        mSimpleMultiStateView
                .setEmptyResource(R.layout.view_empty)
                .setRetryResource(R.layout.view_retry)
                .setLoadingResource(R.layout.view_loading)
                .setNoNetResource(R.layout.view_nonet)
                .build()
                .setonReLoadlistener(new MultiStateView.OnReloadListener() {
                    @Override
                    public void onReload() {
                        reload();
                    }
                });
    }

    protected Dialog loadingDialog = null;

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate passes a null container, so the inflated layout root itself becomes the content
        // view; binding here lets initViews use bound fields.
        View v = getLayoutInflater().inflate(getLayoutId(), container);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // A completed swipe hands control back to the helper to close the page.
        swipeBackHelper.swipeBackward();
    }

    protected void showToast(String msg) {
        ToastUtil.show(ApplicationContext.getAppContext(), (CharSequence) msg);
    }

    protected void setTitle(String title) {
        // The view is looked up on each call, so the layout must contain tvNavTitle or setText
        // hits a null reference.
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        titleView.setText(title);
    }

    @Override
    public void reload() {
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initSwipeBack();
        super.onCreate(savedInstanceState);
        context = this;
        loadingDialog = LoadingDialogHelper.create(this);
        rootView = createView(null, null, savedInstanceState);
        setContentView(rootView);
        // presenter is null until injection; attachPresenterView has to follow this line, and both
        // must precede initViews.
        inject(ApplicationContext.getInstance().getActivityModule());
        attachPresenterView();
        // Subclasses configure bound views before the reload hook is wired and before loadData
        // starts.
        initViews(rootView, savedInstanceState);
        initMultiStateView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls every bound field, so callbacks arriving after this must null-check views.
        unbinder.unbind();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Qt.appHidden(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Qt.appStart(this);
    }

    public View getRootView() {
        return rootView;
    }

    protected void showLoading() {
        // The null check covers calls made before onCreate has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showContent() {
        if (mSimpleMultiStateView != null) {
            mSimpleMultiStateView.showContentView();
        }
    }

    public void showEmpty() {
        if (mSimpleMultiStateView != null) {
            mSimpleMultiStateView.showEmptyView();
        }
    }

    @Override
    public void showError() {
        if (mSimpleMultiStateView != null) {
            mSimpleMultiStateView.showErrorView();
        }
    }
}

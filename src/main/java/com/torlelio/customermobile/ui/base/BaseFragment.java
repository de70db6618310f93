/*
 * Base for fragments that follow the presenter contract. The root view is inflated and bound once
 * and then reused whenever the fragment's view is recreated. Each time a view is created,
 * onViewCreated injects dependencies, attaches the presenter, runs initViews and wires reload.
 * loadData waits for the lazy-init callback. onDestroy unbinds the views and detaches the
 * presenter.
 */
package com.torlelio.customermobile.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.common.IBasePage;
import com.torlelio.customermobile.util.LoadingDialogHelper;
import com.torlelio.customermobile.util.ToastUtil;
import com.torlelio.customermobile.widget.MultiStateView;
import com.torlelio.customermobile.widget.SimpleMultiStateView;

public abstract class BaseFragment<T1 extends BaseContract.BasePresenter> extends BaseFragment2
        implements IBasePage, BaseContract.BaseView {

    protected Context context;
    protected View rootView;
    @BindView(R.id.simpleMultiStateView)
    SimpleMultiStateView mSimpleMultiStateView;
    Unbinder unbinder;
    @Inject
    protected T1 presenter;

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
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Data loading is tied to the base class's lazy-init callback rather than to view
        // creation.
        loadData();
    }

    protected void showToast(String message) {
        ToastUtil.show(ApplicationContext.getAppContext(), (CharSequence) message);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showEmpty() {
        // Unlike the activity base, showing the empty state here also dismisses the loading
        // dialog.
        hideLoading();
        if (mSimpleMultiStateView != null) {
            mSimpleMultiStateView.showEmptyView();
        }
    }

    @Override
    public View getView() {
        // Returns the cached root, which is never cleared, so it stays non-null after the
        // framework destroys the fragment's view.
        return rootView;
    }

    @Override
    public void reload() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root must leave its old parent first, because a view with a parent cannot be
        // added to a new container. Binding therefore happens once per fragment instance.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        context = rootView.getContext();
        // A fresh loading dialog is created on every view creation, even when the root is reused.
        loadingDialog = LoadingDialogHelper.create(getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding in onDestroy rather than onDestroyView matches the cached root, which outlives
        // individual view lifecycles.
        unbinder.unbind();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a reused root this runs again on each view recreation, so injection, attaching and
        // initViews repeat.
        inject(ApplicationContext.getInstance().getActivityModule());
        attachPresenterView();
        initViews(view, savedInstanceState);
        initMultiStateView();
    }

    @Override
    public void showError() {
        if (mSimpleMultiStateView != null) {
            mSimpleMultiStateView.showErrorView();
        }
    }
}

/*
 * Base MVP types shared by every page: each presenter is typed by its view, and each view can show
 * an error state and bind streams to its lifecycle.
 */
package com.torlelio.customermobile.ui.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * MVP base types: a presenter is attached to its view after injection and detached on destroy;
 * the view ties the presenter's streams to its lifecycle with bindToLifecycle.
 */
public interface BaseContract {

    interface BasePresenter<T extends BaseView> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        /**
         * The error state that presenters show on a failed request or a network failure.
         */
        void showError();

        <T> LifecycleTransformer<T> bindToLifecycle();
    }
}

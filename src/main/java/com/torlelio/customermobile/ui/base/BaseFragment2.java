/*
 * Tracks whether the fragment is shown to the user and calls onSupportVisible only when that state
 * turns from hidden to visible. The first time it becomes visible, onLazyInitView runs before
 * onSupportVisible. Turning invisible only resets the flag and calls no hook.
 */
package com.torlelio.customermobile.ui.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxFragment;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Fragment base of the ui pages (the fragment-side counterpart of SupportActivity): an RxFragment
 * that tells its subclass when it becomes visible to the user. onSupportVisible runs each time it
 * becomes visible (activity created or resumed while shown, un-hidden, or made the current page of
 * a pager); the first time, onLazyInitView runs before it.
 */
public class BaseFragment2 extends RxFragment implements ISupportFragment {

    /**
     * The last visibility sent out; it keeps repeated signals from calling the hooks twice.
     */
    private boolean isSupportVisible;
    private boolean isFirstVisible = true;
    /**
     * Kept from onActivityCreated so onLazyInitView can get it even if first visibility comes
     * later, from a pager.
     */
    private Bundle savedInstanceState;

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // If the fragment is hidden or not the current pager page here, first visibility waits for
        // onHiddenChanged or setUserVisibleHint while resumed.
        if (isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first visibility comes only from onActivityCreated or the hint and hidden callbacks,
        // so after the first showing, a resume visibly reshown calls only onSupportVisible.
        if (!isFirstVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calls made while the fragment is not resumed are ignored; onResume picks up the current
        // state later.
        if (isResumed()) {
            dispatchSupportVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser);
        }
    }

    private boolean isShownToUser() {
        return !isHidden() && getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        // Example: visible true after pause→resume goes false→true and runs onSupportVisible; a
        // second true in a row returns here.
        if (visible == isSupportVisible) {
            return;
        }
        isSupportVisible = visible;
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                // Runs once for the fragment's life, with the bundle saved in onActivityCreated.
                onLazyInitView(savedInstanceState);
            }
            onSupportVisible();
        }
    }
}

/*
 * Activity base that hands touch dispatch, back presses, pop, lifecycle calls and fragment
 * animators to a single fragmentation SupportActivityDelegate created with the activity. The
 * delegate is created at construction, so it already exists when onCreate forwards to it.
 */
package com.torlelio.customermobile.ui.base;

import android.os.Bundle;
import android.view.MotionEvent;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.SupportHelper;

/**
 * @description: 基类Activity
 */

public class SupportActivity extends RxAppCompatActivity implements me.yokeyword.fragmentation.ISupportActivity {

    final me.yokeyword.fragmentation.SupportActivityDelegate delegate = new me.yokeyword.fragmentation.SupportActivityDelegate(this);

    public <T extends me.yokeyword.fragmentation.ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate looks first; the event reaches normal dispatch only when the delegate
        // returns false.
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressedSupport() {
        delegate.onBackPressedSupport();
    }

    public void pop() {
        delegate.pop();
    }

    /**
     * Declared final, so subclasses change back handling through onBackPressedSupport, as
     * ArticleWebActivity does.
     */
    @Override
    public final void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before super.onDestroy, the reverse of onCreate, where super
        // runs first.
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    public me.yokeyword.fragmentation.SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }
}

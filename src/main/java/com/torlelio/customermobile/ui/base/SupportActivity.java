package com.torlelio.customermobile.ui.base;

import android.os.Bundle;
import android.view.MotionEvent;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.g;

/**
 * @description: 基类Activity
 */

public class SupportActivity extends RxAppCompatActivity implements me.yokeyword.fragmentation.b_2 {

    final me.yokeyword.fragmentation.e delegate = new me.yokeyword.fragmentation.e(this);

    public <T extends me.yokeyword.fragmentation.c_2> T findFragment(Class<T> fragmentClass) {
        return g.a(e(), fragmentClass);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return delegate.a(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void n() {
        delegate.f();
    }

    @Override
    public final void onBackPressed() {
        delegate.e();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.a(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        delegate.g();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.b(savedInstanceState);
    }

    @Override
    public me.yokeyword.fragmentation.e w() {
        return delegate;
    }

    @Override
    public FragmentAnimator x() {
        return delegate.b();
    }

    @Override
    public FragmentAnimator y() {
        return delegate.c();
    }
}

/*
 * Feeds a pager from a list of fragments that the caller builds: page n is fragments.get(n), and
 * the page count is the list size.
 */
package com.torlelio.customermobile.ui.proxy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torlelio.customermobile.ui.base.BaseFragment;

import java.util.List;

/**
 * One page per proxy order list fragment, in the order given.
 */
public class ProxyOrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is stored as given, so getItem returns the caller's own fragment instances.
     */
    private List<BaseFragment> fragments;

    public ProxyOrderPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

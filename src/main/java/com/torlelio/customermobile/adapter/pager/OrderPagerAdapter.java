/*
 * A tab pager whose pages are the given fragments, in list order, and whose tab labels come from
 * the matching entries of titles. FragmentPagerAdapter calls getItem and getPageTitle with the
 * same page index.
 */
package com.torlelio.customermobile.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, page i titled with titles[i].
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as the caller's list, so its size is the page count.
     */
    private List<Fragment> fragments;

    /**
     * Must hold at least as many entries as fragments; a shorter list makes getPageTitle throw
     * IndexOutOfBoundsException for the extra pages.
     */
    private List<String> titles;

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

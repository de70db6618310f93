/*
 * Adds nothing to MyViewPagerAdapter; it passes the list of page views straight to it.
 */
package com.torlelio.customermobile.adapter;

import android.view.View;

import java.util.List;

/**
 * Pager adapter over the fixed list of tab pages, one page per view.
 */
public class TabPagerAdapter extends MyViewPagerAdapter {

    public TabPagerAdapter(List<View> views) {
        super(views);
    }
}

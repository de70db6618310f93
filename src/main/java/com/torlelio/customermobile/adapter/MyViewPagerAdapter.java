/*
 * Shows a fixed list of prebuilt views in a ViewPager, using each View both as its page and as the
 * key object the pager tracks, which is why isViewFromObject compares identity.
 */
package com.torlelio.customermobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of views, one page per view.
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public MyViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added as it is, and addView throws if the view still has a parent.
        // destroyItem removes it from the container while the list keeps it, so the same view can
        // be added again later.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

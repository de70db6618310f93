/*
 * Pager adapter over a channel list; each page's fragment is made on demand from the channel at
 * that position. The channel's id is passed as menuId, and whether a context is present picks an
 * article list with pageId or a live list. As a FragmentStatePagerAdapter it may destroy pages
 * away from the current one and recreate them later through getItem.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torlelio.customermobile.bean.ChannelListBean;
import com.torlelio.customermobile.ui.article.ArticleListFragment;
import com.torlelio.customermobile.ui.video.LiveListFragment;

import java.util.List;

/**
 * One page per channel, titled with the channel name. Built with a context it pages article
 * lists of the channel (menuId) under pageId; built without one it pages live lists of the
 * channel.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private int pageId;

    private List<ChannelListBean.ChannelBean> channels;

    public ChannelPagerAdapter(FragmentManager fm, Context context, int pageId, List<ChannelListBean.ChannelBean> channels) {
        super(fm);
        this.context = context;
        this.pageId = pageId;
        this.channels = channels;
    }

    public ChannelPagerAdapter(FragmentManager fm, int pageId, List<ChannelListBean.ChannelBean> channels) {
        // Passes a null context, which makes getItem build live list pages.
        this(fm, null, pageId, channels);
    }

    @Override
    public Fragment getItem(int position) {
        int menuId = channels.get(position).getId();
        // The context is only tested for null here; it does not reach the fragments.
        if (context != null) {
            return ArticleListFragment.newInstance(menuId, pageId);
        }
        return LiveListFragment.newInstance(menuId);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem and getPageTitle are never asked for a
        // position in it.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }
}

/*
 * Shows channels as swipeable pages under a sliding tab strip, preselecting the channel passed in
 * at launch. loadData reads the channel id from the intent and asks the presenter for the channel
 * list. The presenter answers through showChannels, which builds the pager adapter, picks the
 * starting page and only then attaches the tab strip. A toast reports a missing or unsuccessful
 * response. Swipe-back follows the pager, so it is on only while the first page is showing.
 */
package com.torlelio.customermobile.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.ChannelListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.ChannelPagerAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.video.contract.ChannelListContract;
import com.torlelio.customermobile.ui.video.presenter.ChannelListPresenter;
import com.torlelio.customermobile.widget.CustomViewPager;

public class LiveListActivity extends BaseActivity<ChannelListPresenter>
        implements ChannelListContract.ChannelListView {

    /**
     * Built afresh on each successful showChannels; null until the first one.
     */
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Id of the channel to preselect; 0 when the intent carried none.
     */
    private int channelId;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.SlidingTabLayout)
    SlidingTabLayout slidingTabLayout;

    /**
     * Passes the channel to preselect under "CHANNEL_ID"; loadData reads the same key, so the two
     * must stay in step.
     */
    public static void launch(Context context, int channelId) {
        Intent intent = new Intent(context, LiveListActivity.class);
        intent.putExtra("CHANNEL_ID", channelId);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvNavTitle)).setText(R.string.title_video);
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // swipe-back is only allowed on the first page
                swipeBackHelper.setSwipeBackEnable(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void showChannels(ChannelListBean resultBody) {
        // 0 means nothing to report; any other value is a string resource that is shown as a toast
        // at the end.
        int toast = 0;
        if (resultBody != null) {
            if (resultBody.getSuccess()) {
                pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), 0, resultBody.getList());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(2);
                // Picks the page whose channel id matches, or falls back to page 0 on the last
                // pass. E.g. ids [5, 7, 9] with channelId 9 select page 2, while channelId 4
                // reaches i == 2 with no match and selects page 0. An empty list sets no page.
                for (int i = 0; i < resultBody.getList().size(); i++) {
                    if (resultBody.getList().get(i).getId() == channelId) {
                        viewPager.setCurrentItem(i, true);
                        break;
                    } else if (i == resultBody.getList().size() - 1) {
                        viewPager.setCurrentItem(0, true);
                    }
                }
                // The tab strip reads its tabs from the pager's adapter, so it is attached only
                // after setAdapter.
                slidingTabLayout.setViewPager(viewPager);
            } else {
                toast = R.string.tip_xlistview_no_content;
            }
        } else {
            toast = R.string.text_nonet;
        }
        if (toast != 0) {
            showToast(getString(toast));
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list;
    }

    public void initListeners() {
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        // Stored before the request so the id is in place when showChannels compares against it.
        channelId = getIntent().getIntExtra("CHANNEL_ID", 0);
        presenter.loadChannelList();
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        onBackPressed();
    }
}

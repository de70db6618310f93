/*
 * Shows one pager page per live channel, with a scrolling row of radio-button tabs kept in step
 * with the pager. initViews wires the tab listener and asks the controller for channels. The
 * answer arrives as a ChannelListEvent on the main thread, which rebuilds tabs, titles and
 * fragments, installs a fresh adapter and then, after a short delay, jumps to the channel passed
 * in channelId. Tab checks move the pager and page changes call scrollToTab, so the two stay
 * aligned whichever one the user touches. EventBus registration in onCreate happens before the
 * layout is set and initViews requests channels, so the reply cannot arrive before the handler is
 * registered.
 */
package com.torlelio.customermobile.activity.live;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.pager.OrderPagerAdapter;
import com.torlelio.customermobile.activity.base.BaseFragmentActivity;
import com.torlelio.customermobile.event.ChannelListEvent;
import com.torlelio.customermobile.manager.bean.LiveController;
import com.torlelio.customermobile.model.VideoChannel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_live_fragment)
public class LiveFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{


    /**
     * Channel to open once the list arrives. It stays 0 when the launching intent carries no such
     * extra, and if no channel has this id the first tab stays selected.
     */
    @Extra
    int channelId;

    @ViewById
    HorizontalScrollView horizontalScrollView;

    @ViewById
    RadioGroup radioGroup;
    @ViewById
    ViewPager viewPager;

    @Bean
    LiveController liveController;

    /**
     * Replaced wholesale by each ChannelListEvent. The fragments and titles lists are
     * index-aligned with it, and the tab at index i has view id i.
     */
    private List<VideoChannel> channels;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    private OrderPagerAdapter pagerAdapter;


    /**
     * Checks the tab at position and scrolls the strip so the tab's centre sits at the screen
     * centre: with left 900, width 200 and a 1080-pixel screen, 900 + 100 − 540 = 460. Results
     * past either end, such as a negative value for an early tab, are held within the scroll range
     * by HorizontalScrollView. Checking the tab also runs the group listener, which asks the pager
     * for the page it is already on.
     */
    private void scrollToTab(int position) {
        // Position must be a valid child index. Callers pass either a pager position or an index
        // from the channel loop, and both stay within the tab count.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
        radioButton.setChecked(true);

        int left = radioButton.getLeft();
        int width = radioButton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        super.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int len = left + width / 2 - screenWidth / 2;
        horizontalScrollView.smoothScrollTo(len, 0);

    }

    private void setupPages(){

        // Creates one LiveChannelFragment per channel, handed the channel's id as its "channelId"
        // argument.
        for(int i=0;i<channels.size();i++) {

            Fragment page = LiveChannelFragment_.builder().arg("channelId",channels.get(i).getId()).build();
            fragments.add(page);
        }
        // Built after titles has been filled for the same channels, so page i gets the title of
        // tab i.
        pagerAdapter = new OrderPagerAdapter(
                getSupportFragmentManager(),fragments,titles);

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 15 pages on each side of the current one alive instead of destroying them as
        // the user swipes.
        viewPager.setOffscreenPageLimit(15);
    }

    @AfterViews
    protected void initViews() {
        super.enableBackButton();
        initTitle("名医直播");
        // Tab view ids equal their index, so the checked id is used directly as the page number.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(checkedId);
            }
        });
        // Page changes come back through onPageSelected to keep the tab strip in step.
        viewPager.setOnPageChangeListener(this);

        // The reply arrives asynchronously as a ChannelListEvent.
        liveController.loadChannels();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty list is ignored, which leaves any tabs and pages from an earlier event in place.
     */
    public void onEventMainThread(ChannelListEvent event) {
        channels = event.getChannels();
        if(channels.size()==0)
            return;

        titles.clear();
        // The pager adapter finds pages by position, so the old pages leave the fragment manager
        // too; else a new list would show them under the new tabs.
        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment page : fragments) {
                transaction.remove(page);
            }
            transaction.commitNowAllowingStateLoss();
        }
        // Pages, titles and tab views are rebuilt from scratch so that a repeated event does not
        // append a second set.
        fragments.clear();
        // The check is cleared before the buttons are removed, so no removed button stays the
        // checked id.
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout
                    .item_hospital_menu_tab, null);
            // The id doubles as the pager position read by the group listener.
            radioButton.setId(i);
            radioButton.setText(channels.get(i).getName());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams
                    .MATCH_PARENT);
            radioGroup.addView(radioButton, params);
            titles.add(channels.get(i).getName());
        }

        // Pages are set up only after the tabs exist, so the page count matches the tab count.
        setupPages();

        // Selects the first tab, and through the listener the first page, as the default before
        // the requested channel is looked up.
        radioGroup.check(0);
        //选中传入的频道
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i=0;i<channels.size();i++){
                    if(channelId == channels.get(i).getId()){
                        viewPager.setCurrentItem(i);
                        scrollToTab(i);
                        return;
                    }
                }
            }
        },200);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the strip centred on the selected tab whether the change came from a swipe or a tap.
     */
    @Override
    public void onPageSelected(int position) {
        scrollToTab(position);
    }
}

/*
 * Hosts a strip of article channel tabs above a swipeable pager, plus a search box prefilled with
 * a randomly chosen tip title. launch puts a page id and a tip list into the intent. loadData
 * reads them back and asks the presenter for channels. The presenter answers through showChannels,
 * which builds the pager from the channel list and links the tab strip to the pager. Swipe-back
 * for the whole activity is enabled only on the first page.
 */
package com.torlelio.customermobile.ui.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.search.SearchHospitalFAQActivity_;
import com.torlelio.customermobile.bean.ChannelListBean;
import com.torlelio.customermobile.bean.TipsArticleBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.ChannelPagerAdapter;
import com.torlelio.customermobile.ui.article.contract.ArticleListContract.ArticleListView;
import com.torlelio.customermobile.ui.article.presenter.ArticleListPresenter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ArticleListActivity extends BaseActivity<ArticleListPresenter> implements ArticleListView {

    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.SlidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.tvSearch)
    TextView tvSearch;

    private int pageId;
    private ChannelPagerAdapter adapter;
    private ArrayList<TipsArticleBean> tipsList;

    /**
     * tips must be an ArrayList or null, because it is cast to ArrayList so that it can travel in
     * the intent as a Serializable.
     */
    public static void launch(Context context, int pageId, List<TipsArticleBean> tips){
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("PAGE_ID", pageId);
        intent.putExtra("TIPS", (ArrayList) tips);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 turns swipe-back on and every other page turns it off, so horizontal
                // swipes on later pages move the pager instead of closing the screen.
                if (i == 0) {
                    swipeBackHelper.setSwipeBackEnable(true);
                } else {
                    swipeBackHelper.setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void showChannels(ChannelListBean bean) {
        // Starts as the no-network text, which is used when bean is null. A bean that reports
        // failure switches it to the no-content text.
        String message = getString(R.string.text_nonet);
        if (bean != null) {
            if (bean.getSuccess()) {
                adapter = new ChannelPagerAdapter(getSupportFragmentManager(), context, pageId, bean.getList());
                viewPager.setAdapter(adapter);
                // Keeps two pages on each side of the current page alive while the user swipes.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setCurrentItem(0, true);
                // This must come after setAdapter, because the tab strip takes its tabs from the
                // pager's adapter.
                slidingTabLayout.setViewPager(viewPager);
                return;
            } else {
                message = getString(R.string.tip_xlistview_no_content);
            }
        }
        showToast(message);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        // Falls back to 0 when the PAGE_ID extra is missing.
        this.pageId = getIntent().getIntExtra("PAGE_ID", 0);
        tipsList = (ArrayList<TipsArticleBean>) getIntent().getSerializableExtra("TIPS");
        presenter.loadChannels();
        // Channels are requested before this check, so a missing or empty tip list only leaves the
        // search text at its layout default.
        if (tipsList == null || tipsList.isEmpty()) {
            return;
        }
        int count = tipsList.size();
        Random random = new Random();
        // Math.abs keeps the index from being negative. For example, with 5 tips a nextInt of -12
        // becomes 12, and 12 % 5 picks the tip at index 2.
        String tips = tipsList.get(Math.abs(random.nextInt()) % count).getTitle();
        tvSearch.setText(tips);
    }

    @Override
    public void reload() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        onBackPressed();
    }

    @OnClick(R.id.layoutSearch)
    protected void onSearchClick() {
        // The tip shown in the box, trimmed, becomes the search screen's hint.
        SearchHospitalFAQActivity_.intent(this).setSearchHint(tvSearch.getText().toString().trim()).start();
    }
}

/*
 * Fragment form of the article channel tabs: a tab strip above a pager of channels, plus a search
 * box hinted with a random tip title. loadData starts two independent presenter requests, one for
 * channels and one for tips. Their answers arrive in showChannels and showTips, in either order.
 * Here the pager uses the child fragment manager and page id 0, and the tips come from the
 * presenter rather than from the launch arguments.
 */
package com.torlelio.customermobile.ui.article;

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
import com.torlelio.customermobile.bean.TipsArticleListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.ChannelPagerAdapter;
import com.torlelio.customermobile.ui.article.contract.ArticleTabContract.ArticleTabView;
import com.torlelio.customermobile.ui.article.presenter.ArticleTabPresenter;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.widget.CustomViewPager;

import java.util.List;
import java.util.Random;

public class ArticleTabFragment extends BaseFragment<ArticleTabPresenter> implements ArticleTabView {

    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.SlidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.tvSearch)
    TextView tvSearch;

    /**
     * Index of the page most recently selected in the pager.
     */
    private int currentPosition;
    private ChannelPagerAdapter adapter;
    private List<TipsArticleBean> tipsList;

    public static ArticleTabFragment newInstance() {
        Bundle args = new Bundle();
        ArticleTabFragment fragment = new ArticleTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                  currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void showChannels(ChannelListBean bean) {
        // Starts as the no-network text, used when bean is null. A bean that reports failure
        // switches it to the no-content text.
        String message = getString(R.string.text_nonet);
        if (bean != null) {
            if (bean.getSuccess()) {
                // Using the child fragment manager ties the channel pages to this fragment's
                // lifecycle rather than the host activity's.
                adapter = new ChannelPagerAdapter(getChildFragmentManager(), getActivity(), 0, bean.getList());
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(2);
                viewPager.setCurrentItem(0, true);
                slidingTabLayout.setViewPager(viewPager);
                return;
            } else {
                message = getString(R.string.tip_xlistview_no_content);
            }
        }
        showToast(message);
    }

    @Override
    public void showTips(TipsArticleListBean bean) {
        // With no tips, the search text keeps its layout default.
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            return;
        }
        tipsList = bean.getList();
        if (tipsList == null || tipsList.isEmpty()) {
            return;
        }
        int count = tipsList.size();
        Random random = new Random();
        // Picks a tip at random. For example, with 3 tips a nextInt of 7 gives 7 % 3, which is
        // index 1.
        String tips = tipsList.get(Math.abs(random.nextInt()) % count).getTitle();
        tvSearch.setText(tips);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void loadData() {
        presenter.loadChannels();
        presenter.loadTips();
    }

    @OnClick(R.id.layoutSearch)
    protected void onSearchClick() {
        // Opens the search screen with the tip shown in the box, trimmed, as its hint.
        SearchHospitalFAQActivity_.intent(getActivity()).setSearchHint(tvSearch.getText().toString().trim()).start();
    }

}

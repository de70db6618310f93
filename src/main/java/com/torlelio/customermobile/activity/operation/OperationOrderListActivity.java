/*
 * Lists surgery orders on three pages, pending payment, paid and all, each an OrderListFragment
 * told its page by an int flag. A TabFullBarView and a ViewPager are kept in step: a tab click
 * moves the pager, and a page change highlights the matching tab.
 */
package com.torlelio.customermobile.activity.operation;

import android.app.Fragment;
import android.support.v4.view.ViewPager;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.FragmentListPagerAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.fragment.OrderListFragment;
import com.torlelio.customermobile.fragment.OrderListFragmentBuilder;
import com.torlelio.customermobile.views.widget.TabFullBarView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_operation_order_list)
public class OperationOrderListActivity extends BaseActivity implements TabFullBarView.OnTabClickListener {


    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Filled by addFragments; index i in this list is pager page i and tab i.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    //导航栏
    @ViewById(R.id.viewPager)
    ViewPager viewPager;

    //选项
    @ViewById(R.id.tab_bar)
    TabFullBarView tabBar;

    //动态添加fragment
    private void addFragments() {
        // Flags 0, 1, 2 must follow the title order in buildTabTitles, because a tab position is
        // used directly as a pager page.
        fragments.add(createFragment(0));
        fragments.add(createFragment(1));
        fragments.add(createFragment(2));
    }

    private OrderListFragment createFragment(final int tabFlag) {
        // The flag is stored under the key "tapFlag", which the fragment side has to read.
        OrderListFragment fragment = OrderListFragmentBuilder.builder().arg("tapFlag", tabFlag).build();
        return fragment;
    }

    private List<String> buildTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("待支付");
        titles.add("已支付");
        titles.add("全部");
        return titles;
    }


    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("名医手术订单");
        tabBar.setTabTitles(buildTabTitles());
        tabBar.setOnTabClickListener(this);

        addFragments();
        // The fragments are added before the adapter is built, so the adapter starts with all
        // three pages.
        pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // The listener field is initialized when the object is constructed, before initViews runs,
        // so it is non-null here.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }


    @Override
    public void onTabClick(int position) {
        viewPager.setCurrentItem(position);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab bar in sync for swipes as well as for tab taps.
            tabBar.setCurrentTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };
}

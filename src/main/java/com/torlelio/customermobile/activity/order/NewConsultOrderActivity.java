/*
 * Shows consult orders in three swipeable pages, each a ConsultOrderFragment built with a
 * different distanceType argument, under a TabFullBarView whose titles line up with the pages by
 * index. Once the views are bound, setupViews fills in the tab titles and the fragment list, hands
 * the list to a FragmentListPagerAdapter and installs listeners in both directions. Swiping to a
 * page selects the matching tab, and tapping a tab moves the pager. Neither listener checks the
 * other, so the title list and the fragment list must keep the same length and order to stay in
 * sync.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Fragment;
import android.support.v4.view.ViewPager;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.FragmentListPagerAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.fragment.ConsultOrderFragment;
import com.torlelio.customermobile.fragment.ConsultOrderFragmentBuilder;
import com.torlelio.customermobile.views.widget.TabFullBarView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.new_consult_order_layout)
public class NewConsultOrderActivity extends BaseActivity implements TabFullBarView.OnTabClickListener {

    @ViewById(R.id.viewPager) ViewPager viewPager;

    @ViewById(R.id.tab_bar) TabFullBarView tabBar;

    private List<Fragment> fragments = new ArrayList<>();

    private FragmentListPagerAdapter adapter;

    private ConsultOrderFragment createFragment(String distanceType) {
        return ConsultOrderFragmentBuilder.builder().arg("distanceType", distanceType).build();
    }

    /**
     * The order of these calls fixes each page's index: position 0 gets "1", position 1 gets "4"
     * and position 2 gets the empty string, matching the three titles at the same positions in
     * createTabTitles.
     */
    private void initFragments() {
        fragments.add(createFragment("1")); // 未完成
        fragments.add(createFragment("4")); // 未评价
        fragments.add(createFragment("")); // 全部
    }

    private List<String> createTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("未完成");
        titles.add("未评价");
        titles.add("全部");
        return titles;
    }

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle(R.string.title_consult_order);

        tabBar.setTabTitles(createTabTitles());
        tabBar.setOnTabClickListener(this);

        initFragments();
        adapter = new FragmentListPagerAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * This field is initialised when the instance is constructed, so it already exists when
     * setupViews registers it. Only onPageSelected acts: after a swipe to page 2, for example, the
     * third tab is highlighted.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            tabBar.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * The tab position is used directly as the pager index, so it must fall within the three
     * pages, 0 to 2.
     */
    @Override
    public void onTabClick(int position) {
        viewPager.setCurrentItem(position);
    }
}

/*
 * Shows the user's orders as five swipeable pages under a row of five tab labels. setupPager
 * builds one fragment per page, each differing only in its "distinctType" argument, and passes
 * them with their titles to the pager adapter. Tapping a tab layout moves the pager, and every
 * page change recolours the labels through highlightTab. The tabPosition extra chooses the
 * starting page.
 */
package com.torlelio.customermobile.activity.usercenter.order;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.pager.OrderPagerAdapter;
import com.torlelio.customermobile.activity.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_list)
public class OrderFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    @ViewById ViewPager viewPager;
    @ViewById(R.id.tvTab_0) TextView tab0Label;
    @ViewById(R.id.tvTab_1) TextView tab1Label;
    @ViewById(R.id.tvTab_2) TextView tab2Label;
    @ViewById(R.id.tvTab_3) TextView tab3Label;
    @ViewById(R.id.tvTab_4) TextView tab4Label;
    @Extra int tabPosition;

    private OrderPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * All five labels are reset to the plain colour first, so only one stays highlighted; a
     * position outside 0–4 returns after the reset and leaves none highlighted.
     */
    private void highlightTab(int position) {
        tab0Label.setTextColor(getResources().getColor(R.color.black_2));
        tab1Label.setTextColor(getResources().getColor(R.color.black_2));
        tab2Label.setTextColor(getResources().getColor(R.color.black_2));
        tab3Label.setTextColor(getResources().getColor(R.color.black_2));
        tab4Label.setTextColor(getResources().getColor(R.color.black_2));
        TextView selectedTab = null;
        switch (position) {
            case 0:
                selectedTab = tab0Label;
                break;
            case 1:
                selectedTab = tab1Label;
                break;
            case 2:
                selectedTab = tab2Label;
                break;
            case 3:
                selectedTab = tab3Label;
                break;
            case 4:
                selectedTab = tab4Label;
                break;
            default:
                return;
        }
        selectedTab.setTextColor(getResources().getColor(R.color.green_v2));
    }

    @AfterViews
    protected void setupPager() {
        enableBackButton();
        initTitle("订单列表");

        OrderFragmentFactory.Builder builder;

        // Pages follow insertion order: index 0 gets distinctType 5, 1 gets 6, 2 gets 1, 3 gets 4
        // and 4 gets 0. fragments and titles are filled in step and must keep the same order as
        // the tab labels and the selectTab indices.
        builder = OrderFragmentFactory.builder();
        fragments.add(builder.arg("distinctType", 5).build());
        titles.add("待付款");

        builder = OrderFragmentFactory.builder();
        fragments.add(builder.arg("distinctType", 6).build());
        titles.add("号源申请中");

        builder = OrderFragmentFactory.builder();
        fragments.add(builder.arg("distinctType", 1).build());
        titles.add("待就诊");


        builder = OrderFragmentFactory.builder();
        fragments.add(builder.arg("distinctType", 4).build());
        titles.add("待评价");

        builder = OrderFragmentFactory.builder();
        fragments.add(builder.arg("distinctType", 0).build());
        titles.add("全部");


        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Two pages on each side stay alive: from page 2 all five are kept, from page 0 only pages
        // 0 to 2.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        // Page 0 is coloured directly because the pager starts there without a selection change;
        // for another start page the code moves the pager and calls highlightTab itself.
        tab0Label.setTextColor(getResources().getColor(R.color.green_v2));

        if (tabPosition != 0) {
            viewPager.setCurrentItem(tabPosition);
            highlightTab(tabPosition);
        }
    }

    @Click(R.id.layoutTab_0)
    protected void selectTab0(){
        viewPager.setCurrentItem(0);
    }

    @Click(R.id.layoutTab_1)
    protected void selectTab1(){
        viewPager.setCurrentItem(1);
    }

    @Click(R.id.layoutTab_2)
    protected void selectTab2(){
        viewPager.setCurrentItem(2);
    }

    @Click(R.id.layoutTab_3)
    protected void selectTab3(){
        viewPager.setCurrentItem(3);
    }

    @Click(R.id.layoutTab_4)
    protected void selectTab4(){
        viewPager.setCurrentItem(4);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is the only pager callback with work; scroll progress and state changes are
        // ignored.
        highlightTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

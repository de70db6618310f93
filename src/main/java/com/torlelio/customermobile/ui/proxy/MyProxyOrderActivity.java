/*
 * Shows the proxy's orders in four swipeable pages with a tab row above them. loadData reads the
 * starting tab from the tabPosition extra, builds one ProxyOrderFragments page per tab and opens
 * that page. Swipes reach selectTab through onPageSelected, and tab clicks move the pager, so the
 * highlighted tab follows the visible page.
 */
package com.torlelio.customermobile.ui.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.ui.proxy.adapter.ProxyOrderPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代理的订单
 */
public class MyProxyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * tabPosition is a page index from 0 to 3; callers in MyProxyActivity pass 0 for 全部 up to 3
     * for 已结算.
     */
    public static void start(Context context, int tabPosition) {
        Intent intent = new Intent(context, MyProxyOrderActivity.class);
        intent.putExtra("tabPosition", tabPosition);
        context.startActivity(intent);
    }

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tvTab_0)
    TextView tvTab_0;
    @BindView(R.id.tvTab_1)
    TextView tvTab_1;
    @BindView(R.id.tvTab_2)
    TextView tvTab_2;
    @BindView(R.id.tvTab_3)
    TextView tvTab_3;

    private ProxyOrderPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    private int tabPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_proxy_order;
    }

    /**
     * Returns false; inject below is empty and no presenter is referenced in this class.
     */
    public boolean usesPresenter() {
        return false;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("我的订单");

    }

    @Override
    public void loadData() {
        // Without an intent the pager gets no adapter and selectTab is not called.
        if (getIntent() == null) {
            return;
        }
        tabPosition = getIntent().getIntExtra("tabPosition", 0);

        // Page index and fragment argument differ: pages 0 to 3 get 3, 0, 2 and 1, so a change to
        // either side needs the other checked; the titles list follows page order.
        fragments.add(ProxyOrderFragments.newInstance(3));
        tabTitles.add("全部");
        fragments.add(ProxyOrderFragments.newInstance(0));
        tabTitles.add("待结算");
        fragments.add(ProxyOrderFragments.newInstance(2));
        tabTitles.add("结算中");
        fragments.add(ProxyOrderFragments.newInstance(1));
        tabTitles.add("已结算");

        pagerAdapter = new ProxyOrderPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is above the 3 neighbours any page can have, so all four fragments stay
        // created once the pager is set up.
        viewPager.setOffscreenPageLimit(4);
        // The listener is attached only after this jump, so the starting tab is highlighted by the
        // explicit selectTab call below rather than by onPageSelected.
        viewPager.setCurrentItem(tabPosition, true);

        viewPager.setOnPageChangeListener(this);
        tvTab_0.setTextColor(getResources().getColor(R.color.green_v2));
        selectTab(tabPosition);
    }

    @Override
    public void inject(ActivityModule activityModule) {
    }

    @Override
    public void reload() {
    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Moving the pager fires onPageSelected, which recolors the tabs.
     */
    @OnClick
    protected void onTabClick_0() {
        viewPager.setCurrentItem(0);
    }

    @OnClick
    protected void onTabClick_1() {
        viewPager.setCurrentItem(1);
    }

    @OnClick
    protected void onTabClick_2() {
        viewPager.setCurrentItem(2);
    }

    @OnClick
    protected void onTabClick_3() {
        viewPager.setCurrentItem(3);
    }

    /**
     * Resets all four tabs to black_2, then colors only the one at position green_v2; a position
     * outside 0 to 3 leaves every tab black_2.
     */
    private void selectTab(int position) {
        tvTab_0.setTextColor(getResources().getColor(R.color.black_2));
        tvTab_1.setTextColor(getResources().getColor(R.color.black_2));
        tvTab_2.setTextColor(getResources().getColor(R.color.black_2));
        tvTab_3.setTextColor(getResources().getColor(R.color.black_2));
        switch (position) {
            case 0:
                tvTab_0.setTextColor(getResources().getColor(R.color.green_v2));
                break;
            case 1:
                tvTab_1.setTextColor(getResources().getColor(R.color.green_v2));
                break;
            case 2:
                tvTab_2.setTextColor(getResources().getColor(R.color.green_v2));
                break;
            case 3:
                tvTab_3.setTextColor(getResources().getColor(R.color.green_v2));
                break;
            default:

        }
    }
}

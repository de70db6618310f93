/*
 * Shows orders in four tabs, one fragment page each. start passes the initial tab as an int extra.
 * loadData builds each page with its own distinctType argument, sets the tab captions from the
 * same titles list, attaches the pager adapter and jumps to the chosen tab. Tab highlighting
 * follows the page from both directions: a tab click recolours the tabs and moves the pager, and a
 * swipe reaches onPageSelected, which recolours them. loadData writes to the bound tab views and
 * pager, so it needs the bindings in place.
 */
package com.torlelio.customermobile.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.usercenter.order.OrderFragmentFactory;
import com.torlelio.customermobile.adapter.pager.OrderPagerAdapter;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Tab from the intent or from the last tab click; swipes recolour the tabs without updating
     * this field.
     */
    private int position;
    /**
     * fragments and titles are parallel lists: index i is page i, its caption and tab tvTab_i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private OrderPagerAdapter adapter;

    @BindView(R.id.tvTab_0)
    TextView tvTab_0;
    @BindView(R.id.tvTab_1)
    TextView tvTab_1;
    @BindView(R.id.tvTab_2)
    TextView tvTab_2;
    @BindView(R.id.tvTab_3)
    TextView tvTab_3;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;

    /**
     * loadData reads this back under the same "POSITION" key and uses 0 when the extra is absent.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("POSITION", position);
        context.startActivity(intent);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list_;
    }

    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        tvNavTitle.setText("订单列表");
        // Added to the pager's listener list, so it runs alongside the single listener set in
        // loadData on every page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            // swipe back is only allowed on the first page
            swipeBackHelper.setSwipeBackEnable(position == 0);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {
        // With no intent, no pages are built and the pager is left without an adapter.
        if (getIntent() == null) {
            return;
        }
        position = getIntent().getIntExtra("POSITION", 0);
        /**
         * 添加页面
         */
        fragments.add(OrderFragmentFactory.builder().arg("distinctType",6).build());
        // Each title is added right after its page so both lists stay index-aligned; the
        // distinctType values go to the pages unchanged and their add order fixes the tab order.
        titles.add("号源申请中");
        fragments.add(OrderFragmentFactory.builder().arg("distinctType",5).build());
        titles.add("待付款");
        fragments.add(OrderFragmentFactory.builder().arg("distinctType",1).build());
        titles.add("待就诊");
        fragments.add(OrderFragmentFactory.builder().arg("distinctType",0).build());
        titles.add("全部");
        // Captions are read by index, so indices 0 to 3 here must match the order of the adds
        // above.
        tvTab_0.setText(titles.get(0));
        tvTab_1.setText(titles.get(1));
        tvTab_2.setText(titles.get(2));
        tvTab_3.setText(titles.get(3));
        adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit of 4 covers more than the three other pages, so all four fragments stay alive
        // once created and switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(position, true);
        // setOnPageChangeListener holds one listener apart from those added with
        // addOnPageChangeListener, so the swipe-back listener from initViews stays in place.
        viewPager.setOnPageChangeListener(this);
        // Called directly because setCurrentItem ran before this activity was registered as a
        // listener, so its onPageSelected did not fire for the first page.
        updateTabColors(position);
    }

    public void initListeners() {

    }

    /**
     * 恢复TAB为未选中状态，再选中当前TAB
     */
    private void updateTabColors(int postion) {
        tvTab_0.setTextColor(getResources().getColor(R.color.black_2));
        tvTab_1.setTextColor(getResources().getColor(R.color.black_2));
        tvTab_2.setTextColor(getResources().getColor(R.color.black_2));
        tvTab_3.setTextColor(getResources().getColor(R.color.black_2));
        // A postion outside 0 to 3 matches no case, so every tab stays in the reset colour.
        switch (postion) {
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
        }
    }

    @Override
    public void inject(ActivityModule module) {

    }

    @OnClick({R.id.btnNavLeft})
    protected void onNavLeftClick() {
        onBackPressed();
    }

    /**
     * Each tab handler records position and recolours before moving the pager; when the page
     * actually changes, onPageSelected sets the same colours again.
     */
    @OnClick({R.id.tvTab_0})
    protected void onTabClick_0() {
        position = 0;
        updateTabColors(position);
        viewPager.setCurrentItem(position, true);
    }

    @OnClick({R.id.tvTab_1})
    protected void onTabClick_1() {
        position = 1;
        updateTabColors(position);
        viewPager.setCurrentItem(position, true);
    }

    @OnClick({R.id.tvTab_2})
    protected void onTabClick_2() {
        position = 2;
        updateTabColors(position);
        viewPager.setCurrentItem(position, true);
    }

    @OnClick({R.id.tvTab_3})
    protected void onTabClick_3() {
        position = 3;
        updateTabColors(position);
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes and for tab-driven moves, so the highlight follows the page actually
        // shown.
        updateTabColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

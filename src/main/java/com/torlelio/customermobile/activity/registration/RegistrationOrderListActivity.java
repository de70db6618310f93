/*
 * Shows the user's registration orders in two swipeable tabs, each a paged pull-to-refresh list,
 * and opens an order's detail screen when a row is tapped. Both tabs send requests through the
 * same RegistrationTask and get their replies as GetRegistrationOrderEvent on the main thread.
 * statusType decides which tab a reply belongs to, and each adapter's loading-more flag marks that
 * tab's pending request. init builds the pager and both lists and loads the first tab; the second
 * tab loads when it is first selected. Each tab keeps its own page counter and order list, which
 * grow one batch at a time.
 */
package com.torlelio.customermobile.activity.registration;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.adapter.RegistrationOrderListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.GetRegistrationOrderEvent;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 挂号订单列表
 */

@EActivity(R.layout.activity_registration_order_list)
public class RegistrationOrderListActivity extends BaseActivity {

    /**
     * Holds the two tab content views in order: index 0 is the first tab, index 1 the second.
     */
    @ViewById
    ViewPager viewPager;

    @ViewById
    TextView tvTab_0;
    @ViewById
    View viewIndex_0;
    @ViewById
    TextView tvTab_1;
    @ViewById
    View viewIndex_1;

    /**
     * Kept in step with the pager both by tab clicks and by onPageSelected.
     */
    private int currentIndex = 0;//当前是第几个Tab
    private ArrayList<View> pageListViews;//ViewPager页面集合

    private View tabViewFirst;//第一个Tab内容界面
    private View tabViewSecond;//第二个Tab内容界面

    private View emptyViewFirst;
    private View emptyViewSecond;
    private CommonRefreshableListView listViewFirst;//第一个Tab内容列表
    private CommonRefreshableListView listViewSecond;//第二个Tab内容列表

    private RegistrationOrderListAdapter adapterFirst;
    private RegistrationOrderListAdapter adapterSecond;

    /**
     * Null until the tab's first reply. After that the same list is cleared on full loads and
     * extended by later batches.
     */
    private List<RegistrationOrder> orderListFirst;//第一个列表List
    private List<RegistrationOrder> orderListSecond;//第二个列表List

    /**
     * Next page to request for the first tab. A full load resets it to 1 and each received batch
     * adds one: after pages 1 and 2 arrive it is 3.
     */
    private int pageFirst; //已加载第一个列表页数
    /**
     * Follows the same rule for the second tab; a full load resets it to 1 as well.
     */
    private int pageSecond = 1;//已加载第二个列表页数，初始加载第一页

    /**
     * One field serves both tabs. The response event carries no tab marker, so onEventMainThread
     * routes it by the last type requested. Only one tab's request is outstanding at a time; the
     * other tab's request waits until that reply arrives.
     */
    private int statusType = 1;//请求的订单状态：1对应第一个Tab，2对应第二个Tab

    @Bean
    RegistrationTask registrationTask;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_register_order);

        initViewPager();
        initFirstTabContentView();
        initSecondTabContentView();
        updateIndexTab();
        loadFirstTabData(false, false);
    }

    /**
     * The right-hand nav button opens the scramble registration list.
     */
    @Click(R.id.tvNavRight)
    protected void onNavRightClick() {
        ScrambleRegistrationListActivity_.intent(this).start();
    }

    @Click(R.id.layoutFirstTab)
    protected void onLayoutFirstTabClick() {
        // Clicking the tab that is already selected does nothing.
        if (currentIndex != 0) {
            currentIndex = 0;
            viewPager.setCurrentItem(currentIndex);
            updateIndexTab();
        }
    }

    @Click(R.id.layoutSecondTab)
    protected void onLayoutSecondTabClick() {
        if (currentIndex != 1) {
            currentIndex = 1;
            viewPager.setCurrentItem(currentIndex);
            updateIndexTab();
        }
    }


    /**
     * 初始化，将两个 Tab 添加到 ViewPager 管理的 List 中
     */
    private void initViewPager() {
        pageListViews = new ArrayList<View>();
        //将两个View添加到ViewPager中
        LayoutInflater li = getLayoutInflater();
        // Both tabs inflate the same layout with no parent, and each empty tip is looked up inside
        // its own tab view.
        tabViewFirst = li.inflate(R.layout.layout_order_history_tab_content, null);
        tabViewSecond = li.inflate(R.layout.layout_order_history_tab_content, null);
        emptyViewFirst = tabViewFirst.findViewById(R.id.layoutEmptyTip);
        emptyViewSecond = tabViewSecond.findViewById(R.id.layoutEmptyTip);
        pageListViews.add(tabViewFirst);//将第一个Tab添加到界面
        pageListViews.add(tabViewSecond);//将第二个Tab添加到界面
        viewPager.setAdapter(new MyViewPagerAdapter(pageListViews));
        viewPager.setCurrentItem(currentIndex);
        // Swipes go to MyOnPageChangeListener, which keeps currentIndex and the tab headers in
        // step and starts loads for empty tabs.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * 更新Tab状态 - 标题和指示条
     */
    private void updateIndexTab() {
        //第一个View
        tvTab_0.setTextColor((currentIndex == 0) ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_0.setVisibility((currentIndex == 0) ? View.VISIBLE : View.GONE);
        //第二个View
        tvTab_1.setTextColor((currentIndex == 1) ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_1.setVisibility((currentIndex == 1) ? View.VISIBLE : View.GONE);
    }


    /**
     * 初始化第一个页面中内容
     */
    private void initFirstTabContentView() {
        // The parameter order here is (isLoadingMore, isRefreshing), the reverse of the fragment's
        // loadData. Pull-down passes (false, true) and pull-up passes (true, false).
        listViewFirst = new CommonRefreshableListView(tabViewFirst, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadFirstTabData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            public void onRefresh() {
                //下拉刷新
                loadFirstTabData(false, true);
            }

            public void onLoadMore() {
                //上拉加载更多
                loadFirstTabData(true, false);
            }
        });

        //设置上下拉加载
        listViewFirst.getListView().setRefreshEnabled(true);
        listViewFirst.getListView().setLoadMoreEnabled(true);
        listViewFirst.getListView().setDividerHeight(0);

        adapterFirst = new RegistrationOrderListAdapter(this);
        listViewFirst.getListView().setAdapter(adapterFirst);
        listViewFirst.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position is shifted back by one before lookup, so the row at position
                // 1 opens the first order; items that are not orders are ignored.
                Object obj = adapterView.getItemAtPosition(position - 1);
                if (obj instanceof RegistrationOrder) {
                    RegistrationOrder order = (RegistrationOrder) obj;
                    RegistrationOrderDetailActivity_.intent(RegistrationOrderListActivity.this)
                            .orderNo(order.getOrderNo())
                            .start();
                }
            }
        });
    }

    /**
     * 初始化第二个页面内容显示
     */
    private void initSecondTabContentView() {
        // Wired the same way as the first tab, calling loadSecondTabData.
        listViewSecond = new CommonRefreshableListView(tabViewSecond, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadSecondTabData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            public void onRefresh() {
                loadSecondTabData(false, true);
            }

            public void onLoadMore() {
                loadSecondTabData(true, false);
            }
        });

        //设置下拉更新上拉加载
        listViewSecond.getListView().setRefreshEnabled(true);
        listViewSecond.getListView().setLoadMoreEnabled(true);
        listViewSecond.getListView().setDividerHeight(0);

        adapterSecond = new RegistrationOrderListAdapter(this);
        listViewSecond.getListView().setAdapter(adapterSecond);
        listViewSecond.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses the same one-position shift as the first tab.
                Object obj = adapterView.getItemAtPosition(position - 1);
                if (obj instanceof RegistrationOrder) {
                    RegistrationOrder order = (RegistrationOrder) obj;
                    RegistrationOrderDetailActivity_.intent(RegistrationOrderListActivity.this)
                            .orderNo(order.getOrderNo())
                            .start();
                }
            }
        });
    }

    /**
     * 加载第一个列表数据，含上拉加载更多和下拉刷新
     *
     * @param isLoadingMore
     * @param isRefreshing
     */
    private void loadFirstTabData(boolean isLoadingMore, boolean isRefreshing) {
        // The empty tip is hidden at the start of every call, even one that then returns early as
        // a duplicate.
        emptyViewFirst.setVisibility(View.GONE);
        if (!isLoadingMore) {
            //不是点击加载更多请求数据，把 ListView 设置成正在加载状态
            listViewFirst.getListView().setLoadMoreEnabled(true);
            // A full load shows LOADING and a pull-down shows REFRESH; a load-more keeps the
            // list's current status.
            if (!isRefreshing) {
                listViewFirst.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                listViewFirst.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        //重复请求拦截，判断是否正在加载
        if (adapterFirst.isLoadingMore()) {
            return;
        }
        adapterFirst.setLoadingMore(true);
        // A full load restarts from page 1 and empties the stored list, so the next reply replaces
        // the rows instead of appending to them.
        if (!isLoadingMore) {
            pageFirst = 1;
            //如果不是加载更多，则需要清除 List，不是第一页的话不销毁列表
            if (orderListFirst != null) {
                orderListFirst.clear();
            }
        }
        // While the second tab's request is outstanding, this tab only marks itself pending.
        // onEventMainThread sends the waiting request once the second tab's reply arrives.
        if (adapterSecond.isLoadingMore()) {
            return;
        }
        statusType = 1;
        // The request carries the status type and the page to fetch: 1 for a full load, and after
        // each batch received pageFirst is the next page.
        registrationTask.getRegistrationOrderList(statusType, pageFirst);
    }

    /**
     * 加载第二个列表数据
     */
    private void loadSecondTabData(boolean isLoadingMore, boolean isRefreshing) {
        // Follows loadFirstTabData step for step, with the two tabs' roles swapped.
        emptyViewSecond.setVisibility(View.GONE);
        if (!isLoadingMore) {
            //不是点击加载更多请求数据，把 ListView 设置成正在加载状态
            listViewSecond.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                listViewSecond.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                listViewSecond.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        //重复请求拦截，判断是否正在加载
        if (adapterSecond.isLoadingMore()) {
            return;
        }
        adapterSecond.setLoadingMore(true);
        if (!isLoadingMore) {
            pageSecond = 1;
            //如果不是加载更多，则需要清除 List，不是第一页的话不销毁列表
            if (orderListSecond != null) {
                orderListSecond.clear();
            }
        }

        // Here the request waits for the first tab's reply to arrive.
        if (adapterFirst.isLoadingMore()) {
            return;
        }
        statusType = 2;
        registrationTask.getRegistrationOrderList(statusType, pageSecond);
    }

    /**
     * 刷新第一个列表
     *
     * @param orders
     */
    private void updateFirstTabContent(ArrayList<RegistrationOrder> orders) {
        // The first batch's list object becomes the tab's list, and later batches are appended to
        // it, so rows build up across pages.
        if (orderListFirst == null) {
            orderListFirst = orders;
        } else {
            orderListFirst.addAll(orders);
        }
        pageFirst++;
        adapterFirst.clear();
        adapterFirst.addGroup("", orderListFirst);
        adapterFirst.setLoadingMore(false);
        // Load-more stays on only after a batch of 20 or more orders; a batch of 7 turns it off.
        listViewFirst.getListView().setLoadMoreEnabled(orders.size() >= 20 ? true : false);

        //调用上下拉的函数停止显示
        listViewFirst.getListView().onRefreshComplete();
        listViewFirst.getListView().onLoadMoreComplete();
        listViewFirst.getListView().requestLayout();

        // With no rows, the status is still set to IDLE, the list view is hidden and the empty tip
        // is shown instead.
        if (listViewFirst.getListView().getAdapter().getCount() > 0) {
            listViewFirst.setStatus(CommonListView.ListStatus.IDLE);
            listViewFirst.getListView().setVisibility(View.VISIBLE);
            emptyViewFirst.setVisibility(View.GONE);
        } else {
            listViewFirst.setStatus(CommonListView.ListStatus.IDLE);
            listViewFirst.getListView().setVisibility(View.GONE);
            emptyViewFirst.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新第二个列表数据
     *
     * @param orders
     */
    private void updateSecondTabContent(ArrayList<RegistrationOrder> orders) {
        // Builds up the rows across pages the same way as the first tab.
        if (orderListSecond == null) {
            orderListSecond = orders;
        } else {
            orderListSecond.addAll(orders);
        }
        pageSecond++;
        adapterSecond.clear();
        adapterSecond.addGroup("", orderListSecond);
        adapterSecond.setLoadingMore(false);
        // Uses the same 20-order threshold for load-more.
        listViewSecond.getListView().setLoadMoreEnabled(orders.size() >= 20 ? true : false);

        //调用上下拉的函数停止显示
        listViewSecond.getListView().onRefreshComplete();
        listViewSecond.getListView().onLoadMoreComplete();
        listViewSecond.getListView().requestLayout();

        if (listViewSecond.getListView().getAdapter().getCount() > 0) {
            listViewSecond.setStatus(CommonListView.ListStatus.IDLE);
            listViewSecond.getListView().setVisibility(View.VISIBLE);
            emptyViewSecond.setVisibility(View.GONE);
        } else {
            listViewSecond.setStatus(CommonListView.ListStatus.IDLE);
            listViewSecond.getListView().setVisibility(View.GONE);
            emptyViewSecond.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空两个列表并重新加载当前Tab
     */
    private void updateContent() {
        // Both lists are emptied, but only the current tab reloads. The other tab reloads when it
        // is selected, because onPageSelected then finds its list empty.
        if (orderListFirst != null) {
            orderListFirst.clear();
        }
        if (orderListSecond != null) {
            orderListSecond.clear();
        }
        switch (currentIndex) {
            case 0:
                //第一个Tab
                loadFirstTabData(false, false);
                break;
            case 1:
                //第二个Tab
                loadSecondTabData(false, false);
                break;
        }
    }

    public void onEventMainThread(GetRegistrationOrderEvent event) {
        // The reply goes to the tab whose type was sent last, then any request the other tab left
        // waiting is sent. For example, if the second tab loads while the first is pending, it
        // marks itself and returns; the first reply arrives with statusType 1, updates the first
        // tab and then sends type 2 with pageSecond.
        if (statusType == 1) {
            updateFirstTabContent(event.getOrders());
            if (adapterSecond.isLoadingMore()) {
                statusType = 2;
                registrationTask.getRegistrationOrderList(statusType, pageSecond);
            }
        } else if (statusType == 2) {
            updateSecondTabContent(event.getOrders());
            if (adapterFirst.isLoadingMore()) {
                statusType = 1;
                registrationTask.getRegistrationOrderList(statusType, pageFirst);
            }
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration lasts from onCreate to onDestroy, so replies that arrive after the activity
        // is destroyed are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 定义ViewPager页改变监听
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Tab clicks also arrive here, because setCurrentItem to a different page reports a
            // page selection.
            currentIndex = index;
            // A tab loads only when it has no orders yet: returning to a tab that holds 12 orders
            // keeps them and sends no request.
            if (currentIndex == 0 && (orderListFirst == null || orderListFirst.size() == 0)) {
                //第一个Tab
                loadFirstTabData(false, false);
            } else if (currentIndex == 1 && (orderListSecond == null || orderListSecond.size() == 0)) {
                //第二个Tab
                loadSecondTabData(false, false);
            }
            updateIndexTab();
        }
    }
}

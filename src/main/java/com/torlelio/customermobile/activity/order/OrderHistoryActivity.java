/*
 * Shows the user's orders in four swipeable tabs, each a pull-to-refresh, load-more list filtered
 * by one status code ("1", "2", "4" and "3" in tab order) plus a shared type filter. A tab load
 * calls orderTask.getOrderHistory with that tab's next page and a page size of 20. Replies come
 * back as GetOrderHistoryEvent over EventBus and are routed by their type string to the matching
 * update method, which appends the page and redraws. Each tab's adapter loading flag also acts as
 * that tab's one-request-at-a-time guard, and staleReply lets a reply to a request sent before a
 * refresh be dropped and asked for again. Paying from the first tab opens the order screen for
 * result 10006; a successful result, a cancel event or a type-change event empties all tabs and
 * reloads the visible one.
 */
package com.torlelio.customermobile.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.ProxyOrderActivity_;
import com.torlelio.customermobile.activity.home.ProxyOrderDetailActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.adapter.OrderHistoryListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetOrderHistoryEvent;
import com.torlelio.customermobile.event.UpdateOrderTypeEvent;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.task.background.OrderHistoryTypeDialogTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Fields come in four parallel sets, one per tab, indexed 0 to 3 in the same order as the
 * ViewPager pages, the tab labels and staleReply. A change to one tab's handling usually has to be
 * made in the other three as well.
 */
@EActivity(R.layout.activity_order_history)
public class OrderHistoryActivity extends BaseActivity {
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
    @ViewById
    TextView tvTab_2;
    @ViewById
    View viewIndex_2;
    @ViewById
    TextView tvTab_3;
    @ViewById
    View viewIndex_3;
    /**
     * Page roots inflated in initViewPager; every other per-tab view is found inside these, so
     * they must exist before the content views are built.
     */
    private View firstTabView, secondTabView, thirdTabView, fourthTabView;
    private View firstTabEmptyView, secondTabEmptyView, thirdTabEmptyView, fourthTabEmptyView;

    private CommonRefreshableListView firstTabListView, secondTabListView, thirdTabListView, fourthTabListView;
    private OrderHistoryListAdapter firstTabAdapter;
    private OrderHistoryListAdapter secondTabAdapter;
    private OrderHistoryListAdapter thirdTabAdapter;
    private OrderHistoryListAdapter fourthTabAdapter;
    /**
     * Index of the page shown, 0 to 3; written by tab clicks and onPageSelected, read by
     * updateIndexTab and updateContent.
     */
    private int currentIndex = 0;
    /**
     * Set by updateContent for each tab that had a request in flight at that moment. The matching
     * update method then discards the next reply, clears the flag and sends a fresh page-1 load.
     */
    private boolean[] staleReply = new boolean[4];

    private ArrayList<View> pageListViews;
    /**
     * Next page number each tab requests. Every fresh load or refresh sets it to 1 and each
     * accepted reply adds one, so after two replies a load-more asks for page 3.
     */
    private int firstTabPage;
    private int secondTabPage;
    private int thirdTabPage;
    private int fourthTabPage = 1;

    @Bean
    OrderHistoryTypeDialogTask orderHistoryTypeDialogTask;
    @Bean
    OrderTask orderTask;

    /**
     * Orders from all pages loaded so far, per tab. Null until the first accepted reply; then that
     * reply's list object itself is kept and later pages are appended to it.
     */
    private List<OrderHistory> firstTabOrderList;
    private List<OrderHistory> secondTabOrderList;
    private List<OrderHistory> thirdTabOrderList;
    private List<OrderHistory> fourthTabOrderList;

    // 已取消
    private static final String TYPE_CANCEL = "3";
    // 已完成
    private static final String TYPE_FINISHED = "2";
    // 待评价
    private static final String TYPE_UN_ASSESS = "4";
    // 待完成
    private static final String TYPE_UN_FINISH = "1";

    /**
     * Extra filter sent with every request; empty until an UpdateOrderTypeEvent replaces it.
     */
    private String type = "";
    /**
     * Status code of the most recent request; each load method overwrites it.
     */
    private String distinctType = TYPE_UN_FINISH;

    /**
     * Pads a number to at least two digits for hour and minute fields, e.g. 5 becomes "05".
     */
    private DecimalFormat mFormat = new DecimalFormat("00");

    @AfterViews
    protected void init() {
        // initViewPager must run first: the content-view setup below and the loads read the page
        // roots and empty-tip views it creates.
        initViewPager();
        initFirstTabContentView();
        initSecondTabContentView();
        initThirdTabContentView();
        initFourthTabContentView();
        updateIndexTab();
        // The pager listener is attached after the first item is set, so onPageSelected does not
        // fire for page 0 and the first tab's data has to be requested here.
        loadFirstTabData(false, false);
    }

    @Click(R.id.topBackLayout)
    protected void onNavLeftClick() {
        onBackPressed();
    }

    @Click(R.id.layoutTab_0)
    protected void onLayoutFirstTabClick() {
        // Clicking the tab already shown does nothing. Otherwise setCurrentItem changes the page,
        // which makes ViewPager call onPageSelected, where a still-empty tab gets loaded.
        if (currentIndex != 0) {
            currentIndex = 0;
            viewPager.setCurrentItem(currentIndex);
            updateIndexTab();
        }
    }

    @Click(R.id.layoutTab_1)
    protected void onLayoutSecondTabClick() {
        if (currentIndex != 1) {
            currentIndex = 1;
            viewPager.setCurrentItem(currentIndex);
            updateIndexTab();
        }
    }

    @Click(R.id.layoutTab_2)
    protected void onLayoutThirdTabClick() {
        if (currentIndex != 2) {
            currentIndex = 2;
            viewPager.setCurrentItem(currentIndex);
            updateIndexTab();
        }
    }

    @Click(R.id.layoutTab_3)
    protected void onLayoutForthTabClick() {
        if (currentIndex != 3) {
            currentIndex = 3;
            viewPager.setCurrentItem(currentIndex);
            updateIndexTab();
        }
    }

    /**
     * Loads a tab lazily when it becomes visible and moves the tab highlight to it.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            if (currentIndex == 0) {
                // A tab whose list already holds orders shows them as they are. A null list (never
                // loaded) or an empty one (cleared by updateContent, or whose last reply had no
                // orders) starts a fresh load, so a tab with no orders is fetched again on every
                // visit.
                if (firstTabOrderList == null || firstTabOrderList.size() == 0) {
                    loadFirstTabData(false, false);
                }
            } else if (currentIndex == 1) {
                if (secondTabOrderList == null || secondTabOrderList.size() == 0) {
                    loadSecondTabData(false, false);
                }
            } else if (currentIndex == 2) {
                if (thirdTabOrderList == null || thirdTabOrderList.size() == 0) {
                    loadThirdTabData(false, false);
                }
            } else if (currentIndex == 3) {
                if (fourthTabOrderList == null || fourthTabOrderList.size() == 0) {
                    loadFourthTabData(false, false);
                }
            }
            updateIndexTab();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void initViewPager() {
        // Each page inflates its own copy of the same layout, so the four lists, status views and
        // empty tips are separate view trees.
        pageListViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        firstTabView = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        secondTabView = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        thirdTabView = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        fourthTabView = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        firstTabEmptyView = firstTabView.findViewById(R.id.layoutEmptyTip);
        secondTabEmptyView = secondTabView.findViewById(R.id.layoutEmptyTip);
        thirdTabEmptyView = thirdTabView.findViewById(R.id.layoutEmptyTip);
        fourthTabEmptyView = fourthTabView.findViewById(R.id.layoutEmptyTip);
        pageListViews.add(firstTabView);
        pageListViews.add(secondTabView);
        pageListViews.add(thirdTabView);
        pageListViews.add(fourthTabView);

        viewPager.setAdapter(new MyViewPagerAdapter(pageListViews));
        // currentIndex is still 0 here, so the pager starts on the first tab.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void updateIndexTab() {
        // The selected tab gets green text and a visible indicator bar; the other three get
        // black_fifty text and their bars removed with GONE.
        tvTab_0.setTextColor(currentIndex == 0 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_0.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
        tvTab_1.setTextColor(currentIndex == 1 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_1.setVisibility(currentIndex == 1 ? View.VISIBLE : View.GONE);
        tvTab_2.setTextColor(currentIndex == 2 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_2.setVisibility(currentIndex == 2 ? View.VISIBLE : View.GONE);
        tvTab_3.setTextColor(currentIndex == 3 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_3.setVisibility(currentIndex == 3 ? View.VISIBLE : View.GONE);
    }

    private void initFirstTabContentView() {
        // Retry and pull-to-refresh both start a fresh page-1 load, differing only in the status
        // shown; reaching the bottom loads the next page.
        firstTabListView = new CommonRefreshableListView(firstTabView,
                new CommonListView.OnRetryLoadingListListener() {
                    @Override
                    public void retryLoadingList() {
                        loadFirstTabData(false, false);
                    }
                },
                new RefreshableListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadFirstTabData(false, true);
                    }

                    @Override
                    public void onLoadMore() {
                        loadFirstTabData(true, false);
                    }
                }
        );
        // Load-more starts enabled; after each reply it stays on only if that reply held a full
        // page.
        firstTabListView.getListView().setRefreshEnabled(true);
        firstTabListView.getListView().setLoadMoreEnabled(true);
        firstTabListView.getListView().setDividerHeight(0);
        firstTabAdapter = new OrderHistoryListAdapter(OrderHistoryActivity.this);
        // Only the first tab's adapter gets action-button handlers: cancel passes the order id,
        // type and business type to orderTask, and pay opens the payment screen.
        firstTabAdapter.setOnActionButtonClickListener(new OrderHistoryListAdapter.OnActionButtonClickListener() {
            @Override
            public void onCancelOrderClick(String orderId, int type, int businessType) {
                orderTask.requestCancelOrder(orderId, type, businessType);
            }

            @Override
            public void onPayClick(OrderHistory order) {
                requestPayOrder(order);
            }
        });
        firstTabListView.getListView().setAdapter(firstTabAdapter);
        firstTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up at position - 1, one before the position the list reports;
                // anything at that index that is not an OrderHistory is ignored.
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof OrderHistory) {
                    OrderHistory order = (OrderHistory) obj;
                    // Business type 2 opens the proxy order detail with the order number and
                    // consultant id; any other value opens the regular detail with the order
                    // number as a string.
                    if (order.getBusinessType() == 2) {
                        ProxyOrderDetailActivity_.intent(OrderHistoryActivity.this)
                                .orderId(order.getOrderNo())
                                .consultantId(order.getConsultantId()).start();
                    } else {
                        OrderDetailActivity_.intent(OrderHistoryActivity.this)
                                .orderId(String.valueOf(order.getOrderNo())).start();
                    }
                }
            }
        });
    }

    private void initSecondTabContentView() {
        // Same wiring as the first tab, but its adapter has no action-button handlers.
        secondTabListView = new CommonRefreshableListView(secondTabView,
                new CommonListView.OnRetryLoadingListListener() {
                    @Override
                    public void retryLoadingList() {
                        loadSecondTabData(false, false);
                    }
                },
                new RefreshableListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadSecondTabData(false, true);
                    }

                    @Override
                    public void onLoadMore() {
                        loadSecondTabData(true, false);
                    }
                }
        );
        secondTabListView.getListView().setRefreshEnabled(true);
        secondTabListView.getListView().setLoadMoreEnabled(true);
        secondTabListView.getListView().setDividerHeight(0);
        secondTabAdapter = new OrderHistoryListAdapter(OrderHistoryActivity.this);
        secondTabListView.getListView().setAdapter(secondTabAdapter);
        secondTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof OrderHistory) {
                    OrderHistory order = (OrderHistory) obj;
                    if (order.getBusinessType() == 2) {
                        ProxyOrderDetailActivity_.intent(OrderHistoryActivity.this)
                                .orderId(order.getOrderNo())
                                .consultantId(order.getConsultantId()).start();
                    } else {
                        OrderDetailActivity_.intent(OrderHistoryActivity.this)
                                .orderId(String.valueOf(order.getOrderNo())).start();
                    }
                }
            }
        });
    }

    private void initThirdTabContentView() {
        // Same wiring as the second tab, for the third page and its load method.
        thirdTabListView = new CommonRefreshableListView(thirdTabView,
                new CommonListView.OnRetryLoadingListListener() {
                    @Override
                    public void retryLoadingList() {
                        loadThirdTabData(false, false);
                    }
                },
                new RefreshableListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadThirdTabData(false, true);
                    }

                    @Override
                    public void onLoadMore() {
                        loadThirdTabData(true, false);
                    }
                }
        );
        thirdTabListView.getListView().setRefreshEnabled(true);
        thirdTabListView.getListView().setLoadMoreEnabled(true);
        thirdTabListView.getListView().setDividerHeight(0);
        thirdTabAdapter = new OrderHistoryListAdapter(OrderHistoryActivity.this);
        thirdTabListView.getListView().setAdapter(thirdTabAdapter);
        thirdTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof OrderHistory) {
                    OrderHistory order = (OrderHistory) obj;
                    if (order.getBusinessType() == 2) {
                        ProxyOrderDetailActivity_.intent(OrderHistoryActivity.this)
                                .orderId(order.getOrderNo())
                                .consultantId(order.getConsultantId()).start();
                    } else {
                        OrderDetailActivity_.intent(OrderHistoryActivity.this)
                                .orderId(String.valueOf(order.getOrderNo())).start();
                    }
                }
            }
        });
    }

    private void initFourthTabContentView() {
        // Same wiring as the second tab, for the fourth page and its load method.
        fourthTabListView = new CommonRefreshableListView(fourthTabView,
                new CommonListView.OnRetryLoadingListListener() {
                    @Override
                    public void retryLoadingList() {
                        loadFourthTabData(false, false);
                    }
                },
                new RefreshableListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadFourthTabData(false, true);
                    }

                    @Override
                    public void onLoadMore() {
                        loadFourthTabData(true, false);
                    }
                }
        );
        fourthTabListView.getListView().setRefreshEnabled(true);
        fourthTabListView.getListView().setLoadMoreEnabled(true);
        fourthTabListView.getListView().setDividerHeight(0);
        fourthTabAdapter = new OrderHistoryListAdapter(OrderHistoryActivity.this);
        fourthTabListView.getListView().setAdapter(fourthTabAdapter);
        fourthTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof OrderHistory) {
                    OrderHistory order = (OrderHistory) obj;
                    if (order.getBusinessType() == 2) {
                        ProxyOrderDetailActivity_.intent(OrderHistoryActivity.this)
                                .orderId(order.getOrderNo())
                                .consultantId(order.getConsultantId()).start();
                    } else {
                        OrderDetailActivity_.intent(OrderHistoryActivity.this)
                                .orderId(String.valueOf(order.getOrderNo())).start();
                    }
                }
            }
        });
    }

    // 加载第一个tab数据
    private void loadFirstTabData(boolean isLoadingMore, boolean isRefreshing) {
        // The empty tip is hidden while loading; the update method shows it again if the reply
        // leaves the list empty.
        firstTabEmptyView.setVisibility(View.GONE);
        // For a fresh load or a refresh, load-more is turned back on and the list shows a loading
        // or refreshing status; a load-more leaves the status alone.
        if (!isLoadingMore) {
            firstTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                firstTabListView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                firstTabListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        // While the adapter's loading flag is set, a further call only changes the status shown
        // and sends nothing. The update method clears the flag when the reply arrives.
        if (!firstTabAdapter.isLoadingMore()) {
            firstTabAdapter.setLoadingMore(true);
            // A fresh load restarts at page 1 and empties the kept list in place, so the reply
            // replaces it instead of being appended. A load-more keeps the page already advanced
            // by the last reply.
            if (!isLoadingMore) {
                firstTabPage = 1;
                if (firstTabOrderList != null) {
                    firstTabOrderList.clear();
                }
            }
            // 待完成
            distinctType = TYPE_UN_FINISH;
            // Asks for page firstTabPage with 20 orders per page; the result arrives later as a
            // GetOrderHistoryEvent.
            orderTask.getOrderHistory(type, distinctType, firstTabPage, 20);
        }
    }

    // 加载第二个tab数据
    private void loadSecondTabData(boolean isLoadingMore, boolean isRefreshing) {
        // Same steps as loadFirstTabData for the second tab, requesting status TYPE_FINISHED.
        secondTabEmptyView.setVisibility(View.GONE);
        if (!isLoadingMore) {
            secondTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                secondTabListView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                secondTabListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        if (!secondTabAdapter.isLoadingMore()) {
            secondTabAdapter.setLoadingMore(true);
            if (!isLoadingMore) {
                secondTabPage = 1;
                if (secondTabOrderList != null) {
                    secondTabOrderList.clear();
                }
            }
            // 已完成
            distinctType = TYPE_FINISHED;
            // The status constant is passed directly; distinctType is only updated to the same
            // value.
            orderTask.getOrderHistory(type, TYPE_FINISHED, secondTabPage, 20);
        }
    }

    // 加载第三个tab数据
    private void loadThirdTabData(boolean isLoadingMore, boolean isRefreshing) {
        // Same steps as loadFirstTabData for the third tab, requesting status TYPE_UN_ASSESS.
        thirdTabEmptyView.setVisibility(View.GONE);
        if (!isLoadingMore) {
            thirdTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                thirdTabListView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                thirdTabListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        if (!thirdTabAdapter.isLoadingMore()) {
            thirdTabAdapter.setLoadingMore(true);
            if (!isLoadingMore) {
                thirdTabPage = 1;
                if (thirdTabOrderList != null) {
                    thirdTabOrderList.clear();
                }
            }
            // 待评价
            distinctType = TYPE_UN_ASSESS;
            orderTask.getOrderHistory(type, TYPE_UN_ASSESS, thirdTabPage, 20);
        }
    }

    // 加载第四个tab数据
    private void loadFourthTabData(boolean isLoadingMore, boolean isRefreshing) {
        // Same steps as loadFirstTabData for the fourth tab, requesting status TYPE_CANCEL.
        fourthTabEmptyView.setVisibility(View.GONE);
        if (!isLoadingMore) {
            fourthTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                fourthTabListView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                fourthTabListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        if (!fourthTabAdapter.isLoadingMore()) {
            fourthTabAdapter.setLoadingMore(true);
            if (!isLoadingMore) {
                fourthTabPage = 1;
                if (fourthTabOrderList != null) {
                    fourthTabOrderList.clear();
                }
            }
            // 已取消
            distinctType = TYPE_CANCEL;
            orderTask.getOrderHistory(type, TYPE_CANCEL, fourthTabPage, 20);
        }
    }

    // 更新第一个tab数据列表
    private void updateFirstTabContent(ArrayList<OrderHistory> orderHistories) {
        // A reply to a request sent before updateContent ran is discarded: the flag and loading
        // guard are cleared and a fresh page-1 load goes out with the current filter. Trace: tab 0
        // has a request pending when payment succeeds, updateContent marks it and its own load is
        // blocked by the guard; this reply then arrives, is dropped, and the new request is sent
        // here.
        if (staleReply[0]) {
            staleReply[0] = false;
            firstTabAdapter.setLoadingMore(false);
            loadFirstTabData(false, false);
            return;
        }
        // orderHistories must not be null, since its size is read below. On the first accepted
        // reply the list object itself becomes the kept list; later replies are appended to it,
        // including after a fresh load has emptied it.
        if (firstTabOrderList == null) {
            firstTabOrderList = orderHistories;
        } else {
            firstTabOrderList.addAll(orderHistories);
        }
        // The next load-more asks for the following page: page 1 just arrived, so page 2 is next.
        firstTabPage++;
        // The adapter is rebuilt from the whole kept list on every reply, as a single group with
        // an empty title.
        firstTabAdapter.clear();
        firstTabAdapter.addGroup("", firstTabOrderList);
        firstTabAdapter.setLoadingMore(false);

        // A reply with 20 or more orders may have more behind it, so load-more stays on; with
        // fewer, e.g. 7, it counts as the last page and load-more is switched off.
        firstTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20 ? true : false);

        // Both completion calls are made whatever kind of request this was, so whichever of the
        // refresh header or load-more footer is active stops.
        firstTabListView.getListView().onRefreshComplete();
        firstTabListView.getListView().onLoadMoreComplete();
        firstTabListView.getListView().requestLayout();

        // The adapter count decides between the list and the empty tip; both branches put the
        // status back to IDLE.
        if (firstTabListView.getListView().getAdapter().getCount() > 0) {
            firstTabListView.setStatus(CommonListView.ListStatus.IDLE);
            firstTabListView.getListView().setVisibility(View.VISIBLE);
            firstTabEmptyView.setVisibility(View.GONE);
        } else {
            firstTabListView.setStatus(CommonListView.ListStatus.IDLE);
            firstTabListView.getListView().setVisibility(View.GONE);
            firstTabEmptyView.setVisibility(View.VISIBLE);
        }
    }

    // 更新第二个tab数据列表
    private void updateSecondTabContent(ArrayList<OrderHistory> orderHistories) {
        // Same steps as updateFirstTabContent, using index 1 and the second tab's list, page,
        // adapter and views.
        if (staleReply[1]) {
            staleReply[1] = false;
            secondTabAdapter.setLoadingMore(false);
            loadSecondTabData(false, false);
            return;
        }
        if (secondTabOrderList == null) {
            secondTabOrderList = orderHistories;
        } else {
            secondTabOrderList.addAll(orderHistories);
        }
        secondTabPage++;
        secondTabAdapter.clear();
        secondTabAdapter.addGroup("", secondTabOrderList);
        secondTabAdapter.setLoadingMore(false);

        secondTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20 ? true : false);

        secondTabListView.getListView().onRefreshComplete();
        secondTabListView.getListView().onLoadMoreComplete();
        secondTabListView.getListView().requestLayout();

        if (secondTabListView.getListView().getAdapter().getCount() > 0) {
            secondTabListView.setStatus(CommonListView.ListStatus.IDLE);
            secondTabListView.getListView().setVisibility(View.VISIBLE);
            secondTabEmptyView.setVisibility(View.GONE);
        } else {
            secondTabListView.setStatus(CommonListView.ListStatus.IDLE);
            secondTabListView.getListView().setVisibility(View.GONE);
            secondTabEmptyView.setVisibility(View.VISIBLE);
        }
    }

    // 更新第三个tab数据列表
    private void updateThirdTabContent(ArrayList<OrderHistory> orderHistories) {
        // Same steps as updateFirstTabContent, using index 2 and the third tab's fields.
        if (staleReply[2]) {
            staleReply[2] = false;
            thirdTabAdapter.setLoadingMore(false);
            loadThirdTabData(false, false);
            return;
        }
        if (thirdTabOrderList == null) {
            thirdTabOrderList = orderHistories;
        } else {
            thirdTabOrderList.addAll(orderHistories);
        }
        thirdTabPage++;
        thirdTabAdapter.clear();
        thirdTabAdapter.addGroup("", thirdTabOrderList);
        thirdTabAdapter.setLoadingMore(false);

        thirdTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20 ? true : false);

        thirdTabListView.getListView().onRefreshComplete();
        thirdTabListView.getListView().onLoadMoreComplete();
        thirdTabListView.getListView().requestLayout();

        if (thirdTabListView.getListView().getAdapter().getCount() > 0) {
            thirdTabListView.setStatus(CommonListView.ListStatus.IDLE);
            thirdTabListView.getListView().setVisibility(View.VISIBLE);
            thirdTabEmptyView.setVisibility(View.GONE);
        } else {
            thirdTabListView.setStatus(CommonListView.ListStatus.IDLE);
            thirdTabListView.getListView().setVisibility(View.GONE);
            thirdTabEmptyView.setVisibility(View.VISIBLE);
        }
    }

    // 更新第四个tab数据列表
    private void updateFourthTabContent(ArrayList<OrderHistory> orderHistories) {
        // Same steps as updateFirstTabContent, using index 3 and the fourth tab's fields.
        if (staleReply[3]) {
            staleReply[3] = false;
            fourthTabAdapter.setLoadingMore(false);
            loadFourthTabData(false, false);
            return;
        }
        if (fourthTabOrderList == null) {
            fourthTabOrderList = orderHistories;
        } else {
            fourthTabOrderList.addAll(orderHistories);
        }
        fourthTabPage++;
        fourthTabAdapter.clear();
        fourthTabAdapter.addGroup("", fourthTabOrderList);
        fourthTabAdapter.setLoadingMore(false);

        fourthTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20 ? true : false);

        fourthTabListView.getListView().onRefreshComplete();
        fourthTabListView.getListView().onLoadMoreComplete();
        fourthTabListView.getListView().requestLayout();

        if (fourthTabListView.getListView().getAdapter().getCount() > 0) {
            fourthTabListView.setStatus(CommonListView.ListStatus.IDLE);
            fourthTabListView.getListView().setVisibility(View.VISIBLE);
            fourthTabEmptyView.setVisibility(View.GONE);
        } else {
            fourthTabListView.setStatus(CommonListView.ListStatus.IDLE);
            fourthTabListView.getListView().setVisibility(View.GONE);
            fourthTabEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties every tab's list but reloads only the visible one, plus any tab whose pending reply
     * is now outdated, which is dropped and requested again. The other tabs are now empty, so
     * onPageSelected reloads each of them when it is next shown.
     */
    private void updateContent() {
        if (firstTabOrderList != null) {
            firstTabOrderList.clear();
        }
        if (secondTabOrderList != null) {
            secondTabOrderList.clear();
        }
        if (thirdTabOrderList != null) {
            thirdTabOrderList.clear();
        }
        if (fourthTabOrderList != null) {
            fourthTabOrderList.clear();
        }
        // A tab whose loading flag is still set has a request pending from before this change;
        // marking it makes its reply get dropped and requested again.
        staleReply[0] = firstTabAdapter.isLoadingMore();
        staleReply[1] = secondTabAdapter.isLoadingMore();
        staleReply[2] = thirdTabAdapter.isLoadingMore();
        staleReply[3] = fourthTabAdapter.isLoadingMore();
        // If the visible tab still has a request pending, its load below is blocked by the guard,
        // and the stale-reply path sends the fresh request once the old reply arrives.
        switch (currentIndex) {
            case 0:
                loadFirstTabData(false, false);
                break;
            case 1:
                loadSecondTabData(false, false);
                break;
            case 2:
                loadThirdTabData(false, false);
                break;
            case 3:
                loadFourthTabData(false, false);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the display strings for an unpaid order and opens the order screen in payment mode,
     * expecting a result for request code 10006.
     */
    private void requestPayOrder(OrderHistory order) {
        StringBuffer timeBuffer = new StringBuffer();
        // 预约时间
        if (order.getScheduleTime() == 0) {
            // A schedule time of 0 means no appointment time is set, and only the fixed
            // not-appointed text is shown.
            timeBuffer.append(getString(R.string.text_top_expert_date_un_appoint));
        } else {
            // Schedule time is in seconds and is multiplied by 1000 for Date.
            timeBuffer.append(DateDisplay.displayDay(new Date(order.getScheduleTime() * 1000)));
            // Type 2 shows an exact range from start and end times counted in minutes since
            // midnight: start 545 and end 600 give " 09:05-10:00".
            if (order.getType() == 2) {
                timeBuffer.append(String.format(" %s:%s-%s:%s",
                        mFormat.format(order.getStartTime() / 60),
                        mFormat.format(order.getStartTime() % 60),
                        mFormat.format(order.getEndTime() / 60),
                        mFormat.format(order.getEndTime() % 60)));
            } else {
                // Other types show only a part of the day from the scheduled hour: 0 to 12 is
                // forenoon, 13 to 17 afternoon, 18 and later night, so hour 14 shows afternoon.
                int hour = Integer.parseInt(DateDisplay.formatDate2String(new Date(order.getScheduleTime() * 1000), "HH"));
                if (hour <= 12) {
                    timeBuffer.append(" " + getString(R.string.text_forenoon));
                } else if (hour > 12 && hour < 18) {
                    timeBuffer.append(" " + getString(R.string.text_afternoon));
                } else {
                    timeBuffer.append(" " + getString(R.string.text_night));
                }
            }
        }
        // Seconds left to pay, counted from the creation time in seconds: status 15 allows 15
        // minutes and any other status 30. For an order created 600 seconds ago that leaves 300 or
        // 1200; the value goes negative once the window has passed.
        long countdown;
        if (order.getStatus() == 15) {
            countdown = order.getCreateTime() + 15 * 60 - new Date().getTime() / 1000;
        } else {
            countdown = order.getCreateTime() + 1800 - new Date().getTime() / 1000;
        }
        // orderPrice casts the price to int, dropping any fraction, while showPrice formats it
        // with no decimals, so 99.6 gives 99 and "¥100". showDuration appends the minute unit to
        // the time limit, e.g. 30. The request code matches onRequestPayResult.
        CreateOrderActivity_.intent(OrderHistoryActivity.this)
                .isFromOrderDetail(true)
                .orderId(order.getOrderNo())
                .orderType(order.getType())
                .doctorName(order.getConsultantName())
                .hospital(order.getHospitalName())
                .department(order.getDeptName())
                .showTime(timeBuffer.toString())
                .addressName(order.getHospitalName())
                .showDuration(String.format("%d" + getString(R.string.text_minute_unit), order.getTimeLimit()))
                .orderPrice((int) order.getPrice())
                .showPrice(String.format("¥%.0f", order.getPrice()))
                .countdown(countdown)
                .startForResult(10006);
    }

    private void gotoProxyOrderView(OrderHistory orderHistory) {
        StringBuffer timeBuffer = new StringBuffer();
        if (orderHistory.getScheduleTime() == 0) {
            // 时间未预约
            timeBuffer.append(getString(R.string.text_top_expert_date_un_appoint));
        } else {
            timeBuffer.append(DateDisplay.displayDay(new Date(orderHistory.getScheduleTime() * 1000)));
            if (orderHistory.getType() == 2) {
                timeBuffer.append(String.format(" %s:%s-%s:%s",
                        mFormat.format(orderHistory.getStartTime() / 60),
                        mFormat.format(orderHistory.getStartTime() % 60),
                        mFormat.format(orderHistory.getEndTime() / 60),
                        mFormat.format(orderHistory.getEndTime() % 60)));
            } else {
                int hour = Integer.parseInt(DateDisplay.formatDate2String(new Date(orderHistory.getScheduleTime() * 1000), "HH"));
                if (hour <= 12) {
                    timeBuffer.append(" " + getString(R.string.text_forenoon));
                } else if (hour > 12 && hour < 18) {
                    timeBuffer.append(" " + getString(R.string.text_afternoon));
                } else {
                    timeBuffer.append(" " + getString(R.string.text_night));
                }
            }
        }
        Order order = new Order();
        order.setId(orderHistory.getOrderNo());
        order.setPrice((int) orderHistory.getPrice());
        order.setCreateTime(orderHistory.getCreateTime());
        ProxyOrderActivity_.intent(OrderHistoryActivity.this)
                .doctorName(orderHistory.getConsultantName())
                .consultantId(orderHistory.getConsultantId())
                .avatar(orderHistory.getAvatar())
                .doctorTitle(orderHistory.getTitle())
                .hospital(orderHistory.getHospitalName())
                .department(orderHistory.getDeptName())
                .showTime(timeBuffer.toString())
                .showPrice(String.format("¥%.0f", orderHistory.getPrice()))
                .customerName(orderHistory.getCustomerName())
                .mobile(orderHistory.getMobile())
                .order(order)
                .start();
    }

    /**
     * Only RESULT_OK from the payment screen refreshes the tabs; any other result leaves the lists
     * as they are.
     */
    @OnActivityResult(10006)
    protected void onRequestPayResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            updateContent();
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so lists and views are changed
     * directly. The event's type string picks the tab; a string matching none of the four codes is
     * ignored.
     */
    public void onEventMainThread(GetOrderHistoryEvent event) {
        if (event.getType().equals(TYPE_UN_FINISH)) {
            updateFirstTabContent(event.getOrderList());
        } else if (event.getType().equals(TYPE_FINISHED)) {
            updateSecondTabContent(event.getOrderList());
        } else if (event.getType().equals(TYPE_UN_ASSESS)) {
            updateThirdTabContent(event.getOrderList());
        } else if (event.getType().equals(TYPE_CANCEL)) {
            updateFourthTabContent(event.getOrderList());
        }
    }

    /**
     * The new filter applies to every tab, so all lists are emptied and the visible one reloaded
     * with it through updateContent.
     */
    public void onEventMainThread(UpdateOrderTypeEvent event) {
        type = event.getType();
        updateContent();
    }

    /**
     * Any cancel event refreshes all tabs the same way as a filter change.
     */
    public void onEventMainThread(CancelOrderEvent event) {
        updateContent();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered here and unregistered in onDestroy, so the event methods above only receive
        // events while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the four adapters built in the tab init methods.
        firstTabAdapter.release();
        secondTabAdapter.release();
        thirdTabAdapter.release();
        fourthTabAdapter.release();
    }
}

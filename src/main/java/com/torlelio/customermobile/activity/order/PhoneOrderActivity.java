/*
 * Shows the user's order history in four swipeable tabs, each a pull-to-refresh, load-more list
 * for one category: un-finished, finished, un-assessed and cancelled. Every tab runs the same
 * cycle. A load method resets or advances that tab's page counter and asks OrderTask for a page of
 * 20. The result arrives as a GetOrderHistoryEvent on the main thread, and its type string routes
 * it to the matching update method, which appends the page and redraws that tab's adapter. Paying,
 * cancelling and order-type changes clear all lists but reload only the visible tab; the others
 * reload when next selected.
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

@EActivity(R.layout.activity_phone_order)
public class PhoneOrderActivity extends BaseActivity {

    /**
     * Category codes passed to OrderTask and compared with GetOrderHistoryEvent.getType(). The
     * tabs use them in the order 1, 2, 4, 3, so the third tab holds TYPE_UN_ASSESS and the fourth
     * TYPE_CANCEL.
     */
    private final static String TYPE_UN_FINISH = "1";
    private final static String TYPE_FINISHED = "2";
    private final static String TYPE_CANCEL = "3";
    private final static String TYPE_UN_ASSESS = "4";

    @ViewById
    ViewPager viewPager;

    /**
     * Header labels for tabs 0 to 3, recoloured by updateIndexTab.
     */
    @ViewById
    TextView tvTab_0;

    @ViewById
    TextView tvTab_1;

    @ViewById
    TextView tvTab_2;

    @ViewById
    TextView tvTab_3;

    /**
     * Indicator bars under the headers; only the one at currentIndex is visible.
     */
    @ViewById
    View viewIndex_0;

    @ViewById
    View viewIndex_1;

    @ViewById
    View viewIndex_2;

    @ViewById
    View viewIndex_3;

    /**
     * Its calls return nothing used here; the screen updates from the GetOrderHistoryEvent and
     * CancelOrderEvent handlers instead.
     */
    @Bean
    OrderTask orderTask;

    /**
     * Each tab has its own adapter, list view, row list, empty tip and page view, all indexed in
     * pager order from 0 to 3.
     */
    private OrderHistoryListAdapter firstTabAdapter;

    private OrderHistoryListAdapter secondTabAdapter;

    private OrderHistoryListAdapter thirdTabAdapter;

    private OrderHistoryListAdapter fourthTabAdapter;

    private CommonRefreshableListView firstTabListView;

    private CommonRefreshableListView secondTabListView;

    private CommonRefreshableListView thirdTabListView;

    private CommonRefreshableListView fourthTabListView;

    /**
     * Rows gathered so far for a tab. It is null until the tab's first result, then it is the list
     * object from that first event. Later pages are appended to it, and reloads clear it in place.
     */
    private List<OrderHistory> firstTabOrderList;

    private List<OrderHistory> secondTabOrderList;

    private List<OrderHistory> thirdTabOrderList;

    private List<OrderHistory> fourthTabOrderList;

    private View firstTabEmptyView;

    private View secondTabEmptyView;

    private View thirdTabEmptyView;

    private View fourthTabEmptyView;

    /**
     * The pages handed to the pager adapter, in tab order.
     */
    private ArrayList<View> pageListViews;

    private View firstTabView;

    private View secondTabView;

    private View thirdTabView;

    private View fourthTabView;

    /**
     * Pads numbers to two digits, so 5 prints as "05".
     */
    private DecimalFormat mFormat = new DecimalFormat("00");

    /**
     * Index of the visible page, shared by the tab clicks, the page listener and updateContent.
     */
    private int currentIndex = 0;

    /**
     * Next page to request for each tab. A non-load-more request resets it to 1 and each result
     * adds 1, so after page 1 arrives it holds 2.
     */
    private int firstTabPage;
    private int secondTabPage;
    private int thirdTabPage;
    private int fourthTabPage = 1;

    /**
     * First argument of every history request. It starts as "2" and is replaced when an
     * UpdateOrderTypeEvent arrives.
     */
    private String type = String.valueOf(2);
    /**
     * Holds the category of the latest request. The first tab's load sends this field, while the
     * other tabs pass their constant directly.
     */
    private String distinctType = TYPE_UN_FINISH;

    @AfterViews
    protected void init() {
        // Order matters here. initViewPager inflates the page views that the tab initialisers
        // search, and those initialisers create the adapters that loadFirstTabData uses. The first
        // tab is loaded explicitly because the page listener is attached only after
        // setCurrentItem(0), so page 0's selection never reaches onPageSelected.
        enableBackButton();
        initTitle(R.string.title_phone_order);

        initViewPager();
        initFirstTabContentView();
        initSecondTabContentView();
        initThirdTabContentView();
        initForthTabContentView();
        updateIndexTab();
        // 默认加载第一个界面数据
        loadFirstTabData(false, false);
    }

    @Click(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        // The left navigation button closes the screen.
        this.finish();
    }

    @Click(R.id.layoutFirstTab)
    protected void onLayoutFirstTabClick() {
        // Selects this tab's page unless it is already shown. setCurrentItem fires onPageSelected
        // for the new page, which does the lazy load, so the click handlers never load data
        // themselves.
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

    @Click(R.id.layoutThirdTab)
    protected void onLayoutThirdTabClick() {
        if (currentIndex != 2) {
            currentIndex = 2;
            viewPager.setCurrentItem(currentIndex);
            updateIndexTab();
        }
    }

    @Click(R.id.layoutForthTab)
    protected void onLayoutForthTabClick() {
        if (currentIndex != 3) {
            currentIndex = 3;
            viewPager.setCurrentItem(currentIndex);
            updateIndexTab();
        }
    }

    private void initViewPager() {
        // The same tab layout is inflated four times so that each page gets its own list and
        // empty-tip views. Pages are added in tab order, which is the index order that
        // currentIndex uses.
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
        viewPager.setCurrentItem(currentIndex);
        // Attached last, so the initial setCurrentItem above triggers no load.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void updateIndexTab() {
        // Highlights a single header: the tab at currentIndex gets green text and a visible
        // indicator, and the rest get black_fifty text and a GONE indicator.
        tvTab_0.setTextColor(currentIndex == 0 ? getResources().getColor(R.color.green)
                : getResources().getColor(R.color.black_fifty));
        viewIndex_0.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
        tvTab_1.setTextColor(currentIndex == 1 ? getResources().getColor(R.color.green)
                : getResources().getColor(R.color.black_fifty));
        viewIndex_1.setVisibility(currentIndex == 1 ? View.VISIBLE : View.GONE);
        tvTab_2.setTextColor(currentIndex == 2 ? getResources().getColor(R.color.green)
                : getResources().getColor(R.color.black_fifty));
        viewIndex_2.setVisibility(currentIndex == 2 ? View.VISIBLE : View.GONE);
        tvTab_3.setTextColor(currentIndex == 3 ? getResources().getColor(R.color.green)
                : getResources().getColor(R.color.black_fifty));
        viewIndex_3.setVisibility(currentIndex == 3 ? View.VISIBLE : View.GONE);
    }

    private void initFirstTabContentView() {
        // Retry and pull-to-refresh both restart at page 1, with the LOADING and REFRESH status
        // respectively, while load-more asks for the next page.
        firstTabListView = new CommonRefreshableListView(firstTabView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadFirstTabData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstTabData(false, true);
            }

            @Override
            public void onLoadMore() {
                loadFirstTabData(true, false);
            }
        });
        firstTabListView.getListView().setRefreshEnabled(true);
        firstTabListView.getListView().setLoadMoreEnabled(true);
        firstTabListView.getListView().setDividerHeight(0);
        firstTabAdapter = new OrderHistoryListAdapter(this);
        // Only the first tab's adapter gets this listener, so cancel and pay buttons are handled
        // only for un-finished orders. Cancelling goes through OrderTask and paying opens the
        // order form.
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
                // Shifts the clicked position back by one before the lookup. The instanceof check
                // ignores any position that does not yield an OrderHistory.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof OrderHistory) {
                    OrderHistory orderHistory = (OrderHistory) item;
                    // businessType 2 opens the proxy-order detail with the consultant id. Every
                    // other value opens the standard order detail, which takes the order number as
                    // a String.
                    if (orderHistory.getBusinessType() == 2) {
                        ProxyOrderDetailActivity_.intent(PhoneOrderActivity.this)
                                .orderId(orderHistory.getOrderNo())
                                .consultantId(orderHistory.getConsultantId())
                                .start();
                    } else {
                        OrderDetailActivity_.intent(PhoneOrderActivity.this).orderId(String.valueOf(orderHistory.getOrderNo())).start();
                    }
                }
            }
        });
    }

    private void initSecondTabContentView() {
        // Same wiring as the first tab, for TYPE_FINISHED. This adapter gets no action-button
        // listener.
        secondTabListView = new CommonRefreshableListView(secondTabView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadSecondTabData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSecondTabData(false, true);
            }

            @Override
            public void onLoadMore() {
                loadSecondTabData(true, false);
            }
        });
        secondTabListView.getListView().setRefreshEnabled(true);
        secondTabListView.getListView().setLoadMoreEnabled(true);
        secondTabListView.getListView().setDividerHeight(0);
        secondTabAdapter = new OrderHistoryListAdapter(this);
        secondTabListView.getListView().setAdapter(secondTabAdapter);
        secondTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof OrderHistory) {
                    OrderHistory orderHistory = (OrderHistory) item;
                    if (orderHistory.getBusinessType() == 2) {
                        ProxyOrderDetailActivity_.intent(PhoneOrderActivity.this)
                                .orderId(orderHistory.getOrderNo())
                                .consultantId(orderHistory.getConsultantId())
                                .start();
                    } else {
                        OrderDetailActivity_.intent(PhoneOrderActivity.this).orderId(String.valueOf(orderHistory.getOrderNo())).start();
                    }
                }
            }
        });
    }

    private void initThirdTabContentView() {
        // Same wiring as the first tab, for TYPE_UN_ASSESS, with no action-button listener.
        thirdTabListView = new CommonRefreshableListView(thirdTabView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadThirdTabData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadThirdTabData(false, true);
            }

            @Override
            public void onLoadMore() {
                loadThirdTabData(true, false);
            }
        });
        thirdTabListView.getListView().setRefreshEnabled(true);
        thirdTabListView.getListView().setLoadMoreEnabled(true);
        thirdTabListView.getListView().setDividerHeight(0);
        thirdTabAdapter = new OrderHistoryListAdapter(this);
        thirdTabListView.getListView().setAdapter(thirdTabAdapter);
        thirdTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof OrderHistory) {
                    OrderHistory orderHistory = (OrderHistory) item;
                    if (orderHistory.getBusinessType() == 2) {
                        ProxyOrderDetailActivity_.intent(PhoneOrderActivity.this)
                                .orderId(orderHistory.getOrderNo())
                                .consultantId(orderHistory.getConsultantId())
                                .start();
                    } else {
                        OrderDetailActivity_.intent(PhoneOrderActivity.this).orderId(String.valueOf(orderHistory.getOrderNo())).start();
                    }
                }
            }
        });
    }

    private void initForthTabContentView() {
        // Same wiring as the first tab, for TYPE_CANCEL, with no action-button listener.
        fourthTabListView = new CommonRefreshableListView(fourthTabView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadFourthTabData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFourthTabData(false, true);
            }

            @Override
            public void onLoadMore() {
                loadFourthTabData(true, false);
            }
        });
        fourthTabListView.getListView().setRefreshEnabled(true);
        fourthTabListView.getListView().setLoadMoreEnabled(true);
        fourthTabListView.getListView().setDividerHeight(0);
        fourthTabAdapter = new OrderHistoryListAdapter(this);
        fourthTabListView.getListView().setAdapter(fourthTabAdapter);
        fourthTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof OrderHistory) {
                    OrderHistory orderHistory = (OrderHistory) item;
                    if (orderHistory.getBusinessType() == 2) {
                        ProxyOrderDetailActivity_.intent(PhoneOrderActivity.this)
                                .orderId(orderHistory.getOrderNo())
                                .consultantId(orderHistory.getConsultantId())
                                .start();
                    } else {
                        OrderDetailActivity_.intent(PhoneOrderActivity.this).orderId(String.valueOf(orderHistory.getOrderNo())).start();
                    }
                }
            }
        });
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Scroll progress is not used; only the final selection matters.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // A tab loads only when its list is null or empty. Swiping back to a tab with rows
            // keeps them and its page counter, while a tab whose last result was empty reloads on
            // every visit. updateContent depends on this to refresh the hidden tabs.
            currentIndex = position;

            if (currentIndex == 0 && (firstTabOrderList == null || firstTabOrderList.size() == 0)) {
                loadFirstTabData(false, false);
            } else if (currentIndex == 1 && (secondTabOrderList == null || secondTabOrderList.size() == 0)) {
                loadSecondTabData(false, false);
            } else if (currentIndex == 2 && (thirdTabOrderList == null || thirdTabOrderList.size() == 0)) {
                loadThirdTabData(false, false);
            } else if (currentIndex == 3 && (fourthTabOrderList == null || fourthTabOrderList.size() == 0)) {
                loadFourthTabData(false, false);
            }

            updateIndexTab();
        }
    }

    private void loadFirstTabData(boolean isLoadingMore, boolean isRefreshing) {
        // With isLoadingMore the next page is requested and the current rows stay. Otherwise the
        // counter resets to 1 and the rows are cleared, with isRefreshing choosing the REFRESH
        // status (pull gesture) over LOADING (first load or retry).
        firstTabEmptyView.setVisibility(View.GONE);
        if (!isLoadingMore) {
            // A fresh load re-enables load-more, which a previous short page may have turned off.
            firstTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                firstTabListView.setStatus(CommonListView.ListStatus.LOADING,
                        R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                firstTabListView.setStatus(CommonListView.ListStatus.REFRESH,
                        R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        // The adapter's loading-more flag blocks a second request until updateFirstTabContent
        // clears it. A call made while one is pending changes only the status and the empty tip.
        if (!firstTabAdapter.isLoadingMore()) {
            firstTabAdapter.setLoadingMore(true);
            if (!isLoadingMore) {
                firstTabPage = 1;
                if (firstTabOrderList != null) {
                    // Cleared in place rather than set to null, so the next result is appended to
                    // this emptied list.
                    firstTabOrderList.clear();
                }
            }
            distinctType = TYPE_UN_FINISH;
            // Example: after pages 1 and 2 have arrived, a load-more sends page 3 with a page size
            // of 20.
            orderTask.getOrderHistory(type, distinctType, firstTabPage, 20);
        }
    }

    private void loadSecondTabData(boolean isLoadingMore, boolean isRefreshing) {
        // Same flow as loadFirstTabData for the second tab, using TYPE_FINISHED.
        secondTabEmptyView.setVisibility(View.GONE);
        if (!isLoadingMore) {
            secondTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                secondTabListView.setStatus(CommonListView.ListStatus.LOADING,
                        R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                secondTabListView.setStatus(CommonListView.ListStatus.REFRESH,
                        R.string.tip_pull_to_refresh_refreshing_label);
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
            distinctType = TYPE_FINISHED;
            orderTask.getOrderHistory(type, TYPE_FINISHED, secondTabPage, 20);
        }
    }

    private void loadThirdTabData(boolean isLoadingMore, boolean isRefreshing) {
        // Same flow as loadFirstTabData for the third tab, using TYPE_UN_ASSESS.
        thirdTabEmptyView.setVisibility(View.GONE);
        if (!isLoadingMore) {
            thirdTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                thirdTabListView.setStatus(CommonListView.ListStatus.LOADING,
                        R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                thirdTabListView.setStatus(CommonListView.ListStatus.REFRESH,
                        R.string.tip_pull_to_refresh_refreshing_label);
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
            distinctType = TYPE_UN_ASSESS;
            orderTask.getOrderHistory(type, TYPE_UN_ASSESS, thirdTabPage, 20);
        }
    }

    private void loadFourthTabData(boolean isLoadingMore, boolean isRefreshing) {
        // Same flow as loadFirstTabData for the fourth tab, using TYPE_CANCEL.
        fourthTabEmptyView.setVisibility(View.GONE);
        if (!isLoadingMore) {
            fourthTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                fourthTabListView.setStatus(CommonListView.ListStatus.LOADING,
                        R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                fourthTabListView.setStatus(CommonListView.ListStatus.REFRESH,
                        R.string.tip_pull_to_refresh_refreshing_label);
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
            distinctType = TYPE_CANCEL;
            orderTask.getOrderHistory(type, TYPE_CANCEL, fourthTabPage, 20);
        }
    }

    private void updateFirstTabContent(ArrayList<OrderHistory> orderHistories) {
        // The first result's list becomes the tab's list itself, and later results are appended to
        // it. The whole list is then re-added to the emptied adapter as one unnamed group.
        if (firstTabOrderList == null) {
            firstTabOrderList = orderHistories;
        } else {
            firstTabOrderList.addAll(orderHistories);
        }
        // Points at the page a following load-more will request.
        firstTabPage++;
        firstTabAdapter.clear();
        firstTabAdapter.addGroup("", firstTabOrderList);
        // Releases the per-tab lock taken in loadFirstTabData.
        firstTabAdapter.setLoadingMore(false);
        // Load-more stays on only after a full page: 20 rows keep it enabled, 13 rows turn it off.
        firstTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20);
        // Both indicators are completed because this handler serves refresh and load-more alike.
        firstTabListView.getListView().onRefreshComplete();
        firstTabListView.getListView().onLoadMoreComplete();
        firstTabListView.getListView().requestLayout();
        // After the merge, an empty adapter swaps the list for the empty tip. The status goes to
        // IDLE either way.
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

    private void updateSecondTabContent(ArrayList<OrderHistory> orderHistories) {
        // Same merge as updateFirstTabContent, for the second tab.
        if (secondTabOrderList == null) {
            secondTabOrderList = orderHistories;
        } else {
            secondTabOrderList.addAll(orderHistories);
        }
        secondTabPage++;
        secondTabAdapter.clear();
        secondTabAdapter.addGroup("", secondTabOrderList);
        secondTabAdapter.setLoadingMore(false);
        secondTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20);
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

    private void updateThirdTabContent(ArrayList<OrderHistory> orderHistories) {
        // Same merge as updateFirstTabContent, for the third tab.
        if (thirdTabOrderList == null) {
            thirdTabOrderList = orderHistories;
        } else {
            thirdTabOrderList.addAll(orderHistories);
        }
        thirdTabPage++;
        thirdTabAdapter.clear();
        thirdTabAdapter.addGroup("", thirdTabOrderList);
        thirdTabAdapter.setLoadingMore(false);
        thirdTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20);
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

    private void updateForthTabContent(ArrayList<OrderHistory> orderHistories) {
        // Same merge as updateFirstTabContent, for the fourth tab.
        if (fourthTabOrderList == null) {
            fourthTabOrderList = orderHistories;
        } else {
            fourthTabOrderList.addAll(orderHistories);
        }
        fourthTabPage++;
        fourthTabAdapter.clear();
        fourthTabAdapter.addGroup("", fourthTabOrderList);
        fourthTabAdapter.setLoadingMore(false);
        fourthTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20);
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

    private void updateContent() {
        // Clears every tab's rows but reloads only the visible one. The other tabs reload from
        // onPageSelected, because their lists are now empty.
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
     * Builds the display strings for the order form and opens it with request code 10006.
     */
    private void requestPayOrder(OrderHistory order) {
        // date
        StringBuffer timeBuffer = new StringBuffer();
        // Schedule time is in seconds, hence the multiplication by 1000L to make a Date. A value
        // of zero means no date is set and shows the un-appointed text.
        if (order.getScheduleTime() == 0) {
            timeBuffer.append(getString(R.string.text_top_expert_date_un_appoint));
        } else {
            timeBuffer.append(DateDisplay.displayDay(new Date(order.getScheduleTime() * 1000L)));
            // For type 2, start and end times are minutes of the day: 570 and 600 give "
            // 09:30-10:00". Other types show only a part of the day, taken from the hour.
            if (order.getType() == 2) {
                timeBuffer.append(String.format(" %s:%s-%s:%s",
                        mFormat.format(order.getStartTime() / 60),
                        mFormat.format(order.getStartTime() % 60),
                        mFormat.format(order.getEndTime() / 60),
                        mFormat.format(order.getEndTime() % 60)));
            } else {
                int hour = Integer.parseInt(
                        DateDisplay.formatDate2String(new Date(order.getScheduleTime() * 1000L), "HH"));
                // Hours 0 to 12 count as forenoon (12 included), 13 to 17 as afternoon and 18 to
                // 23 as night.
                if (hour <= 12) {
                    timeBuffer.append(" " + getString(R.string.text_forenoon));
                } else if (hour > 12 && hour < 18) {
                    timeBuffer.append(" " + getString(R.string.text_afternoon));
                } else {
                    timeBuffer.append(" " + getString(R.string.text_night));
                }
            }
        }
        long countdown;
        // Seconds left to pay, counted from creation: a 15-minute window for status 15 and 30
        // minutes otherwise. Example: an order created 600 s ago with another status gives 1800 -
        // 600 = 1200. An overdue order gives a negative value.
        if (order.getStatus() == 15)
        {
            countdown = order.getCreateTime() + (15 * 60) - (new Date().getTime() / 1000);
        } else {
            countdown = order.getCreateTime() + (30 * 60) - (new Date().getTime() / 1000);
        }

        // orderPrice truncates while showPrice rounds, so a price of 99.6 passes 99 and displays
        // 100 after the currency sign. addressName reuses the hospital name.
        CreateOrderActivity_.intent(this)
                .isFromOrderDetail(true)
                .orderId(order.getOrderNo())
                .orderType(order.getType())
                .doctorName(order.getConsultantName())
                .hospital(order.getHospitalName())
                .department(order.getDeptName())
                .showTime(timeBuffer.toString())
                .addressName(order.getHospitalName())
                .showDuration(String.format("%d" + getString(R.string.text_minute_unit), order.getTimeLimit()))
                .orderPrice((int)order.getPrice())
                .showPrice(String.format("\u00A5%.0f", order.getPrice()))
                .countdown(countdown)
                .startForResult(10006);
    }

    private void gotoProxyOrderView(OrderHistory orderHistory) {
        // Builds the same time text as requestPayOrder.
        StringBuffer timeBuffer = new StringBuffer();
        if (orderHistory.getScheduleTime() == 0) {
            timeBuffer.append(getString(R.string.text_top_expert_date_un_appoint));
        } else {
            timeBuffer.append(DateDisplay.displayDay(new Date(orderHistory.getScheduleTime() * 1000L)));
            if (orderHistory.getType() == 2) {
                timeBuffer.append(String.format(" %s:%s-%s:%s",
                        mFormat.format(orderHistory.getStartTime() / 60),
                        mFormat.format(orderHistory.getStartTime() % 60),
                        mFormat.format(orderHistory.getEndTime() / 60),
                        mFormat.format(orderHistory.getEndTime() % 60)));
            } else {
                int hour = Integer.parseInt(DateDisplay.formatDate2String(new Date(orderHistory.getScheduleTime() * 1000L), "HH"));
                if (hour <= 12) {
                    timeBuffer.append(" " + getString(R.string.text_forenoon));
                } else if (hour > 12 && hour < 18) {
                    timeBuffer.append(" " + getString(R.string.text_afternoon));
                } else {
                    timeBuffer.append(" " + getString(R.string.text_night));
                }
            }
        }
        // A minimal Order carrying only the id, the price truncated to int and the creation time.
        Order order = new Order();
        order.setId(orderHistory.getOrderNo());
        order.setPrice((int) orderHistory.getPrice());
        order.setCreateTime(orderHistory.getCreateTime());
        // Opens the proxy-order form with that Order and the consultant and customer details.
        ProxyOrderActivity_.intent(this)
                .doctorName(orderHistory.getConsultantName())
                .consultantId(orderHistory.getConsultantId())
                .avatar(orderHistory.getAvatar())
                .doctorTitle(orderHistory.getTitle())
                .hospital(orderHistory.getHospitalName())
                .department(orderHistory.getDeptName())
                .showTime(timeBuffer.toString())
                .showPrice(String.format("\u00A5%.0f", orderHistory.getPrice()))
                .customerName(orderHistory.getCustomerName())
                .mobile(orderHistory.getMobile()).order(order).start();
    }

    /**
     * Matches the request code used by requestPayOrder. Only RESULT_OK reloads, so leaving the
     * form any other way keeps the lists as they are.
     */
    @OnActivityResult(10006)
    protected void onRequestPayResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            updateContent();
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method's name. The event's type
     * string, not the visible tab, picks the update method, so a result lands in its own tab even
     * after the user switches. A type matching none of the four constants is dropped.
     */
    public void onEventMainThread(GetOrderHistoryEvent event) {
        if (event.getType().equals(TYPE_UN_FINISH)) {
            updateFirstTabContent(event.getOrderList());
        } else if (event.getType().equals(TYPE_FINISHED)) {
            updateSecondTabContent(event.getOrderList());
        } else if (event.getType().equals(TYPE_UN_ASSESS)) {
            updateThirdTabContent(event.getOrderList());
        } else if (event.getType().equals(TYPE_CANCEL)) {
            updateForthTabContent(event.getOrderList());
        }
    }

    /**
     * The new type becomes the first argument of every later request, so all tabs are cleared and
     * the visible one reloads.
     */
    public void onEventMainThread(UpdateOrderTypeEvent event) {
        type = event.getType();
        updateContent();
    }

    /**
     * After a cancellation all tabs are cleared and the visible one reloads.
     */
    public void onEventMainThread(CancelOrderEvent event) {
        updateContent();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registers with the default EventBus so the three onEventMainThread handlers receive
        // events until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, then releases each tab's adapter.
        EventBus.getDefault().unregister(this);
        firstTabAdapter.release();
        secondTabAdapter.release();
        thirdTabAdapter.release();
        fourthTabAdapter.release();
    }

}

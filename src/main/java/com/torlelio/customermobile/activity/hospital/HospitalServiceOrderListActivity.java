/*
 * Pages of orders are fetched through orderService.loadOrders with a filter, a page index starting
 * at 1 and a page size of 20, and come back later as OrderListEvent on the main thread. Each tab
 * keeps its own order list, page index, adapter and ListViewController, and each adapter's loading
 * flag blocks overlapping requests for its tab. Swipes and header clicks both end in
 * onPageSelected, which loads a tab only while its list is empty and restyles the headers. Row
 * taps open the detail screen. Row actions start the pay or comment screens for result, and their
 * OK results, like changes made on the detail screen, arrive as OrderChangedEvent and reload the
 * tab that made the latest request.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.OrderListAdapter;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.ListViewController;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.OrderListEvent;
import com.torlelio.customermobile.event.OrderChangedEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.HospitalServiceOrder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Two-tab list of hospital service orders. The first tab loads with filter "1"; the second loads
 * with "all". Both tabs share one orderService, and incoming results are routed by their filter.
 */
@EActivity(R.layout.activity_hospital_service_order_list)
public class HospitalServiceOrderListActivity extends BaseActivity {

    /**
     * Holds the two inflated tab pages built in initPages.
     */
    @ViewById
    ViewPager viewPager;
    @ViewById
    TextView tabOneText;
    @ViewById
    View tabOneIndicator;
    @ViewById
    TextView tabTwoText;
    @ViewById
    View tabTwoIndicator;

    @Bean
    HospitalListBean3 orderService;

    private ArrayList<View> pageViews;
    private View firstPageView;
    private View secondPageView;
    private View firstEmptyView;
    private View secondEmptyView;
    /**
     * Index of the selected tab, 0 or 1; onPageSelected and the header clicks keep it in step with
     * viewPager.
     */
    private int currentTab = 0;
    /**
     * Next page to request for the first tab. A fresh load resets it to 1 and each arrival adds
     * one, so after page 1 arrives a load-more asks for page 2. secondPageIndex plays the same
     * role for the second tab; both are reset to 1 before their first request, so their starting
     * values have no effect.
     */
    private int firstPageIndex;
    private int secondPageIndex = 1;

    /**
     * Null until the tab's first page arrives. That first list is adopted as it is and later pages
     * are appended with addAll, so the list carried by the event must accept additions.
     */
    private List<HospitalServiceOrder> firstOrders;
    private List<HospitalServiceOrder> secondOrders;
    private ListViewController firstList;
    private ListViewController secondList;
    private OrderListAdapter firstAdapter;
    private OrderListAdapter secondAdapter;
    /**
     * Records which tab issued the latest request; OrderChangedEvent reloads that tab.
     */
    private String currentFilter = "1";

    /**
     * Only onPageSelected acts; the scroll callbacks are left empty.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            currentTab = i;
            // A tab that already holds orders is not reloaded when it is selected; only an empty
            // or never-loaded tab starts a request.
            if (currentTab == 0 && (firstOrders == null || firstOrders.size() == 0)) {
                loadFirstOrders(false, false);
            } else if (currentTab == 1 && (secondOrders == null || secondOrders.size() == 0)) {
                loadSecondOrders(false, false);
            }
            updateTabs();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Appends the page and advances the page index, then refills the adapter from the whole list,
     * so the adapter shows exactly firstOrders.
     */
    private void onFirstPageLoaded(List<HospitalServiceOrder> orders) {
        if (firstOrders == null) {
            firstOrders = orders;
        } else {
            firstOrders.addAll(orders);
        }
        firstPageIndex ++;
        firstAdapter.clear();
        firstAdapter.addItems("", firstOrders);
        // Clearing the loading flag here is what lets the next loadFirstOrders call get past its
        // guard.
        firstAdapter.setLoading(false);
        // Only a full page of 20 leaves room for more: 20 results keep load-more on, while 7 turn
        // it off.
        firstList.getListView().setLoadMoreEnabled(orders.size() >= 20);
        // Both completion calls are made because one result may answer either a pull refresh or a
        // load-more.
        firstList.getListView().onRefreshComplete();
        firstList.getListView().onLoadMoreComplete();
        firstList.getListView().requestLayout();
        // Both branches return the controller to IDLE; they differ only in whether the list or the
        // empty tip is shown.
        if (firstList.getListView().getAdapter().getCount() > 0) {
            firstList.setState(PullRefreshListView.ListState.IDLE);
            firstList.getListView().setVisibility(View.VISIBLE);
            firstEmptyView.setVisibility(View.GONE);
        } else {
            firstList.setState(PullRefreshListView.ListState.IDLE);
            firstList.getListView().setVisibility(View.GONE);
            firstEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isLoadMore keeps the current page index and list; otherwise the load restarts at page 1.
     * isRefresh picks the REFRESH state for a pull gesture over the LOADING state. The state is
     * set before the busy check, so a call made while a request is in flight updates the indicator
     * but sends nothing.
     */
    private void loadFirstOrders(boolean isLoadMore, boolean isRefresh) {
        firstEmptyView.setVisibility(View.GONE);
        if (!isLoadMore) {
            firstList.getListView().setLoadMoreEnabled(true);
            if (!isRefresh) {
                firstList.setState(PullRefreshListView.ListState.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                firstList.setState(PullRefreshListView.ListState.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        if (firstAdapter.isLoading()) return;
        firstAdapter.setLoading(true);
        if (!isLoadMore) {
            firstPageIndex = 1;
            // The list is emptied before the request goes out, so when the page arrives a fresh
            // load replaces the old contents instead of extending them.
            if (firstOrders != null) firstOrders.clear();
        }
        // Marks this tab as the one that made the latest request.
        currentFilter = "1";
        // The page size here must stay equal to the 20 tested in onFirstPageLoaded, or load-more
        // would stop too early or continue past the last page.
        orderService.loadOrders(currentFilter, firstPageIndex, 20);
    }

    /**
     * Same steps as onFirstPageLoaded, applied to the "all" tab's list, adapter and controller.
     */
    private void onSecondPageLoaded(List<HospitalServiceOrder> orders) {
        if (secondOrders == null) {
            secondOrders = orders;
        } else {
            secondOrders.addAll(orders);
        }
        secondPageIndex ++;
        secondAdapter.clear();
        secondAdapter.addItems("", secondOrders);
        secondAdapter.setLoading(false);
        secondList.getListView().setLoadMoreEnabled(orders.size() >= 20);
        secondList.getListView().onRefreshComplete();
        secondList.getListView().onLoadMoreComplete();
        secondList.getListView().requestLayout();
        if (secondList.getListView().getAdapter().getCount() > 0) {
            secondList.setState(PullRefreshListView.ListState.IDLE);
            secondList.getListView().setVisibility(View.VISIBLE);
            secondEmptyView.setVisibility(View.GONE);
        } else {
            secondList.setState(PullRefreshListView.ListState.IDLE);
            secondList.getListView().setVisibility(View.GONE);
            secondEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as loadFirstOrders for the second tab. It sets currentFilter to "all", which the
     * OrderChangedEvent handler uses to pick this tab.
     */
    private void loadSecondOrders(boolean isLoadMore, boolean isRefresh) {
        secondEmptyView.setVisibility(View.GONE);
        if (!isLoadMore) {
            secondList.getListView().setLoadMoreEnabled(true);
            if (!isRefresh) {
                secondList.setState(PullRefreshListView.ListState.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                secondList.setState(PullRefreshListView.ListState.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        if (secondAdapter.isLoading()) return;
        secondAdapter.setLoading(true);
        if (!isLoadMore) {
            secondPageIndex = 1;
            if (secondOrders != null) secondOrders.clear();
        }
        currentFilter = "all";
        orderService.loadOrders(currentFilter, secondPageIndex, 20);
    }

    /**
     * Both pages come from the same layout, so each empty tip is looked up inside its own page
     * view rather than on the activity.
     */
    private void initPages() {
        pageViews = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        firstPageView = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        secondPageView = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        firstEmptyView = firstPageView.findViewById(R.id.layoutEmptyTip);
        secondEmptyView = secondPageView.findViewById(R.id.layoutEmptyTip);
        pageViews.add(firstPageView);
        pageViews.add(secondPageView);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * The selected tab gets the green_grab text color and a visible indicator; the other tab gets
     * black_fifty and a hidden indicator.
     */
    private void updateTabs() {
        tabOneText.setTextColor(currentTab == 0 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        tabOneIndicator.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);
        tabTwoText.setTextColor(currentTab == 1 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        tabTwoIndicator.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The controller takes a load-more listener and a refresh listener. The refresh listener's
     * onRefresh restarts at page 1 in the REFRESH state, and its onLoadMore requests the next
     * page.
     */
    private void initFirstList() {
        firstList = new ListViewController(firstPageView, new PullRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFirstOrders(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstOrders(false, true);
            }

            @Override
            public void onLoadMore() {
                loadFirstOrders(true, false);
            }
        });
        firstList.getListView().setRefreshEnabled(true);
        firstList.getListView().setLoadMoreEnabled(true);
        firstList.getListView().setDividerHeight(0);

        firstAdapter = new OrderListAdapter(this);
        // Status 0 starts the pay screen with code 6 and status 1 starts the comment screen with
        // code 7; other statuses do nothing. The results return to handleOrderCreated and
        // handleOrderCommented.
        firstAdapter.setOrderItemListener(new OrderListAdapter.OrderItemListener() {
            @Override
            public void onActionClick(HospitalServiceOrder order) {
                if (order.getStatus() == 0) { // 待支付
                    CreateHospitalServiceOrderActivity_.intent(HospitalServiceOrderListActivity.this.context).orderId(order.getOrderId()).price(order.getHospitalService().getPrice())
                            .service(order.getHospitalService()).hospitalName(order.getHospital()).startForResult(6);
                } else if (order.getStatus() == 1) { // 待评价
                    CommentHospitalServiceOrderActivity_.intent(HospitalServiceOrderListActivity.this.context).orderId(order.getOrderId())
                            .startForResult(7);
                }
            }
        });
        firstList.getListView().setAdapter(firstAdapter);

        firstList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is shifted down by one before the lookup, and the instanceof check
                // ignores taps that do not resolve to an order.
                Object obj = adapterView.getItemAtPosition(i - 1);
                if (obj instanceof HospitalServiceOrder) {
                    HospitalServiceOrder order = (HospitalServiceOrder) obj;
                    // Started without a result; the detail screen reports its changes through
                    // OrderChangedEvent instead.
                    HospitalServiceOrderDetailActivity_.intent(HospitalServiceOrderListActivity.this.context).order(order).start();
                }
            }
        });
    }

    /**
     * Same setup as initFirstList for the second page, which loads with the "all" filter.
     */
    private void initSecondList() {
        secondList = new ListViewController(secondPageView, new PullRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadSecondOrders(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSecondOrders(false, true);
            }

            @Override
            public void onLoadMore() {
                loadSecondOrders(true, false);
            }
        });
        secondList.getListView().setRefreshEnabled(true);
        secondList.getListView().setLoadMoreEnabled(true);
        secondList.getListView().setDividerHeight(0);

        secondAdapter = new OrderListAdapter(this);
        secondAdapter.setOrderItemListener(new OrderListAdapter.OrderItemListener() {
            @Override
            public void onActionClick(HospitalServiceOrder order) {
                if (order.getStatus() == 0) { // 待支付
                    CreateHospitalServiceOrderActivity_.intent(HospitalServiceOrderListActivity.this.context).orderId(order.getOrderId()).price(order.getHospitalService().getPrice())
                            .service(order.getHospitalService()).hospitalName(order.getHospital()).startForResult(6);
                } else if (order.getStatus() == 1) { // 待评价
                    CommentHospitalServiceOrderActivity_.intent(HospitalServiceOrderListActivity.this.context).orderId(order.getOrderId())
                            .startForResult(7);
                }
            }
        });
        secondList.getListView().setAdapter(secondAdapter);

        secondList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapterView.getItemAtPosition(i - 1);
                if (obj instanceof HospitalServiceOrder) {
                    HospitalServiceOrder order = (HospitalServiceOrder) obj;
                    HospitalServiceOrderDetailActivity_.intent(HospitalServiceOrderListActivity.this.context).order(order).start();
                }
            }
        });
    }

    /**
     * Order matters here: the pages must exist before the list controllers wrap them, and both
     * controllers and adapters must exist before the first load. Only the first tab loads here;
     * the second waits until it is first selected.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_hospital_service_order);
        initPages();
        initFirstList();
        initSecondList();
        updateTabs();
        loadFirstOrders(false, false);
    }

    /**
     * Reloading goes through the bus instead of a direct call. This activity is registered, so its
     * own OrderChangedEvent handler does the reload.
     */
    @OnActivityResult(6)
    protected void handleOrderCreated(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Click(R.id.layoutTabOne)
    protected void onFirstTabClick() {
        // currentTab is set before setCurrentItem, so the onPageSelected that follows sees the new
        // tab, loads it if it is empty and restyles the headers again.
        if (currentTab != 0) {
            currentTab = 0;
            viewPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    /**
     * Same as handleOrderCreated, for a finished comment.
     */
    @OnActivityResult(7)
    protected void handleOrderCommented(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Click(R.id.layoutTabTwo)
    protected void onSecondTabClick() {
        if (currentTab != 1) {
            currentTab = 1;
            viewPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so OrderListEvent and
        // OrderChangedEvent reach only a live instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Results are assigned to the tab whose filter the request was made with.
     */
    public void onEventMainThread(OrderListEvent event) {
        // Matches the filter strings that loadFirstOrders and loadSecondOrders send; any other
        // status is ignored.
        if (event.getStatus().equals("1")) {
            onFirstPageLoaded(event.getOrders());
        } else if (event.getStatus().equals("all")) {
            onSecondPageLoaded(event.getOrders());
        }
    }

    /**
     * Chooses the tab by currentFilter, the tab of the latest request, not by currentTab. For
     * example, after tab two loads and the user switches back to an already filled tab one, no
     * request is made, so currentFilter stays "all". A change then reloads tab two while tab one
     * keeps its old data.
     */
    public void onEventMainThread(OrderChangedEvent event) {
        if (currentFilter.equals("1")) {
            loadFirstOrders(false, false);
        } else {
            loadSecondOrders(false, false);
        }
    }
}

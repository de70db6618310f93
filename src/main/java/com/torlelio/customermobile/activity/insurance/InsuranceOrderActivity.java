/*
 * Lists insurance orders in three swipeable tabs, each with its own inflated page, pull-to-refresh
 * list controller, adapter, empty tip and backing list. A per-tab load method marks its adapter
 * busy and asks the order service for one status. Results arrive as OrderListEvent2 on the main
 * thread and are routed by status to the matching show method, which rebuilds the adapter and
 * settles the list state. Tabs load lazily: the first on startup, the others when selected while
 * empty. A RESULT_OK pay result or an OrderChangedEvent2 clears all three lists and refetches only
 * the visible tab.
 */
package com.torlelio.customermobile.activity.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.InsuranceOrderAdapter;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.ListViewController;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.OrderChangedEvent2;
import com.torlelio.customermobile.event.OrderListEvent2;
import com.torlelio.customermobile.service.logic.InsuranceOrderService;
import com.torlelio.customermobile.model.InsuranceOrder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

// 保险服务--订单列表
@EActivity(R.layout.activity_insurance_order)
public class InsuranceOrderActivity extends BaseActivity implements InsuranceOrderAdapter.OnOrderSelectedListener {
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
    @ViewById
    TextView tabThreeText;
    @ViewById
    View tabThreeIndicator;

    /**
     * The service performs the request, and its answers arrive later as OrderListEvent2 events
     * rather than as return values.
     */
    @Bean
    InsuranceOrderService orderService;

    // 订单列表
    private View tabContentOne;
    private View tabContentTwo;
    private View tabContentThree;
    private View emptyTipOne;
    private View emptyTipTwo;
    private View emptyTipThree;
    private ArrayList<View> tabViews;
    private ListViewController listOne;
    private ListViewController listTwo;
    private ListViewController listThree;
    /**
     * Each list stays null until its tab's first result arrives and is reused after that. Loads
     * that are not load-more clear it, and the show methods append to it.
     */
    private List<InsuranceOrder> ordersOne;
    private List<InsuranceOrder> ordersTwo;
    private List<InsuranceOrder> ordersThree;
    /**
     * Each adapter's loading flag keeps a tab from having two requests pending. The load method
     * sets it, and only the matching show method clears it.
     */
    private InsuranceOrderAdapter adapterOne;
    private InsuranceOrderAdapter adapterTwo;
    private InsuranceOrderAdapter adapterThree;
    /**
     * Index of the selected page, 0 to 2. Tab clicks, page swipes, reloadCurrentTab and
     * updateTabStyles all key off it.
     */
    private int currentTab = 0;

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Runs for swipes and for setCurrentItem calls made by the tab clicks. A tab is
            // fetched only if its list is still null or empty, so returning to a tab that already
            // has orders shows them without a new request.
            currentTab = position;

            if (currentTab == 0 && (ordersOne == null || ordersOne.size() == 0)) {
                loadOrdersOne(false, false);
            } else if (currentTab == 1 && (ordersTwo == null || ordersTwo.size() == 0)) {
                loadOrdersTwo(false, false);
            } else if (currentTab == 2 && (ordersThree == null || ordersThree.size() == 0)) {
                loadOrdersThree(false, false);
            }

            updateTabStyles();
        }
    }

    /**
     * The first result adopts the event's list object itself, and later results are appended to
     * it. Because fresh loads clear the list first, a refresh ends up holding only the new result,
     * while a load-more adds to what is there.
     */
    private void showOrdersOne(List<InsuranceOrder> orders) {
        if (ordersOne == null) {
            ordersOne = orders;
        } else {
            ordersOne.addAll(orders);
        }

        // The adapter is emptied and refilled from the whole list, not just the new orders, so it
        // always mirrors ordersOne. Clearing the loading flag lets the next load through.
        adapterOne.clearItems();
        adapterOne.addItems("", ordersOne);
        adapterOne.setLoading(false);

        // Load-more is switched off after every result and turned back on only by a load that is
        // not load-more, so no further load-more is requested until then.
        listOne.getListView().setLoadMoreEnabled(false);
        listOne.getListView().onRefreshComplete();
        listOne.getListView().onLoadMoreComplete();
        listOne.getListView().requestLayout();

        // Emptiness is judged from the count the list view's adapter reports. Zero items hides the
        // list and shows the empty tip, and anything else does the reverse; both paths return the
        // controller to IDLE.
        if (listOne.getListView().getAdapter().getCount() > 0) {
            listOne.setState(PullRefreshListView.ListState.IDLE);
            listOne.getListView().setVisibility(View.VISIBLE);
            emptyTipOne.setVisibility(View.GONE);
        } else {
            listOne.setState(PullRefreshListView.ListState.IDLE);
            listOne.getListView().setVisibility(View.GONE);
            emptyTipOne.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With loadMore false the list is reset for a fresh fetch, and refresh chooses the REFRESH
     * state over LOADING. This state change happens before the busy check, so a call made while a
     * request is pending still shows the spinner but sends nothing.
     */
    private void loadOrdersOne(boolean loadMore, boolean refresh) {
        emptyTipOne.setVisibility(View.GONE);
        if (!loadMore) {
            listOne.getListView().setLoadMoreEnabled(true);
            listOne.setState(refresh ? PullRefreshListView.ListState.REFRESH : PullRefreshListView.ListState.LOADING,
                    R.string.tip_pull_to_refresh_refreshing_label);
        }

        if (adapterOne.isLoading()) {
            return;
        }

        adapterOne.setLoading(true);
        // Only a fresh load clears the old orders, so the coming result replaces them; a load-more
        // keeps them so the result is appended.
        if (!loadMore && ordersOne != null) {
            ordersOne.clear();
        }

        // Tab one asks for status "0", which onEventMainThread routes back to showOrdersOne.
        orderService.loadOrders("0");
    }

    /**
     * Same steps as showOrdersOne, applied to tab two's list, adapter and empty tip.
     */
    private void showOrdersTwo(List<InsuranceOrder> orders) {
        if (ordersTwo == null) {
            ordersTwo = orders;
        } else {
            ordersTwo.addAll(orders);
        }

        adapterTwo.clearItems();
        adapterTwo.addItems("", ordersTwo);
        adapterTwo.setLoading(false);

        listTwo.getListView().setLoadMoreEnabled(false);
        listTwo.getListView().onRefreshComplete();
        listTwo.getListView().onLoadMoreComplete();
        listTwo.getListView().requestLayout();

        if (listTwo.getListView().getAdapter().getCount() > 0) {
            listTwo.setState(PullRefreshListView.ListState.IDLE);
            listTwo.getListView().setVisibility(View.VISIBLE);
            emptyTipTwo.setVisibility(View.GONE);
        } else {
            listTwo.setState(PullRefreshListView.ListState.IDLE);
            listTwo.getListView().setVisibility(View.GONE);
            emptyTipTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as loadOrdersOne, using tab two's state.
     */
    private void loadOrdersTwo(boolean loadMore, boolean refresh) {
        emptyTipTwo.setVisibility(View.GONE);
        if (!loadMore) {
            listTwo.getListView().setLoadMoreEnabled(true);
            listTwo.setState(refresh ? PullRefreshListView.ListState.REFRESH : PullRefreshListView.ListState.LOADING,
                    R.string.tip_pull_to_refresh_refreshing_label);
        }

        if (adapterTwo.isLoading()) {
            return;
        }

        adapterTwo.setLoading(true);
        if (!loadMore && ordersTwo != null) {
            ordersTwo.clear();
        }

        // Status "1" comes back to showOrdersTwo.
        orderService.loadOrders("1");
    }

    /**
     * Same steps as showOrdersOne, applied to tab three's list, adapter and empty tip.
     */
    private void showOrdersThree(List<InsuranceOrder> orders) {
        if (ordersThree == null) {
            ordersThree = orders;
        } else {
            ordersThree.addAll(orders);
        }

        adapterThree.clearItems();
        adapterThree.addItems("", ordersThree);
        adapterThree.setLoading(false);

        listThree.getListView().setLoadMoreEnabled(false);
        listThree.getListView().onRefreshComplete();
        listThree.getListView().onLoadMoreComplete();
        listThree.getListView().requestLayout();

        if (listThree.getListView().getAdapter().getCount() > 0) {
            listThree.setState(PullRefreshListView.ListState.IDLE);
            listThree.getListView().setVisibility(View.VISIBLE);
            emptyTipThree.setVisibility(View.GONE);
        } else {
            listThree.setState(PullRefreshListView.ListState.IDLE);
            listThree.getListView().setVisibility(View.GONE);
            emptyTipThree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as loadOrdersOne, using tab three's state.
     */
    private void loadOrdersThree(boolean loadMore, boolean refresh) {
        emptyTipThree.setVisibility(View.GONE);
        if (!loadMore) {
            listThree.getListView().setLoadMoreEnabled(true);
            listThree.setState(refresh ? PullRefreshListView.ListState.REFRESH : PullRefreshListView.ListState.LOADING,
                    R.string.tip_pull_to_refresh_refreshing_label);
        }

        if (adapterThree.isLoading()) {
            return;
        }

        adapterThree.setLoading(true);
        if (!loadMore && ordersThree != null) {
            ordersThree.clear();
        }

        // onEventMainThread routes every status other than "0" and "1" to showOrdersThree,
        // including the one sent here.
        orderService.loadOrders("");
    }

    private void initTabs() {
        // All three pages are inflated from one layout, so each page's empty tip and list are
        // looked up inside its own view. The order they are added here fixes page indexes 0, 1 and
        // 2 to tabs one, two and three.
        tabViews = new ArrayList<>();

        LayoutInflater inflater = getLayoutInflater();
        tabContentOne = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        tabContentTwo = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        tabContentThree = inflater.inflate(R.layout.layout_order_history_tab_content, null);

        emptyTipOne = tabContentOne.findViewById(R.id.layoutEmptyTip);
        emptyTipTwo = tabContentTwo.findViewById(R.id.layoutEmptyTip);
        emptyTipThree = tabContentThree.findViewById(R.id.layoutEmptyTip);

        tabViews.add(tabContentOne);
        tabViews.add(tabContentTwo);
        tabViews.add(tabContentThree);

        viewPager.setAdapter(new TabPagerAdapter(tabViews));
        // The initial page is selected before the listener is attached, so onPageSelected does not
        // fire for it; initViews loads tab one directly instead.
        viewPager.setCurrentItem(currentTab);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
    }

    private void updateTabStyles() {
        // Only the tab that matches currentTab gets the highlight colour and a visible indicator;
        // the other two are dimmed and their indicators removed.
        tabOneText.setTextColor(currentTab == 0 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        tabOneIndicator.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);

        tabTwoText.setTextColor(currentTab == 1 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        tabTwoIndicator.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);

        tabThreeText.setTextColor(currentTab == 2 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        tabThreeIndicator.setVisibility(currentTab == 2 ? View.VISIBLE : View.GONE);
    }

    private void initListOne() {
        // The controller gets two listeners. The first one's onLoadMore runs a fresh, non-refresh
        // load. The refresh listener's onRefresh reloads with the REFRESH state, and its
        // onLoadMore appends with loadMore set to true.
        listOne = new ListViewController(tabContentOne, new PullRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrdersOne(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrdersOne(false, true);
            }

            @Override
            public void onLoadMore() {
                loadOrdersOne(true, false);
            }
        });

        listOne.getListView().setRefreshEnabled(true);
        listOne.getListView().setLoadMoreEnabled(true);
        listOne.getListView().setDividerHeight(0);

        adapterOne = new InsuranceOrderAdapter(this);
        // Order selections inside this tab's rows are reported to onOrderSelected, which opens the
        // payment screen.
        adapterOne.setOnOrderSelectedListener(this);
        listOne.getListView().setAdapter(adapterOne);

        listOne.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is looked up one lower, so a click at position 3 reads item
                // 2. Anything that is not an InsuranceOrder, including null, is ignored, and an
                // order opens its detail screen by id.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof InsuranceOrder) {
                    InsuranceOrder order = (InsuranceOrder) item;
                    InsuranceOrderDetailActivity_.intent(context).orderId(String.valueOf(order.getId())).start();
                }
            }
        });
    }

    private void initListTwo() {
        listTwo = new ListViewController(tabContentTwo, new PullRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrdersTwo(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrdersTwo(false, true);
            }

            @Override
            public void onLoadMore() {
                loadOrdersTwo(true, false);
            }
        });

        listTwo.getListView().setRefreshEnabled(true);
        listTwo.getListView().setLoadMoreEnabled(true);
        listTwo.getListView().setDividerHeight(0);

        adapterTwo = new InsuranceOrderAdapter(this);
        listTwo.getListView().setAdapter(adapterTwo);

        listTwo.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof InsuranceOrder) {
                    InsuranceOrder order = (InsuranceOrder) item;
                    InsuranceOrderDetailActivity_.intent(context).orderId(String.valueOf(order.getId())).start();
                }
            }
        });
    }

    private void initListThree() {
        listThree = new ListViewController(tabContentThree, new PullRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrdersThree(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrdersThree(false, true);
            }

            @Override
            public void onLoadMore() {
                loadOrdersThree(true, false);
            }
        });

        listThree.getListView().setRefreshEnabled(true);
        listThree.getListView().setLoadMoreEnabled(true);
        listThree.getListView().setDividerHeight(0);

        adapterThree = new InsuranceOrderAdapter(this);
        adapterThree.setOnOrderSelectedListener(this);
        listThree.getListView().setAdapter(adapterThree);

        listThree.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof InsuranceOrder) {
                    InsuranceOrder order = (InsuranceOrder) item;
                    InsuranceOrderDetailActivity_.intent(context).orderId(String.valueOf(order.getId())).start();
                }
            }
        });
    }

    /**
     * All three lists are cleared, but only the visible tab is fetched. The others are refetched
     * by onPageSelected when next shown, because their lists are now empty. If the visible tab's
     * adapter is still loading, no new fetch is sent, and the pending result fills the cleared
     * list.
     */
    private void reloadCurrentTab() {
        if (ordersOne != null) {
            ordersOne.clear();
        }
        if (ordersTwo != null) {
            ordersTwo.clear();
        }
        if (ordersThree != null) {
            ordersThree.clear();
        }

        switch (currentTab) {
            case 0:
                loadOrdersOne(false, false);
                break;
            case 1:
                loadOrdersTwo(false, false);
                break;
            case 2:
                loadOrdersThree(false, false);
                break;
        }
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("保险服务");
        // initTabs must run first because each list controller is built on a tab page view. The
        // lists must in turn exist before the first load touches listOne, adapterOne and
        // emptyTipOne.
        initTabs();

        initListOne();
        initListTwo();
        initListThree();

        updateTabStyles();
        loadOrdersOne(false, false);
    }

    /**
     * Handles results for request code 6; any result other than RESULT_OK leaves the lists
     * untouched.
     */
    @OnActivityResult(6)
    protected void onPayResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        reloadCurrentTab();
    }

    /**
     * Opens the payment screen for the selected order, passing its id as a string.
     */
    @Override
    public void onOrderSelected(InsuranceOrder order) {
        PayInsuranceOrderActivity_.intent(context).orderId(String.valueOf(order.getId())).start();
    }

    @Click(R.id.btnNavLeft)
    protected void onBackClick() {
        onBackPressed();
    }

    @Click(R.id.layoutTab_0)
    protected void onTabOneClick() {
        // Clicking the tab that is already selected does nothing. Otherwise setCurrentItem
        // triggers onPageSelected, which loads the tab if it is empty.
        if (currentTab != 0) {
            currentTab = 0;
            viewPager.setCurrentItem(currentTab);
            updateTabStyles();
        }
    }

    @Click(R.id.layoutTab_1)
    protected void onTabTwoClick() {
        if (currentTab != 1) {
            currentTab = 1;
            viewPager.setCurrentItem(currentTab);
            updateTabStyles();
        }
    }

    @Click(R.id.layoutTab_2)
    protected void onTabThreeClick() {
        if (currentTab != 2) {
            currentTab = 2;
            viewPager.setCurrentItem(currentTab);
            updateTabStyles();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so list and change events are delivered only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so the show methods may touch views. Status "0" goes
     * to tab one, "1" to tab two, and every other value to tab three.
     */
    public void onEventMainThread(OrderListEvent2 event) {
        if (event.getStatus().equals("0")) {
            showOrdersOne(event.getOrders());
        } else if (event.getStatus().equals("1")) {
            showOrdersTwo(event.getOrders());
        } else {
            showOrdersThree(event.getOrders());
        }
    }

    /**
     * Any order change clears the lists and refetches the visible tab.
     */
    public void onEventMainThread(OrderChangedEvent2 event) {
        reloadCurrentTab();
    }
}

/*
 * Shows the customer's seller-service orders in three swipeable tabs: unfinished, finished and
 * cancelled. Each tab has its own list view, adapter, page counter and accumulated order list. A
 * tab asks yzjTask for one page of 20 orders, passing its status code and the categoryType extra.
 * The reply arrives on the EventBus as a GetSellerOrderListEvent and is routed by that status code
 * to the matching update method, which appends the page and advances the counter. Paying starts
 * from the first tab, and a successful payment or a cancel event clears every tab and reloads the
 * visible one.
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
import com.torlelio.customermobile.activity.home.ProxyOrderActivity_;
import com.torlelio.customermobile.activity.seller.PaySellerOrderActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.adapter.SellerOrderListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetSellerOrderDetailBeforePayEvent;
import com.torlelio.customermobile.event.GetSellerOrderListEvent;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.model.SellerOrder;
import com.torlelio.customermobile.task.background.YZJTask;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * The tab members come in three parallel sets, and a currentIndex of 0, 1 or 2 selects the first,
 * second or third set in every method that switches on it.
 */
@EActivity(R.layout.activity_seller_service_order)
public class SellerServiceOrderActivity extends BaseActivity {

    /**
     * Passed unchanged as the category argument of every order-list request, so all three tabs
     * show the same category.
     */
    @Extra
    int categoryType;

    @Bean
    YZJTask yzjTask;

    @ViewById(R.id.tvTab_0)
    TextView firstTabText;
    @ViewById(R.id.tvTab_1)
    TextView secondTabText;
    @ViewById(R.id.tvTab_2)
    TextView thirdTabText;
    @ViewById(R.id.viewIndex_0)
    View firstTabIndexView;
    @ViewById(R.id.viewIndex_1)
    View secondTabIndexView;
    @ViewById(R.id.viewIndex_2)
    View thirdTabIndexView;
    @ViewById
    ViewPager viewPager;

    /**
     * Shown as the screen title by init.
     */
    @Extra
    String title;

    /**
     * Besides holding the rows, each adapter's loading-more flag marks that a request for its tab
     * is in flight, and the load methods check it before sending another.
     */
    private SellerOrderListAdapter firstTabAdapter;

    private SellerOrderListAdapter secondTabAdapter;

    private SellerOrderListAdapter thirdTabAdapter;

    private CommonRefreshableListView firstTabListView;

    private CommonRefreshableListView secondTabListView;

    private CommonRefreshableListView thirdTabListView;

    private ArrayList<View> pageListViews;

    /**
     * Status codes sent with each list request and compared with the status carried back in
     * GetSellerOrderListEvent, so a response reaches the tab that asked for it.
     */
    private static final int TYPE_UN_FINISH = 0;
    private static final int TYPE_FINISHED = 1;
    private static final int TYPE_CANCEL = 2;

    private DecimalFormat mFormat = new DecimalFormat("00");

    /**
     * Index of the selected page, kept in step by the tab clicks and by the page listener. It
     * decides which tab updateIndexTab highlights and which tab updateContent reloads.
     */
    private int currentIndex = 0;

    /**
     * Next page number to request. A fresh load sets it to 1 before requesting, and each delivered
     * page increments it, so a load-more asks for the page after the last one received.
     */
    private int firstTabPage;

    private int secondTabPage;

    private int thirdTabPage = 1;

    /**
     * Empty-state tips found inside each tab page. Each load hides them, and they are shown again
     * only when a response leaves the tab's adapter with no rows.
     */
    private View firstTabEmptyView;

    private View secondTabEmptyView;

    private View thirdTabEmptyView;

    private View firstTabView;

    private View secondTabView;

    private View thirdTabView;

    /**
     * Orders gathered so far for a tab, null until its first response. That response's own list
     * becomes the store and later pages are appended to it, while a fresh load clears it.
     */
    private List<SellerOrder> firstTabOrderList;


    private List<SellerOrder> secondTabOrderList;

    private List<SellerOrder> thirdTabOrderList;

    /**
     * The page views must exist before the content views are built, because each
     * CommonRefreshableListView wraps one of them and loadData_0 touches the empty tip. Page 0 is
     * selected before the page listener is attached, so no onPageSelected fires for it, and the
     * first tab is loaded explicitly instead.
     */
    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(title);

        initViewPager();
        initFirstTabContentView();
        initSecondTabContentView();
        initThirdTabContentView();

        updateIndexTab();

        loadData_0(false, false);
    }

    @Click(R.id.layoutNavLeft)
    protected void onNavLeftClick() {
        finish();
    }

    /**
     * Clicking the tab already shown does nothing. Moving the ViewPager to a different page fires
     * onPageSelected, which starts the tab's first load when needed.
     */
    @Click(R.id.layoutTab_0)
    protected void onLayoutFirstTabClick() {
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
     * All three pages come from the same layout, and each page's position in pageListViews is the
     * page index that currentIndex and the ViewPager use.
     */
    private void initViewPager() {
        // 存放所有页面内容的集合
        pageListViews = new ArrayList<>();

        // 获取LayoutInflater对象，调用其inflate()方法，获取对应的XML布局文件所渲染完成的整个View层级结构
        LayoutInflater inflater = getLayoutInflater();
        firstTabView = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        secondTabView = inflater.inflate(R.layout.layout_order_history_tab_content, null);
        thirdTabView = inflater.inflate(R.layout.layout_order_history_tab_content, null);

        firstTabEmptyView = firstTabView.findViewById(R.id.layoutEmptyTip);
        secondTabEmptyView = secondTabView.findViewById(R.id.layoutEmptyTip);
        thirdTabEmptyView = thirdTabView.findViewById(R.id.layoutEmptyTip);

        pageListViews.add(firstTabView);
        pageListViews.add(secondTabView);
        pageListViews.add(thirdTabView);

        viewPager.setAdapter(new MyViewPagerAdapter(pageListViews));
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * The selected tab's label turns green and its indicator shows, while the other labels use
     * black_fifty and their indicators are removed from layout.
     */
    private void updateIndexTab() {
        firstTabText.setTextColor((currentIndex == 0) ? getResources().getColor(R.color.green) : getResources()
                .getColor(R.color.black_fifty));
        firstTabIndexView.setVisibility((currentIndex == 0) ? View.VISIBLE : View.GONE);

        secondTabText.setTextColor((currentIndex == 1) ? getResources().getColor(R.color.green) : getResources()
                .getColor(R.color.black_fifty));
        secondTabIndexView.setVisibility((currentIndex == 1) ? View.VISIBLE : View.GONE);

        thirdTabText.setTextColor((currentIndex == 2) ? getResources().getColor(R.color.green) : getResources()
                .getColor(R.color.black_fifty));
        thirdTabIndexView.setVisibility((currentIndex == 2) ? View.VISIBLE : View.GONE);
    }

    /**
     * A tab is loaded on selection only when its list is null or empty. Returning to a tab that
     * has orders keeps them, but a tab whose last result was empty sends a new request each time
     * it is selected.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            if (currentIndex == 0 && (firstTabOrderList == null || firstTabOrderList.size() == 0)) {
                loadData_0(false, false);
            } else if (currentIndex == 1 && (secondTabOrderList == null || secondTabOrderList.size() == 0)) {
                loadData_1(false, false);
            } else if (currentIndex == 2 && (thirdTabOrderList == null || thirdTabOrderList.size() == 0)) {
                loadData_2(false, false);
            }
            updateIndexTab();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    /**
     * Retry and pull-to-refresh both start a fresh load from page 1, refresh with the REFRESH
     * status. Load-more appends the next page. Only this tab's adapter gets the pay callback.
     */
    private void initFirstTabContentView() {
        firstTabListView = new CommonRefreshableListView(firstTabView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData_0(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData_0(false, true);
            }

            @Override
            public void onLoadMore() {
                loadData_0(true, false);
            }
        });
        firstTabListView.getListView().setRefreshEnabled(true);
        firstTabListView.getListView().setLoadMoreEnabled(true);
        firstTabListView.getListView().setDividerHeight(0);

        firstTabAdapter = new SellerOrderListAdapter(this);
        firstTabAdapter.setOnActionButtonClickListener(new SellerOrderListAdapter.OnActionButtonClickListener() {
            @Override
            public void onPayClick(SellerOrder orderHistory) {
                requestPayOrder(orderHistory);
            }
        });
        firstTabListView.getListView().setAdapter(firstTabAdapter);
        firstTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is shifted back by one before the lookup. Rows that do not hold
                // a SellerOrder are ignored, and the others open the detail screen with the
                // order's id.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof SellerOrder) {
                    SellerOrder sellerOrder = (SellerOrder) object;
                    SellerServiceOrderDetailActivity_
                            .intent(SellerServiceOrderActivity.this)
                            .orderId(sellerOrder.getId())
                            .start();
                }
            }
        });
    }

    /**
     * Same wiring as the first tab, but for finished orders and without a pay callback.
     */
    private void initSecondTabContentView() {
        secondTabListView = new CommonRefreshableListView(secondTabView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData_1(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData_1(false, true);
            }

            @Override
            public void onLoadMore() {
                loadData_1(true, false);
            }
        });
        secondTabListView.getListView().setRefreshEnabled(true);
        secondTabListView.getListView().setLoadMoreEnabled(true);
        secondTabListView.getListView().setDividerHeight(0);

        secondTabAdapter = new SellerOrderListAdapter(this);
        secondTabListView.getListView().setAdapter(secondTabAdapter);
        secondTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof SellerOrder) {
                    SellerOrder sellerOrder = (SellerOrder) object;
                    SellerServiceOrderDetailActivity_
                            .intent(SellerServiceOrderActivity.this)
                            .orderId(sellerOrder.getId())
                            .start();
                }
            }
        });
    }

    /**
     * Same wiring as the first tab, but for cancelled orders and without a pay callback.
     */
    private void initThirdTabContentView() {
        thirdTabListView = new CommonRefreshableListView(thirdTabView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData_2(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData_2(false, true);
            }

            @Override
            public void onLoadMore() {
                loadData_2(true, false);
            }
        });
        thirdTabListView.getListView().setRefreshEnabled(true);
        thirdTabListView.getListView().setLoadMoreEnabled(true);
        thirdTabListView.getListView().setDividerHeight(0);

        thirdTabAdapter = new SellerOrderListAdapter(this);
        thirdTabListView.getListView().setAdapter(thirdTabAdapter);
        thirdTabListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof SellerOrder) {
                    SellerOrder sellerOrder = (SellerOrder) object;
                    SellerServiceOrderDetailActivity_
                            .intent(SellerServiceOrderActivity.this)
                            .orderId(sellerOrder.getId())
                            .start();
                }
            }
        });
    }

    /**
     * isLoadingMore appends the next page, and otherwise the tab restarts from page 1.
     * isRefreshing picks the REFRESH status over the full LOADING status for a fresh load. The
     * status changes happen even while a request is in flight, but no second request is sent then.
     */
    private void loadData_0(boolean isLoadingMore, boolean isRefreshing) {
        firstTabEmptyView.setVisibility(View.GONE);
        if (!isLoadingMore) {
            firstTabListView.getListView().setLoadMoreEnabled(true);
            if (!isRefreshing) {
                firstTabListView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                firstTabListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        // The flag is set here and cleared only in updateFirstTabContent, so overlapping calls
        // send one request for the tab.
        if (!firstTabAdapter.isLoadingMore()) {
            firstTabAdapter.setLoadingMore(true);
            // For a fresh load, the counter goes back to 1 and the stored list is emptied before
            // the request, so the response starts a new list rather than extending the old one.
            if (!isLoadingMore) {
                firstTabPage = 1;
                if (firstTabOrderList != null) {
                    firstTabOrderList.clear();
                }
            }

            // Asks for 20 orders per page, the same number updateFirstTabContent compares against
            // to decide whether more pages may exist.
            yzjTask.getSellerOrderList(TYPE_UN_FINISH, categoryType, firstTabPage, 20);
        }

    }

    /**
     * Same steps as loadData_0, for the finished tab and TYPE_FINISHED.
     */
    private void loadData_1(boolean isLoadingMore, boolean isRefreshing) {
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
            yzjTask.getSellerOrderList(TYPE_FINISHED, categoryType, secondTabPage, 20);
        }

    }

    /**
     * Same steps as loadData_0, for the cancelled tab and TYPE_CANCEL.
     */
    private void loadData_2(boolean isLoadingMore, boolean isRefreshing) {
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
            yzjTask.getSellerOrderList(TYPE_CANCEL, categoryType, thirdTabPage, 20);
        }
    }

    /**
     * Appends one delivered page, advances the counter and rebuilds the adapter from the whole
     * accumulated list. It also ends whichever refresh or load-more is running and chooses between
     * the list and the empty tip.
     */
    private void updateFirstTabContent(ArrayList<SellerOrder> orderHistories) {
        // On the first response, the event's list object itself becomes the stored list.
        if (firstTabOrderList == null) {
            firstTabOrderList = orderHistories;
        } else {
            firstTabOrderList.addAll(orderHistories);
        }
        firstTabPage++;
        // The adapter is emptied and refilled as a single group with an empty title, so it always
        // holds exactly the accumulated orders.
        firstTabAdapter.clear();
        firstTabAdapter.addGroup("", firstTabOrderList);
        firstTabAdapter.setLoadingMore(false);

        // Load-more stays on only if this page was full. For example, with 45 orders the pages
        // bring 20, 20 and 5 items. The first two leave load-more on and move the counter to 2 and
        // then 3, and the third turns it off.
        firstTabListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20);
        // Both completion calls are made because this one method ends a refresh as well as a
        // load-more.
        firstTabListView.getListView().onRefreshComplete();
        firstTabListView.getListView().onLoadMoreComplete();
        firstTabListView.getListView().requestLayout();

        // Both branches return the status to IDLE. They differ only in whether the list or the
        // empty tip is visible.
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

    /**
     * Same steps as updateFirstTabContent, for the finished tab.
     */
    private void updateSecondTabContent(ArrayList<SellerOrder> orderHistories) {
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

    /**
     * Same steps as updateFirstTabContent, for the cancelled tab.
     */
    private void updateThirdTabContent(ArrayList<SellerOrder> orderHistories) {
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

    /**
     * All three stored lists are emptied, but only the visible tab is reloaded. The other tabs
     * reload when next selected, because onPageSelected then finds their lists empty.
     */
    private void updateContent() {
        if (firstTabOrderList != null)
            firstTabOrderList.clear();
        if (secondTabOrderList != null)
            secondTabOrderList.clear();
        if (thirdTabOrderList != null)
            thirdTabOrderList.clear();

        switch (currentIndex) {
            case 0:
                loadData_0(false, false);
                break;
            case 1:
                loadData_1(false, false);
                break;
            case 2:
                loadData_2(false, false);
                break;
        }
    }

    /**
     * Only fetches the order's details. The payment screen opens later from the
     * GetSellerOrderDetailBeforePayEvent handler.
     */
    private void requestPayOrder(SellerOrder order) {
        yzjTask.getSellerOrderDetailBeforePay(order.getId());
    }

    private void gotoProxyOrderView(OrderHistory orderHistory) {
        StringBuffer timeBuffer = new StringBuffer();
        if (orderHistory.getScheduleTime() == 0) {
            timeBuffer.append(getString(R.string.text_top_expert_date_un_appoint));
        } else {
            timeBuffer.append(DateDisplay.displayDay(new Date(orderHistory.getScheduleTime() * 1000l)));
            if (orderHistory.getType() == 2) {
                timeBuffer.append(String.format(" %s:%s-%s:%s", mFormat.format(orderHistory.getStartTime() / 60),
                        mFormat.format(orderHistory.getStartTime() % 60), mFormat.format(orderHistory.getEndTime() / 60),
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

        Order order = new Order();
        order.setId(orderHistory.getOrderNo());
        order.setPrice((int) orderHistory.getPrice());
        order.setCreateTime(orderHistory.getCreateTime());
        ProxyOrderActivity_
                .intent(this)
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
     * The request code must match the one passed to startForResult when the payment screen opens.
     * Any other result code leaves the lists as they are.
     */
    @OnActivityResult(10006)
    protected void onRequestPayResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            updateContent();
        }
    }

    /**
     * The status in the event picks the tab. A status matching none of the three constants is
     * dropped without changing any tab.
     */
    public void onEventMainThread(GetSellerOrderListEvent event) {
        if (event.getOrderStatus() == TYPE_UN_FINISH) {
            updateFirstTabContent(event.getSellerOrders());
        } else if (event.getOrderStatus() == TYPE_FINISHED) {
            updateSecondTabContent(event.getSellerOrders());
        } else if (event.getOrderStatus() == TYPE_CANCEL) {
            updateThirdTabContent(event.getSellerOrders());
        }
    }

    /**
     * A cancelled order moves between tabs, so every tab is cleared and the visible one reloads.
     */
    public void onEventMainThread(CancelOrderEvent event) {
        updateContent();
    }

    /**
     * Second step of the pay flow. It opens the payment screen with the fetched order and waits
     * for its result under request code 10006.
     */
    public void onEventMainThread(GetSellerOrderDetailBeforePayEvent event) {
        PaySellerOrderActivity_.intent(this).sellerOrder(event.getSellerOrder()).startForResult(10006);
    }

    /**
     * Registering lets the onEventMainThread methods receive task results on the main thread,
     * where the views they update may be touched. Every list, payment-detail and cancel result
     * reaches this screen only through this registration.
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering stops the bus from delivering results to this activity once it has been
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows YZJ orders in three swipeable pages (unfinished, finished, cancelled), each with its own
 * pull-to-refresh list, adapter, stored order list and page counter. A load method per page sends
 * its status string, a page number and a page size of 20 to YZJTask. The answer arrives later as a
 * GetYZJOrderListEvent on the main thread, and its type string picks the update method that
 * appends the page and chooses between the list and the empty tip. Selecting a page loads it only
 * while its list is empty. A successful payment or a cancel event clears all lists and reloads the
 * visible page.
 */
package com.torlelio.customermobile.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.yzj.PayYzjOrderActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.adapter.YZJOrderListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetYZJOrderListEvent;
import com.torlelio.customermobile.model.YZJOrder;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * YZJ订单列表
 */
@EActivity(R.layout.activity_yzj_order)
public class YZJOrderActivity extends BaseActivity {

    @ViewById
    TextView tvTab_0;
    @ViewById
    TextView tvTab_1;
    @ViewById
    TextView tvTab_2;
    @ViewById
    View viewIndex_0;
    @ViewById
    View viewIndex_1;
    @ViewById
    View viewIndex_2;
    @ViewById
    ViewPager viewPager;
    /**
     * Selects the page title in init: 1 gives the meet-famous-doctor order title, and any other
     * value gives the general YZJ order title.
     */
    @Extra
    int versionType;

    /**
     * The three inflated page views, in tab order, handed to the pager adapter so that pager index
     * 0, 1 and 2 match the tab indices used everywhere else.
     */
    private ArrayList<View> pageListViews;

    @Bean
    YZJTask yzjTask;

    private DecimalFormat mFormat = new DecimalFormat("00");

    private CommonRefreshableListView firstListView;
    private YZJOrderListAdapter firstAdapter;

    private CommonRefreshableListView secondListView;
    private YZJOrderListAdapter secondAdapter;

    private CommonRefreshableListView thirdListView;
    private YZJOrderListAdapter thirdAdapter;

    /**
     * Stored orders per tab. The first response's ArrayList becomes this list itself, so later
     * clear() and addAll() calls act on that same object. Null or empty means the tab has nothing
     * loaded, which onPageSelected uses to decide whether to fetch.
     */
    private List<YZJOrder> firstOrderList;
    private List<YZJOrder> secondOrderList;
    private List<YZJOrder> thirdOrderList;

    private View firstTabView;
    private View secondTabView;
    private View thirdTabView;

    /**
     * Empty-tip view of each page, looked up inside that page's own inflated layout and shown only
     * when its list ends up with no rows.
     */
    private View firstTabEmpty;
    private View secondTabEmpty;
    private View thirdTabEmpty;

    /**
     * Selected page index, kept in step by the tab clicks and the pager listener, and read by
     * updateIndexTab and updateContent.
     */
    private int currentIndex = 0;

    /**
     * Next page number to request for each tab. Every fresh (non-load-more) load resets it to 1
     * before the request, and each response adds one, so the first load asks for page 1 and the
     * following load-more asks for page 2.
     */
    private int firstPageTab;
    private int secondPageTab;
    private int thirdPageTab = 1;

    /**
     * Status filters sent with each request and echoed back in the event's type. Responses for all
     * three tabs share one event class, so this string is the only thing that routes a result to
     * its tab.
     */
    private static final String TYPE_UN_FINISH = "0";
    private static final String TYPE_FINISHED = "1";
    private static final String TYPE_CANCEL = "2";

    /**
     * Order matters here: the pages must be inflated before the content views wrap them, and the
     * list views and adapters must exist before the first load touches them. Only the first tab is
     * fetched up front; the others wait until they are selected.
     */
    @AfterViews
    protected void init() {
        // 初始化自定义标题视图
        enableBackButton();
        initTitle(versionType == 1 ? R.string.title_yzj_meet_famous_doctor_order : R.string.title_yzj_order);

        initViewPager();

        initFirstTabContentView();
        initSecondTabContentView();
        initThirdTabContentView();
        updateIndexTab();
        loadFirstTabData(false, false);
    }

    @Click(R.id.navLeftButton)
    protected void onNavLeftClick() {
        finish();
    }

    @Click(R.id.layoutFirstTab)
    protected void onLayoutFirstTabClick(){
        // Clicking the tab already shown does nothing, which avoids a redundant setCurrentItem and
        // repaint.
        if (currentIndex == 0) return;
        currentIndex = 0;
        // Moving the pager also fires onPageSelected, which fetches this tab if its list is empty.
        viewPager.setCurrentItem(currentIndex);
        updateIndexTab();
    }


    @Click(R.id.layoutSecondTab)
    protected void onLayoutSecondTabClick(){
        if (currentIndex == 1) return;
        currentIndex = 1;
        viewPager.setCurrentItem(currentIndex);
        updateIndexTab();
    }

    @Click(R.id.layoutThirdTab)
    protected void onLayoutThirdTabClick(){
        if (currentIndex == 2) return;
        currentIndex = 2;
        viewPager.setCurrentItem(currentIndex);
        updateIndexTab();
    }

    @Click(R.id.layoutForkTab)
    protected void onLayoutForthTabClick(){
        // Index 3 matches none of the highlights in updateIndexTab, so after this click every tab
        // label shows the unselected colour.
        if (currentIndex == 3) return;
        currentIndex = 3;
        viewPager.setCurrentItem(currentIndex);
        updateIndexTab();
    }

    private void initViewPager() {
        pageListViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        // The same layout is inflated three separate times, so each page has its own list and its
        // own empty tip and the findViewById calls below return distinct views.
        firstTabView = mInflater.inflate(R.layout.layout_order_history_tab_content, null);
        secondTabView = mInflater.inflate(R.layout.layout_order_history_tab_content, null);
        thirdTabView = mInflater.inflate(R.layout.layout_order_history_tab_content, null);


        firstTabEmpty = firstTabView.findViewById(R.id.layoutEmptyTip);
        secondTabEmpty = secondTabView.findViewById(R.id.layoutEmptyTip);
        thirdTabEmpty = thirdTabView.findViewById(R.id.layoutEmptyTip);

        pageListViews.add(firstTabView);
        pageListViews.add(secondTabView);
        pageListViews.add(thirdTabView);


        MyViewPagerAdapter myPagerAdapter = new MyViewPagerAdapter(pageListViews);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Swipes and tab clicks both reach onPageSelected through this listener, so lazy loading
        // and highlighting happen in one place.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // A tab is refetched only when its list is null or empty. A tab whose last fetch
            // returned zero orders therefore fetches again every time it is selected, while a
            // filled tab keeps its data until it is refreshed.
            currentIndex = index;
            if (currentIndex == 0 && (firstOrderList == null || firstOrderList.size() == 0)) {
                loadFirstTabData(false, false);
            } else if (currentIndex == 1 && (secondOrderList == null || secondOrderList.size() == 0)) {
                loadSecondTabData(false, false);
            } else if (currentIndex == 2 && (thirdOrderList == null || thirdOrderList.size() == 0)) {
                loadThirdTabData(false, false);
            }
            updateIndexTab();
        }

        @Override
        public void onPageScrollStateChanged(int index) {
        }
    }

    private void updateIndexTab(){
        // Each of the three tabs gets green text and a visible indicator only when it is the
        // current index; all the others become grey with their indicator gone.
        tvTab_0.setTextColor(currentIndex == 0 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_0.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
        tvTab_1.setTextColor(currentIndex == 1 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_1.setVisibility(currentIndex == 1 ? View.VISIBLE : View.GONE);
        tvTab_2.setTextColor(currentIndex == 2 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_fifty));
        viewIndex_2.setVisibility(currentIndex == 2 ? View.VISIBLE : View.GONE);
    }

    private void initFirstTabContentView() {
        // The three callbacks map onto the load flags: retry and initial load use (false, false),
        // pull-to-refresh uses (false, true) to show the refresh state, and load-more uses (true,
        // false) to keep the page counter and stored orders.
        firstListView = new CommonRefreshableListView(firstTabView, new CommonListView.OnRetryLoadingListListener() {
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

        firstListView.getListView().setRefreshEnabled(true);
        firstListView.getListView().setLoadMoreEnabled(true);
        firstListView.getListView().setDividerHeight(0);


        firstAdapter = new YZJOrderListAdapter(this);
        // Only the first tab's adapter receives a pay listener, so a pay action is handled only
        // from the unfinished-order list.
        firstAdapter.setOnActionButtonClickListener(new YZJOrderListAdapter.OnActionButtonClickListener() {
            @Override
            public void onPayClick(YZJOrder yzjOrder) {
                requestPayOrder(yzjOrder);
            }
        });
        firstListView.getListView().setAdapter(firstAdapter);
        firstListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is shifted down by one before the lookup, so the row at
                // position p reads item p-1. Anything that is not a YZJOrder is ignored, and the
                // detail screen gets only the order id.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof YZJOrder) {
                    YZJOrder orderHistory = (YZJOrder) item;
                    YZJOrderDetailActivity_.intent(YZJOrderActivity.this).orderId(orderHistory.getId()).start();
                }
            }
        });
    }

    private void initSecondTabContentView() {
        secondListView = new CommonRefreshableListView(secondTabView, new CommonListView.OnRetryLoadingListListener() {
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

        secondListView.getListView().setRefreshEnabled(true);
        secondListView.getListView().setLoadMoreEnabled(true);
        secondListView.getListView().setDividerHeight(0);


        secondAdapter = new YZJOrderListAdapter(this);
        secondListView.getListView().setAdapter(secondAdapter);
        secondListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof YZJOrder) {
                    YZJOrder orderHistory = (YZJOrder) item;
                    YZJOrderDetailActivity_.intent(YZJOrderActivity.this).orderId(orderHistory.getId()).start();
                }
            }
        });
    }

    private void initThirdTabContentView() {
        thirdListView = new CommonRefreshableListView(thirdTabView, new CommonListView.OnRetryLoadingListListener() {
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

        thirdListView.getListView().setRefreshEnabled(true);
        thirdListView.getListView().setLoadMoreEnabled(true);
        thirdListView.getListView().setDividerHeight(0);


        thirdAdapter = new YZJOrderListAdapter(this);
        thirdListView.getListView().setAdapter(thirdAdapter);
        thirdListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof YZJOrder) {
                    YZJOrder orderHistory = (YZJOrder) item;
                    YZJOrderDetailActivity_.intent(YZJOrderActivity.this).orderId(orderHistory.getId()).start();
                }
            }
        });
    }

    private void loadFirstTabData(boolean loadMore, boolean isPullRefresh) {
        // The empty tip is hidden at once. updateFirstTabContent shows it again if the response
        // holds no rows.
        firstTabEmpty.setVisibility(View.GONE);
        if (!loadMore) {
            firstListView.getListView().setLoadMoreEnabled(true);
            if (!isPullRefresh) {
                // The status is set before the in-flight check below, so a repeated refresh still
                // shows the loading or refresh state while the earlier request finishes.
                firstListView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                firstListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        // The adapter's loading flag guards against a second request for this tab while one is
        // still pending. It is set just before the request and cleared only in
        // updateFirstTabContent, so a response that never arrives leaves this tab unable to start
        // another fetch.
        if (firstAdapter.isLoadingMore()) {
            return;
        }
        firstAdapter.setLoadingMore(true);
        if (!loadMore) {
            // A fresh load starts again at page 1 and empties the stored list, so the response
            // replaces the rows instead of adding to them.
            firstPageTab = 1;
            if (firstOrderList != null)
                firstOrderList.clear();
        }
        // The page size of 20 here is the same threshold updateFirstTabContent uses to decide
        // whether more pages may exist.
        yzjTask.getYZJOrderList(versionType, TYPE_UN_FINISH, firstPageTab, 20);
    }

    private void loadSecondTabData(boolean loadMore, boolean isPullRefresh) {
        secondTabEmpty.setVisibility(View.GONE);
        if (!loadMore) {
            secondListView.getListView().setLoadMoreEnabled(true);
            if (!isPullRefresh) {
                secondListView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                secondListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        if (secondAdapter.isLoadingMore()) {
            return;
        }
        secondAdapter.setLoadingMore(true);
        if (!loadMore) {
            secondPageTab = 1;
            if (secondOrderList != null)
                secondOrderList.clear();
        }
        yzjTask.getYZJOrderList(versionType, TYPE_FINISHED, secondPageTab, 20);
    }

    private void loadThirdTabData(boolean loadMore, boolean isPullRefresh) {
        thirdTabEmpty.setVisibility(View.GONE);
        if (!loadMore) {
            thirdListView.getListView().setLoadMoreEnabled(true);
            if (!isPullRefresh) {
                thirdListView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                thirdListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        if (thirdAdapter.isLoadingMore()) {
            return;
        }
        thirdAdapter.setLoadingMore(true);
        if (!loadMore) {
            thirdPageTab = 1;
            if (thirdOrderList != null)
                thirdOrderList.clear();
        }
        yzjTask.getYZJOrderList(versionType, TYPE_CANCEL, thirdPageTab, 20);
    }

    /**
     * Called from the event handler with one page of results. It stores or appends them, advances
     * the page counter, rebuilds the adapter from the full stored list under an empty group title,
     * and ends the refresh and load-more states.
     */
    private void updateFirstTabContent(ArrayList<YZJOrder> orderHistories) {
        if (firstOrderList == null) {
            firstOrderList = orderHistories;
        } else {
            firstOrderList.addAll(orderHistories);
        }
        firstPageTab++;
        firstAdapter.clear();
        firstAdapter.addGroup("", firstOrderList);
        firstAdapter.setLoadingMore(false);
        // Load-more stays on only when this page came back full. For example, 20 orders keep it
        // enabled, while 7 orders mean the last page was reached and turn it off.
        firstListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20);
        firstListView.getListView().onRefreshComplete();
        firstListView.getListView().onLoadMoreComplete();
        firstListView.getListView().requestLayout();

        // The count comes from the list view's adapter, so the choice between the list and the
        // empty tip depends on what is actually bound after addGroup. The status goes back to IDLE
        // on both branches.
        if (firstListView.getListView().getAdapter().getCount() > 0) {
            firstListView.setStatus(CommonListView.ListStatus.IDLE);
            firstListView.getListView().setVisibility(View.VISIBLE);
            firstTabEmpty.setVisibility(View.GONE);
        } else {
            firstListView.setStatus(CommonListView.ListStatus.IDLE);
            firstListView.getListView().setVisibility(View.GONE);
            firstTabEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void updateSecondTabContent(ArrayList<YZJOrder> orderHistories) {
        if (secondOrderList == null) {
            secondOrderList = orderHistories;
        } else {
            secondOrderList.addAll(orderHistories);
        }
        secondPageTab++;
        secondAdapter.clear();
        secondAdapter.addGroup("", secondOrderList);
        secondAdapter.setLoadingMore(false);
        // Same page-size rule as the first tab: a page of 20 or more leaves load-more enabled.
        secondListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20);
        secondListView.getListView().onRefreshComplete();
        secondListView.getListView().onLoadMoreComplete();
        secondListView.getListView().requestLayout();

        if (secondListView.getListView().getAdapter().getCount() > 0) {
            secondListView.setStatus(CommonListView.ListStatus.IDLE);
            secondListView.getListView().setVisibility(View.VISIBLE);
            secondTabEmpty.setVisibility(View.GONE);
        } else {
            secondListView.setStatus(CommonListView.ListStatus.IDLE);
            secondListView.getListView().setVisibility(View.GONE);
            secondTabEmpty.setVisibility(View.VISIBLE);
        }

    }

    private void updateThirdTabContent(ArrayList<YZJOrder> orderHistories) {
        if (thirdOrderList == null) {
            thirdOrderList = orderHistories;
        } else {
            thirdOrderList.addAll(orderHistories);
        }
        thirdPageTab++;
        thirdAdapter.clear();
        thirdAdapter.addGroup("", thirdOrderList);
        thirdAdapter.setLoadingMore(false);
        // Same page-size rule as the first tab: a page of 20 or more leaves load-more enabled.
        thirdListView.getListView().setLoadMoreEnabled(orderHistories.size() >= 20);
        thirdListView.getListView().onRefreshComplete();
        thirdListView.getListView().onLoadMoreComplete();
        thirdListView.getListView().requestLayout();

        if (thirdListView.getListView().getAdapter().getCount() > 0) {
            thirdListView.setStatus(CommonListView.ListStatus.IDLE);
            thirdListView.getListView().setVisibility(View.VISIBLE);
            thirdTabEmpty.setVisibility(View.GONE);
        } else {
            thirdListView.setStatus(CommonListView.ListStatus.IDLE);
            thirdListView.getListView().setVisibility(View.GONE);
            thirdTabEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 刷新
     */
    private void updateContent() {
        // All three lists are emptied, but only the visible tab is fetched. The other tabs reload
        // later because onPageSelected finds their lists empty.
        if (firstOrderList != null)
            firstOrderList.clear();
        if (secondOrderList != null)
            secondOrderList.clear();
        if (thirdOrderList != null)
            thirdOrderList.clear();
        // An index outside 0 to 2 falls to the default branch and starts no fetch.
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
            default:
                break;
        }
    }

    /**
     * 去支付
     */
    private void requestPayOrder(YZJOrder yzjOrder) {
        // Starts as QUICK_HOSPITAL, so any order type other than 6 to 11 is paid under that scope.
        Const.YzjScope yzjScope = Const.YzjScope.QUICK_HOSPITAL;
        if (yzjOrder.getType() == 6) {//快速住院
            yzjScope = Const.YzjScope.QUICK_HOSPITAL;
        } else if (yzjOrder.getType() == 7) {//快速手术
            yzjScope = Const.YzjScope.QUICK_OPERATION;
        } else if (yzjOrder.getType() == 8) {//名医会诊
            yzjScope = Const.YzjScope.MEET_FAMOUS_DOCTOR;
        } else if (yzjOrder.getType() == 9) {//会诊包医(上门)
            yzjScope = Const.YzjScope.CONSULTATION_DOOR2DOOR;
        } else if (yzjOrder.getType() == 10) {//会诊包医(远程)
            yzjScope = Const.YzjScope.CONSULTATION_REMOTE;
        } else if (yzjOrder.getType() == 11) {
            yzjScope = Const.YzjScope.BOOK_BUILDING;
        }

        //获取付款类型
        int amountType = 0;
        // The amount type comes from the status and the deposit. With status 0 and a deposit below
        // the price (for example, 500 against 2000), the result is 0. With status 0 and a deposit
        // equal to the price, it is 2. With status 10, it is 1. Every other combination keeps 0.
        if (yzjOrder.getStatus() == 0 && yzjOrder.getEarnestMoney() < yzjOrder.getPrice()) {//待付首款
            amountType = 0;
        } else if (yzjOrder.getStatus() == 0 && yzjOrder.getEarnestMoney() == yzjOrder.getPrice()) {//待付款
            amountType = 2;
        } else if (yzjOrder.getStatus() == 10) {
            amountType = 1;
        }


        // The request code 10006 must match the value in @OnActivityResult below, or the payment
        // result is not delivered to onRequestPayResult.
        PayYzjOrderActivity_.intent(this)
                .orderId(String.valueOf(yzjOrder.getId()))
                .yzjScope(yzjScope)
                .amountType(amountType)
                .price(yzjOrder.getPrice())
                .deposit(yzjOrder.getEarnestMoney())
                .startForResult(10006);
    }

    @OnActivityResult(10006)
    protected void onRequestPayResult(int resultCode, Intent data) {
        // Only a successful payment reloads the lists; a cancelled or failed payment screen leaves
        // them as they are.
        if (resultCode == RESULT_OK) {
            updateContent();
        }
    }

    /**
     * 获取YZJ订单列表事件
     */
    public void onEventMainThread(GetYZJOrderListEvent event) {
        // The type string decides which tab receives the page. An event whose type matches none of
        // the three constants is dropped, and that tab's loading flag stays set.
        if (event.getType().equals(TYPE_UN_FINISH)) {
            updateFirstTabContent(event.getYzjOrders());
        } else if (event.getType().equals(TYPE_FINISHED)) {
            updateSecondTabContent(event.getYzjOrders());
        } else if (event.getType().equals(TYPE_CANCEL)) {
            updateThirdTabContent(event.getYzjOrders());
        }
    }

    /**
     * 取消订单事件
     */
    public void onEventMainThread(CancelOrderEvent event) {
        // A cancelled order moves between tabs, so all stored lists are cleared and the visible
        // tab is fetched again.
        updateContent();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration is needed for the onEventMainThread handlers to receive task results. It is
        // paired with unregister in onDestroy so that events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lists the user's orders page by page. loadData sends a cursor and page size through
 * OrderTask.getOrderList, GetOrderHistoryEvent appends each returned page to orderList and
 * rebuilds the adapter from the whole list, and the adapter's loading flag keeps requests from
 * overlapping. On destroy the activity leaves EventBus and then releases the adapter.
 */
package com.torlelio.customermobile.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.OrderHistoryListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetOrderHistoryEvent;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_order)
public class MyOrderActivity extends BaseListViewFragmentActivity {

    /**
     * Items asked for per request; updateListView gets true only when a full page of 20 or more
     * returns, so 7 returned items give false.
     */
    private static final int PAGE_SIZE = 20;
    
    private OrderHistoryListAdapter adapter;
    
    /**
     * Paging cursor, set to "0" for a first load or refresh.
     */
    private String orderId;
    /**
     * Null until the first response; that response's list object is kept as orderList and later
     * pages are appended to it.
     */
    private List<OrderHistory> orderList;
    @Bean
    OrderTask orderTask;
    
    @ViewById
    LinearLayout layoutEmptyTip;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_my_order);

        adapter = new OrderHistoryListAdapter(this);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = adapter.getItem(position-1);
                if (obj instanceof OrderHistory) {
                    OrderHistory history = (OrderHistory)obj;
                }
            }
        });
        
        loadData(false, false);
    }
    
    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        
        // While a request is pending the flag stays true, and further loadData calls do nothing
        // until the event handler clears it.
        if(!adapter.isLoadingMore())
        {
            adapter.setLoadingMore(true);
            if (!isLoadMore) {
                orderId = "0";
                // Emptying the kept list makes the next response start a fresh list instead of
                // extending the old one.
                if (orderList != null) {
                    orderList.clear();
                }
            } else {
                // The next page starts after the id of the last loaded item.
                orderId = String.valueOf(orderList.get(orderList.size()-1).getId());
            }
            orderTask.getOrderList(orderId, PAGE_SIZE);
        }
    }
    
    public void onEventMainThread(GetOrderHistoryEvent event) {
        if (orderList != null) {
            orderList.addAll(event.getOrderList());
        } else {
            orderList = event.getOrderList();
        }
        
        // 渲染数据
        adapter.clear();
        // The adapter is rebuilt from the whole accumulated list each time, so earlier pages stay
        // shown after a load more.
        adapter.addGroup("", orderList);
        adapter.setLoadingMore(false);

        // 更新列表状态
        updateListView(event.getOrderList().size() >= PAGE_SIZE);
        
        // With no orders at all the list view is hidden and the empty tip shown.
        if (orderList.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);

            listView.getListView().setVisibility(View.GONE);
            layoutEmptyTip.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Released after leaving the bus, so no later event refills the adapter.
        adapter.release();
    }

}

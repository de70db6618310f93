/*
 * Lists the user's consulting orders page by page and opens ConsultOrderDetailActivity for a
 * tapped order. loadData sends a cursor and page size through OrderTask, and
 * GetConsultOrderHistoryEvent appends the returned page to orderList, rebuilds the adapter from
 * the whole list and tells the base list whether another page may exist. The adapter's
 * loading-more flag is set before each request and cleared in the event handler, so loadData calls
 * made while a request is pending do nothing. The activity stays registered on EventBus from
 * onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.ConsultOrderHistoryListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetConsultOrderHistoryEvent;
import com.torlelio.customermobile.model.ConsultOrderHistory;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_order)
public class MyConsultOrderActivity extends BaseListViewFragmentActivity {

	/**
	 * Items asked for per request; updateListView gets true only when a page of 20 or more comes
	 * back, so a page of 7 gives false.
	 */
	private static final int PAGE_SIZE = 20;
	
	private ConsultOrderHistoryListAdapter adapter;
	
	/**
	 * Paging cursor: "0" for a first load or refresh, otherwise the id of the last loaded order.
	 */
	private String orderId;
	/**
	 * Null until the first response, whose list object is kept as orderList itself; later pages
	 * are appended to it.
	 */
	private List<ConsultOrderHistory> orderList;
	@Bean
	OrderTask orderTask;
	
    @ViewById
    LinearLayout layoutEmptyTip;

	@Override
	@AfterViews
	protected void init() {
		super.init();
		enableBackButton();
		initTitle(R.string.title_consult_order);

		adapter = new ConsultOrderHistoryListAdapter(this);
		listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from the click position before reading the adapter, and the
                // instanceof check skips any row that is not an order.
                Object obj = adapter.getItem(position-1);
                if (obj instanceof ConsultOrderHistory) {
                    ConsultOrderHistory history = (ConsultOrderHistory)obj;
                    
                    // Passes the order's fields as extras; orderType is always 0 here and
                    // questionLimit is not passed.
                    ConsultOrderDetailActivity_.intent(MyConsultOrderActivity.this)
                    .orderId(history.getId())
                    .orderType(0)
                    .consultantId(history.getConsultantId())
                    .doctorName(history.getConsultantName())
                    .price(history.getPrice())
                    .timeLimit(history.getTimeLimit())
                    .status(history.getStatus())
                    .createTime(history.getCreateTime())
                    .start();
                }
            }
        });
        
        loadData(false, false);
	}
	
	@Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        
        if(!adapter.isLoadingMore())
        {
            adapter.setLoadingMore(true);
            if (!isLoadMore) {
                // A first load or refresh restarts from cursor "0" and empties the kept list, so
                // the next response starts a fresh list instead of extending the old one.
                orderId = "0";
                if (orderList != null) {
                    orderList.clear();
                }
            } else {
                // Load more continues after the last order held, so if its id is 57 the cursor
                // becomes "57".
                orderId = String.valueOf(orderList.get(orderList.size()-1).getId());
            }
            orderTask.getConsultOrderList(orderId, PAGE_SIZE);
        }
    }
	
    public void onEventMainThread(GetConsultOrderHistoryEvent event) {
    	if (orderList != null) {
    		orderList.addAll(event.getOrderHistories());
    	} else {
    		orderList = event.getOrderHistories();
    	}
    	
        // 渲染数据
        adapter.clear();
        // The adapter is cleared and refilled with the whole accumulated list, not just the new
        // page.
        adapter.addGroup("", orderList);
        // Clearing the flag here is what lets the next loadData call send a request.
        adapter.setLoadingMore(false);

        // 更新列表状态
        updateListView(event.getOrderHistories().size() >= PAGE_SIZE);
        
        // When no orders have loaded at all, the list view is hidden and the empty tip shown
        // instead.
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
	}

}

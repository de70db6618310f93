/*
 * Lists the user's recharge records page by page, with pull-to-refresh and load-more. loadData
 * sends WalletTask the id of the last record received, or "0" for a fresh load, with a page size
 * of 20. The result event appends the page to recordList, moves the cursor to its last record and
 * rebuilds the adapter. The adapter's loading flag blocks new requests until that event clears it.
 */
package com.torlelio.customermobile.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.RechargeRecordListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetRechargeRecordListEvent;
import com.torlelio.customermobile.model.RechargeRecord;
import com.torlelio.customermobile.task.background.WalletTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge_order_list)
public class RechargeOrderListActivity extends BaseListViewFragmentActivity {

    private static final int PAGE_SIZE = 20;
    private RechargeRecordListAdapter adapter;

    @Bean
    WalletTask walletTask;

    private ArrayList<RechargeRecord> recordList;
    /**
     * Cursor for the next page: "0" on a fresh load, then the recordId of the last record held.
     */
    private String lastId;

    @ViewById
    LinearLayout layoutEmptyTip;

    @Override
    @AfterViews
    protected void init(){
        super.init();
        enableBackButton();
        initTitle(R.string.title_recharge_order_list);

        adapter = new RechargeRecordListAdapter(this);

        // 开启加载更多，下拉刷新功能
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1);
                if(item instanceof RechargeRecord){
                    RechargeRecord record = (RechargeRecord)item;
                }
            }
        });

        // 获取充值记录
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        if(!adapter.isLoadingMore()){
            adapter.setLoadingMore(true);
            // A refresh or first load restarts the cursor and drops the held records; load-more
            // keeps both.
            if(!isLoadMore){
                lastId = "0";
                if(recordList != null){
                    recordList.clear();
                }
            }
            walletTask.getRechargeOrderList(lastId, PAGE_SIZE);
        }
    }


    /**
     * 刷新充值记录
     * @param event
     */
    public void onEventMainThread(GetRechargeRecordListEvent event){
        if(recordList != null){
            recordList.addAll(event.getRecordList());
        }else {
            // On the first page the event's list itself becomes recordList, and later pages are
            // added to it.
            recordList = event.getRecordList();
        }
        if(recordList.size() > 0){
            lastId = recordList.get(recordList.size() - 1).getRecordId();
        }

        adapter.clear();
        adapter.addGroup("", recordList);
        adapter.setLoadingMore(false);
        // Load-more is offered again only when the page came back full. Example: 20 records
        // returned keeps it on, while 7 turns it off.
        updateListView(event.getRecordList().size() >= PAGE_SIZE);

        // 当充值记录数量为0时，显示空标签
        if(recordList.size() == 0){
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

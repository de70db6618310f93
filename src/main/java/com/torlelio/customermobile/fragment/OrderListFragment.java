/*
 * Shows the operation orders of one tab in a list and opens the order detail for a tapped row.
 * onCreate reads the tab, takes the order service and registers with the default EventBus.
 * onViewCreated builds the list and then calls loadOrders, which marks the list as loading and
 * asks the service. The answer arrives later as an OperationOrderListEvent that fills the adapter
 * and sets the list status. The bus registration lasts from onCreate to onDestroy, outliving each
 * view.
 */
package com.torlelio.customermobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.operation.OperationOrderDetailActivity_;
import com.torlelio.customermobile.adapter.OperationOrderListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.event.OperationOrderListEvent;
import com.torlelio.customermobile.model.OperationOrder;
import com.torlelio.customermobile.service.logic.OperationOrderService;
import com.torlelio.customermobile.service.logic.OperationOrderService_;

import de.greenrobot.event.EventBus;

/**
 * One tab of the operation orders (argument "tapFlag": 0 awaiting payment, 1 paid, 2 all); a row
 * opens the order detail.
 */
public class OrderListFragment extends Fragment {

    /**
     * Without arguments, it stays 0.
     */
    private int tapFlag;
    private OperationOrderService orderService;
    /**
     * Only set in onViewCreated, so loadOrders and the event handler expect a view to have been
     * created.
     */
    private CommonRefreshableListView listView;
    private OperationOrderListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tapFlag = getArguments().getInt("tapFlag");
        }
        orderService = OperationOrderService_.getInstance_(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_operation_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry callback reloads the same tab through loadOrders.
        listView = new CommonRefreshableListView(view, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadOrders();
            }
        });
        // Both pull-to-refresh and load-more are off, so the list is fetched in one request and
        // only a retry fetches it again.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        adapter = new OperationOrderListAdapter(getActivity());
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view puts one row ahead of the adapter's items.
                Object item = parent.getItemAtPosition(position - 1);
                // Anything that is not an OperationOrder, such as a non-data row, is ignored.
                if (item instanceof OperationOrder) {
                    OperationOrderDetailActivity_.intent(OrderListFragment.this)
                            .setOrderId(((OperationOrder) item).getOrderId()).start();
                }
            }
        });
        // Loads as soon as the view exists; the view is loading until the matching event arrives.
        loadOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void loadOrders() {
        // The status is set before the request, so even a fast reply leaves the list in its final
        // state.
        listView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
        orderService.loadOrderList(tapFlag);
    }

    /**
     * Every tab receives every list; only the one for this tab is shown.
     */
    public void onEventMainThread(OperationOrderListEvent event) {
        if (event.getTapFlag() != tapFlag) {
            return;
        }
        // The adapter gets the list even when it is empty, so old rows are cleared.
        adapter.setItems(event.getOrders());
        // A list with, for example, 3 orders becomes IDLE; one with 0 shows the no-content tip.
        if (event.getOrders().size() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
        }
    }
}

/*
 * Shows the user's scramble registration orders in a refreshable list and lets them add a new one.
 * loadData asks RegistrationTask for the orders. The result comes back through EventBus as a
 * GetRegistrationOrderEvent, whose handler refills orderList and the adapter. The adapter's
 * loading flag keeps requests from overlapping: it is set before each request and cleared only by
 * the event handler. A successful return from the edit screen starts a fresh load.
 */
package com.torlelio.customermobile.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.RegistrationOrderListAdapter;
import com.torlelio.customermobile.event.GetRegistrationOrderEvent;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;

/**
 * 预约抢号单列表
 */
@EActivity(R.layout.activity_listview)
public class ScrambleRegistrationListActivity extends BaseListViewFragmentActivity {

    /**
     * Null until the first GetRegistrationOrderEvent, which adopts the event's own list; later
     * events copy their orders into it.
     */
    private ArrayList<RegistrationOrder> orderList;
    private RegistrationOrderListAdapter adapter;
    @Bean RegistrationTask registrationTask;

    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_scramble_registration);
        getRightButton().setText(R.string.text_add);
        findViewById(R.id.btnFAQ).setVisibility(View.GONE);

        // The adapter must exist before the loadData call at the end of init, since loadData reads
        // the adapter's loading flag.
        adapter = new RegistrationOrderListAdapter(this);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before lookup, so tapping position 1
                // reads item 0; the instanceof check ignores rows that hold no order.
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof RegistrationOrder) {
                    RegistrationOrder orderSelected = (RegistrationOrder) obj;
                }
            }
        });

        loadData(false, false);
    }

    @Click(R.id.layout_nav_right)
    protected void onNavRightClick() {
        // Request code 10025 must match the @OnActivityResult value below, or the reload after
        // adding will not fire.
        EditScrambleRegistrationActivity_.intent(ScrambleRegistrationListActivity.this).startForResult(10025);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);

        // A second call made before the response arrives returns here, because only
        // onEventMainThread clears the flag.
        if (adapter.isLoadingMore()) {
            return;
        }

        adapter.setLoadingMore(true);
        // A full load drops the old orders first; on the very first load orderList is still null
        // and this step is skipped.
        if (isLoadMore == false && orderList != null) {
            orderList.clear();
        }

        registrationTask.getFetchRegistrationOrderList();
    }

    @OnActivityResult(10025)
    protected void onAddScrambleRegistrationResult(int result, Intent data) {
        if (result == RESULT_OK) {
            loadData(false, false);
        }
    }

    /**
     * Rebuilds the adapter from scratch as one group with an empty header, then refreshes the list
     * view.
     */
    public void onEventMainThread(GetRegistrationOrderEvent event) {
        if (orderList == null) {
            orderList = event.getOrders();
        } else {
            orderList.clear();
            orderList.addAll(event.getOrders());
        }

        adapter.setLoadingMore(false);
        adapter.clear();
        adapter.addGroup("", orderList);
        adapter.notifyDataSetChanged();
        updateListView(false);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to this activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the consult order history in a ListView and loads it through a background task. onCreate
 * registers with EventBus, onCreateView builds the list and adapter, onActivityCreated asks
 * OrderTask_ for the orders, and the GetConsultOrderHistoryEvent handler replaces the adapter's
 * content; onDestroy unregisters.
 */
package com.torlelio.customermobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.ConsultOrderHistoryListAdapter;
import com.torlelio.customermobile.event.GetConsultOrderHistoryEvent;
import com.torlelio.customermobile.task.background.OrderTask_;

import de.greenrobot.event.EventBus;

/**
 * One page of the consult order tabs: the customer's consult orders, first page of PAGE_SIZE.
 * The "distanceType" argument names the tab the page belongs to.
 */
public class ConsultOrderFragment extends Fragment {

    /**
     * Only this many are requested; the class never asks for a further page.
     */
    private static final int PAGE_SIZE = 20;

    private ConsultOrderHistoryListAdapter adapter;

    private View emptyTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consult_order, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lvOrders);
        emptyTip = view.findViewById(R.id.tvEmptyTip);
        adapter = new ConsultOrderHistoryListAdapter(getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sent here because by now onCreate has registered and onCreateView has built the adapter,
        // so the reply event finds both ready.
        OrderTask_.getInstance_(getActivity()).getConsultOrderList("0", PAGE_SIZE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so it may touch views. The list is replaced, not
     * appended: with 3 orders, one unnamed group of 3 rows shows and the tip is hidden; with 0
     * orders, the tip shows. The list must be non-null.
     */
    public void onEventMainThread(GetConsultOrderHistoryEvent event) {
        adapter.clear();
        adapter.addGroup("", event.getOrderHistories());
        adapter.notifyDataSetChanged();
        emptyTip.setVisibility(event.getOrderHistories().size() == 0 ? View.VISIBLE : View.GONE);
    }
}

/*
 * Lists past membership cards. afterViews puts the adapter in history mode, disables paging and
 * calls loadData, which asks BalanceService for the card history. The reply arrives as a
 * CardHistoryEvent on the main thread. The handler swaps in the adapter's items and, when the list
 * is empty, hides the list and shows the empty tip. The adapter's loading flag is set in loadData
 * and cleared in the handler, which limits the screen to one request at a time.
 */
package com.torlelio.customermobile.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.MembershipCardAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CardHistoryEvent;
import com.torlelio.customermobile.service.api.BalanceService;
import com.torlelio.customermobile.model.MembershipCard;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 卡包历史
 */
@EActivity(R.layout.activity_all_card_history)
public class AllCardHistoryActivity extends BaseListViewFragmentActivity {
    @ViewById
    LinearLayout listLayout;
    @ViewById
    RelativeLayout emptyTipLayout;

    @Bean
    BalanceService cardService;

    /**
     * Holds the last list from a CardHistoryEvent; it is null until the first event.
     */
    private List<MembershipCard> cards;
    private MembershipCardAdapter cardAdapter;

    @AfterViews
    protected void afterViews() {
        init();

        enableBackButton();
        initTitle(R.string.title_my_coupon_history);

        cardAdapter = new MembershipCardAdapter(this);
        // The history flag is set before the adapter is attached to the list.
        cardAdapter.setHistory(true);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setAdapter(cardAdapter);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is shifted down by one, so row 1 reads adapter item 0.
                Object obj = adapterView.getItemAtPosition(position - 1);
                if (obj instanceof MembershipCard) {
                    MembershipCard card = (MembershipCard) obj;
                }
            }
        });

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean bArgs, boolean bLoadNextPage) {
        super.loadData(bArgs, bLoadNextPage);

        // Calls made while a request is pending end here, after super.loadData has run.
        if (cardAdapter.isLoading()) {
            return;
        }

        cardAdapter.setLoading(true);
        // A fresh load clears the previous list; on the first call cards is null and this is
        // skipped.
        if (!bLoadNextPage && cards != null) {
            cards.clear();
        }

        // Takes no type argument. The reply is a CardHistoryEvent, not the CardListEvent that the
        // other two card screens receive.
        cardService.loadCardHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so the subscriber exists before afterViews requests
        // the history.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 会员卡历史返回
     */
    public void onEventMainThread(CardHistoryEvent historyEvent) {
        // Runs on the main thread. The items are replaced with the event's list rather than
        // appended.
        cards = historyEvent.getCards();
        cardAdapter.clearItems();
        cardAdapter.addItems("", cards);
        cardAdapter.setLoading(false);
        updateListView(false);
        // With zero cards, the list and its layout are hidden and the empty tip is shown.
        if (cards.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            emptyTipLayout.setVisibility(View.VISIBLE);
        }

    }
}

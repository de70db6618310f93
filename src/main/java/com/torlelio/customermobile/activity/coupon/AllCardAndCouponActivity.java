/*
 * Shows one list of cards from BalanceService. afterViews sets the title and a non-paging
 * CardAndCouponAdapter, then loadData requests cards with type 0. The reply comes as a
 * CardListEvent on the main thread, and the handler swaps in the adapter's items. When the list is
 * empty, the handler hides the list and shows the empty tip. loadData sets the adapter's loading
 * flag and the handler clears it, so only one request is outstanding at a time.
 */
package com.torlelio.customermobile.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CardAndCouponAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CardListEvent;
import com.torlelio.customermobile.service.api.BalanceService;
import com.torlelio.customermobile.model.MembershipCard;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 全部卡&优惠
 */
@EActivity(R.layout.activity_all_card_and_coupon)
public class AllCardAndCouponActivity extends BaseListViewFragmentActivity {
    @ViewById
    LinearLayout listLayout;
    @ViewById
    RelativeLayout emptyTipLayout;

    @Bean
    BalanceService cardService;

    /**
     * Holds the last list from a CardListEvent; it is null before the first event.
     */
    private ArrayList<MembershipCard> cards;
    private CardAndCouponAdapter cardAdapter;


    @AfterViews
    protected void afterViews() {
        init();

        enableBackButton();
        initTitle(R.string.title_my_coupon_history);

        cardAdapter = new CardAndCouponAdapter(this);
        // Paging and pull-to-refresh are off because each event carries the whole list.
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

        // Repeat calls stop here until onEventMainThread clears the flag.
        if (cardAdapter.isLoading()) {
            return;
        }

        cardAdapter.setLoading(true);
        // A fresh load clears the previous list; on the first call cards is null and this is
        // skipped.
        if (!bLoadNextPage && cards != null) {
            cards.clear();
        }

        // Sends type 0, where AllCardActivity sends 1. Both replies arrive as CardListEvent.
        int nType = 0;

        cardService.loadCards(nType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the layout is set means the subscriber exists when loadData posts its
        // request.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 会员卡列表返回
     */
    public void onEventMainThread(CardListEvent cardEvent) {
        cards = cardEvent.getCards();
        cardAdapter.clearItems();
        cardAdapter.addItems("", cards);
        cardAdapter.setLoading(false);
        updateListView(false);
        // With zero cards, the list and its layout are hidden and the empty tip is shown. No
        // history entry is offered here.
        if (cards.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            emptyTipLayout.setVisibility(View.VISIBLE);
        }

    }
}

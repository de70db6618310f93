/*
 * Lists membership cards in a single page. afterViews sets the title and nav button, attaches a
 * non-paging adapter and requests type 1 cards from BalanceService. The list comes back as a
 * CardListEvent on the main thread. The handler replaces the adapter's items, then either shows
 * the empty tip and history entry or adds a footer row that opens AllCardHistoryActivity_. The
 * adapter's loading flag spans each request: loadData sets it and the handler clears it.
 */
package com.torlelio.customermobile.activity.coupon;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.MembershipCardAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CardListEvent;
import com.torlelio.customermobile.service.api.BalanceService;
import com.torlelio.customermobile.model.MembershipCard;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 所有卡
 */
@EActivity(R.layout.activity_all_card)
public class AllCardActivity extends BaseListViewFragmentActivity {
    @ViewById
    LinearLayout listLayout;
    @ViewById
    RelativeLayout emptyTipLayout;
    @ViewById
    TextView historyTextView;
    @ViewById
    LinearLayout historyLayout;

    @Bean
    BalanceService cardService;

    /**
     * Holds the last list received from a CardListEvent; it is null until the first event arrives.
     */
    private List<MembershipCard> cards;
    private MembershipCardAdapter cardAdapter;

    @AfterViews
    protected void afterViews() {
        init();

        enableBackButton();
        initTitle(R.string.title_my_coupon);
        getRightButton().setText(R.string.text_card_tip);
        historyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        cardAdapter = new MembershipCardAdapter(this);
        // Refresh and load-more are both off because each event brings the whole list.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setAdapter(cardAdapter);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is shifted down by one before the lookup, so row 1 reads adapter
                // item 0.
                Object obj = adapterView.getItemAtPosition(position - 1);
                if (obj instanceof MembershipCard) {
                    MembershipCard card = (MembershipCard) obj;
                }
            }
        });

        // The first load is neither argument-driven nor a next page.
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean bArgs, boolean bLoadNextPage) {
        super.loadData(bArgs, bLoadNextPage);

        // super.loadData has already run even if a request is pending. This guard then drops
        // repeat calls until onEventMainThread clears the flag. If no CardListEvent ever arrives,
        // every later call stops here.
        if (cardAdapter.isLoading()) {
            return;
        }

        cardAdapter.setLoading(true);
        // Only a fresh load clears the old list; a next-page call keeps it. On the first call
        // cards is still null, so nothing is cleared.
        if (!bLoadNextPage && cards != null) {
            cards.clear();
        }

        int nType = 1;

        // Nothing is returned here; the cards reach the screen through onEventMainThread.
        cardService.loadCards(nType);
    }

    @Click(R.id.btnNavRight)
    protected void openExplainPage() {
        WebBrowserActivity_.intent(this).title(getString(R.string.text_card_tip))
            .url("http://resource.healthapp.example/h5/card_explain.html").start();
    }

    @Click(R.id.layoutCardHistory)
    protected void openHistory() {
        AllCardHistoryActivity_.intent(this).start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the layout is set and afterViews sends the
        // request, so the reply has a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, posted events no longer reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 会员卡列表返回
     */
    public void onEventMainThread(CardListEvent cardEvent) {
        // EventBus delivers onEventMainThread on the UI thread, so the view changes below are
        // allowed. Items are replaced, not appended: clearItems runs, then addItems with the
        // event's list.
        cards = cardEvent.getCards();
        cardAdapter.clearItems();
        cardAdapter.addItems("", cards);
        cardAdapter.setLoading(false);
        updateListView(false);
        // With zero cards, the list and its layout are hidden and only the empty tip and the
        // history layout, which opens the history screen, are shown.
        if (cards.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            emptyTipLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }else {
            // With one or more cards, a footer row is inflated without a parent and added below
            // the list. Tapping it opens the same history screen.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_all_card_history, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHistory();
                }
            });
            listView.getListView().addFooterView(view);
        }
    }
}

/*
 * Shows the user's membership cards and coupons in one list, loaded through the injected
 * BalanceService and delivered back as EventBus events on the main thread. setupViews sets up a
 * static list with no refresh and no load-more, then starts the first load. A CardListEvent adds a
 * batch to the shared cards list and asks the loader for more. A CardsLoadedEvent adds the last
 * batch, rebuilds the adapter and clears the loading flag. That flag keeps loads from overlapping,
 * and events reach this activity only between the register in onCreate and the unregister in
 * onDestroy.
 */
package com.torlelio.customermobile.activity.coupon;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CardAndCouponAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CardListEvent;
import com.torlelio.customermobile.event.CardsLoadedEvent;
import com.torlelio.customermobile.service.api.BalanceService;
import com.torlelio.customermobile.model.MembershipCard;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的卡券界面
 */
@EActivity(R.layout.activity_coupon)
public class CouponActivity extends BaseListViewFragmentActivity {
    /**
     * Bound to the view with id refreshableListview, not to an id named after the field; it is
     * hidden along with the list when no cards come back.
     */
    @ViewById
    LinearLayout        listContainer;
    @ViewById
    RelativeLayout      emptyTipLayout;
    @ViewById
    TextView            cardHistoryText;
    @Bean BalanceService cardLoader;
    private CardAndCouponAdapter adapter;
    /**
     * Collects cards across events; it stays null until the first CardListEvent and is emptied,
     * not replaced, when a fresh load starts.
     */
    private ArrayList<MembershipCard> cards;

    @AfterViews
    protected void setupViews() {
        init();

        enableBackButton();
        initTitle(R.string.title_my_coupon);
        getRightButton().setText(R.string.text_card_tip);

        adapter = new CardAndCouponAdapter(this);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is reduced by one before the lookup, so a tap at position 1
                // reads adapter item 0; any item that is not a MembershipCard is ignored.
                final Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof MembershipCard) {
                    final MembershipCard card = (MembershipCard)item;
                }
            }
        });

        // The subclass sets the layout only after onCreate has registered with EventBus, so this
        // first load already has a subscriber for its events.
        loadData(false, false);

        cardHistoryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        // Returns early while a load is in flight. The flag is cleared only in the
        // CardsLoadedEvent handler, so if that event never arrives, every later call stops here.
        if (adapter.isLoading()) return;

        adapter.setLoading(true);

        // A fresh load or refresh drops the old cards so the coming events rebuild the list; the
        // null check covers the first load, before any CardListEvent has created the list.
        if (!isLoadMore && cards != null)
            cards.clear();
        cardLoader.loadCards(1);
    }

    @Click(R.id.btnNavRight)
    protected void onHelpClicked() {
        WebBrowserActivity_.intent(this)
                .title(getString(R.string.text_card_tip))
                .url("http://resource.clinicapp.example/h5/card_explain.html")
                .start();
    }

    @Click(R.id.tvCardHistory)
    protected void onAllCardsClicked() {
        AllCardAndCouponActivity_.intent(this).start();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CardsLoadedEvent e) {
        // Appends this batch to the cards gathered from earlier CardListEvents, then replaces the
        // adapter content with one untitled section holding all of them.
        cards.addAll(e.getCards());

        adapter.clear();
        adapter.addSection("", cards);

        adapter.setLoading(false);
        updateListView(false);

        // Zero cards swaps the list for the empty tip and sets the list status to idle; a
        // non-empty result leaves visibility as it was.
        if (cards.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(CardListEvent e) {
        // The first batch becomes the cards list itself and later batches are appended to it;
        // every batch then triggers one more loadMoreCards request.
        if (cards != null)
            cards.addAll(e.getCards());
        else
            cards = e.getCards();

        cardLoader.loadMoreCards(1);
    }
}

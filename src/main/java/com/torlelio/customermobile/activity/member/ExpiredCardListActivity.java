/*
 * Shows the signed-in user's expired member cards in a list that can be refreshed but has no
 * paging. The cards are fetched through AccountTask, and the reply comes back as a
 * GetExpiredCardListEvent on the main thread. init sets up the list and starts the first loadData.
 * Each load marks the adapter as busy, and the event handler replaces the list contents and clears
 * that flag.
 */
package com.torlelio.customermobile.activity.member;

import android.os.Bundle;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.MemberCardListAdapter;
import com.torlelio.customermobile.event.GetExpiredCardListEvent;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.task.background.AccountTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_listview)
public class ExpiredCardListActivity extends BaseListViewFragmentActivity {

    @Bean
    AccountTask accountTask;

    private MemberCardListAdapter adapter;
    private ArrayList<MemberCard> memberCardList;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_expired_card);

        // Pull-to-refresh stays on while load-more is off, so the list is only ever reloaded as a
        // whole.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setDividerHeight(0);
        adapter = new MemberCardListAdapter(this);
        adapter.setShowStatus(true);
        listView.getListView().setAdapter(adapter);

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);

        // The adapter's loading flag acts as an in-flight guard: a refresh pulled while a request
        // is pending is ignored, and only the event handler resets the flag.
        if (adapter.isLoadingMore() == false) {
            adapter.setLoadingMore(true);
            if (!isLoadMore) {
                if (memberCardList != null) {
                    memberCardList.clear();
                }
            }
            accountTask.getExpiredMemberCardList();
        }
    }

    @Click(R.id.btnFAQ)
    protected void onFAQClick() {
        WebBrowserActivity_.intent(this)
                .title(getString(R.string.title_member_card_faq))
                .url("http://resource.clinic.example/h5/protocol-service.html")
                .start();
    }

    public void onEventMainThread(GetExpiredCardListEvent event) {
        // The first response's list is kept by reference; later responses are copied into that
        // same list object before the adapter group is rebuilt.
        if (memberCardList == null) {
            memberCardList = event.getMemberCardList();
        } else {
            memberCardList.clear();
            memberCardList.addAll(event.getMemberCardList());
        }
        adapter.clear();
        adapter.addGroup("", memberCardList);

        // Clearing the flag here reopens loadData for the next refresh. MemberActivity, which
        // opens this screen, also handles this event type and reacts to the same response.
        adapter.setLoadingMore(false);
        updateListView(false);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

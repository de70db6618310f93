/*
 * Lists member cards offered for renewal, each with a recharge button that opens
 * RechargeMemberCardActivity under request code 10026. init sets the adapter up for purchase
 * display and calls loadData, which requests the renewal catalog. The reply arrives as
 * GetMemberCardInfoListForReRechargeEvent and refills the list. When a purchase returns RESULT_OK,
 * this screen passes RESULT_OK on to its caller and closes.
 */
package com.torlelio.customermobile.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.MemberCardListAdapter;
import com.torlelio.customermobile.event.GetMemberCardInfoListForReRechargeEvent;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.task.background.AccountTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_re_recharge_member_card)
public class ReRechargeMemberCardActivity extends BaseListViewFragmentActivity {

    @Bean
    AccountTask accountTask;

    @ViewById
    TextView tvCardName;

    private MemberCardListAdapter adapter;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_member_center);
        // The heading joins two string resources with an ampersand, the same text MemberActivity
        // shows in its catalog mode.
        tvCardName.setText(getString(R.string.app_name) + "&" + getString(R.string.text_insurance_member_card_name));

        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        adapter = new MemberCardListAdapter(this);
        // Catalog display: price and recharge button on, status and access count off.
        adapter.setShowPrice(true);
        adapter.setShowStatus(false);
        adapter.setShowRecharge(true);
        adapter.setShowInsuranceIntro(true);
        adapter.setShowAccessCount(false);
        adapter.setOnRechargeClickListener(new MemberCardListAdapter.OnRechargeClickListener() {
            @Override
            public void onRechargeClickListener(MemberCard memberCard) {
                RechargeMemberCardActivity_.intent(ReRechargeMemberCardActivity.this)
                        .memberCard(memberCard)
                        .startForResult(10026);
            }
        });
        listView.getListView().setAdapter(adapter);

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        // Both flags are ignored and false is always passed up, so every call, including the first
        // one from init, is a plain full reload.
        super.loadData(false, false);
        accountTask.getMemberCardInfoForReRecharge();
    }

    /**
     * FAQ按钮
     */
    @Click(R.id.btnFAQ)
    protected void onFAQClick() {
        WebBrowserActivity_.intent(this)
                .title(getString(R.string.title_member_card_faq))
                .url("http://resource.clinic.example/h5/protocol-service.html")
                .start();
    }

    @OnActivityResult(10026)
    protected void onRechargeMemberCardResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Forwarding RESULT_OK lets MemberActivity, which started this screen with code 10027,
            // reload the member info.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * This event type is separate from the catalog event MemberActivity handles, so the member
     * screen underneath does not redraw from this reply.
     */
    public void onEventMainThread(GetMemberCardInfoListForReRechargeEvent event) {
        adapter.clear();
        adapter.addGroup("", event.getMemberCardList());
        adapter.notifyDataSetChanged();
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

/*
 * Member center screen. When the user is signed in it shows their avatar, name, owned cards and
 * VIP status, plus a link to expired cards if any exist. When signed out, or signed in with no
 * cards, it lists purchasable cards with recharge buttons. updateView chooses which AccountTask
 * requests to fire, and three onEventMainThread handlers reconfigure the shared
 * MemberCardListAdapter and views from the replies. Login, recharge and re-recharge screens are
 * started for results under codes 10003, 10026 and 10027, and a RESULT_OK return triggers a
 * reload. The list sits inside a ScrollView, so its height is set by hand after each fill.
 */
package com.torlelio.customermobile.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.MemberCardListAdapter;
import com.torlelio.customermobile.event.GetExpiredCardListEvent;
import com.torlelio.customermobile.event.GetMemberCardInfoListEvent;
import com.torlelio.customermobile.event.GetMemberInfoEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.AccountTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_member)
public class MemberActivity extends BaseListViewFragmentActivity {

    @Bean
    AccountTask accountTask;

    @Bean
    LoginUserManager userManager;

    @Bean
    UserService userService;

    @ViewById
    ImageView imgAvatar;

    @ViewById
    ImageView imgVipStatus;

    @ViewById
    LinearLayout layoutLogin;

    @ViewById
    RelativeLayout layoutMemberCardNotVip;

    @ViewById
    LinearLayout layoutExpiredCards;

    @ViewById
    ScrollView scrollView;

    @ViewById
    TextView tvCustomerName;

    @ViewById
    TextView tvUnLogin;

    @ViewById
    TextView tvVipStatus;

    @ViewById
    TextView tvReRechargeMemberCard;

    @ViewById
    TextView tvCardName;

    private ImageLoaderManager imageLoaderManager;
    private MemberCardListAdapter adapter;
    private ArrayList<MemberCard> memberCardList;
    private Handler handler = new Handler();

    @AfterViews
    @Override
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_member_center);

        imageLoaderManager = new ImageLoaderManager();
        adapter = new MemberCardListAdapter(this);
        // Recharge taps from catalog rows go through rechargeMemberCard, which sends signed-out
        // users to login first.
        adapter.setOnRechargeClickListener(new MemberCardListAdapter.OnRechargeClickListener() {
            @Override
            public void onRechargeClickListener(MemberCard memberCard) {
                rechargeMemberCard(memberCard);
            }
        });

        listView.getListView().setLoadMoreEnabled(false);
        // Refresh is off as well: data reloads only through updateView or the activity-result
        // handlers.
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setAdapter(adapter);

        updateView();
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

    /**
     * 过期会员卡
     */
    @Click(R.id.layoutExpiredCards)
    protected void onExpiredCardsClick() {
        ExpiredCardListActivity_.intent(this).start();
    }

    /**
     * 续费会员卡
     */
    @Click(R.id.tvReRechargeMemberCard)
    protected void onRechargeMemberCardClick() {
        // ReRechargeMemberCardActivity finishes with RESULT_OK once a purchase made from it
        // succeeds, and that result lands in onReRechargeMemberCardResult.
        ReRechargeMemberCardActivity_.intent(this).startForResult(10027);
    }

    /**
     * 登录按钮
     */
    @Click(R.id.layoutTop)
    protected void onLayoutTopClick() {
        // Tapping the header does something only when signed out; signed-in users stay on this
        // screen.
        if (!userService.isLogin()) {
            LoginActivity_.intent(this).startForResult(10003);
        }
    }

    @OnActivityResult(10026)
    protected void onRechargeMemberCardResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            updateView();
        }
    }

    @OnActivityResult(10027)
    protected void onReRechargeMemberCardResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only member info is requested again here, not the expired-card check that updateView
            // would also send.
            accountTask.getMemberInfo();
        }
    }

    /**
     * 登陆后调用
     */
    @OnActivityResult(10003)
    protected void onLoginResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            updateView();
        }
    }

    private void rechargeMemberCard(MemberCard memberCard) {
        if (userService.isLogin()) {
            RechargeMemberCardActivity_.intent(this).memberCard(memberCard).startForResult(10026);
        } else {
            LoginActivity_.intent(this).startForResult(10003);
        }
    }

    /**
     * Branches on login state. The requests sent here are answered by the event handlers below, so
     * this method sets only the header views directly.
     */
    private void updateView() {
        if (userService.isLogin()) {
            User currentUser = userManager.getUser();
            imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar, currentUser.getAvatar(), 30);

            tvUnLogin.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            tvCustomerName.setText(userManager.getUser().getName());

            // 获取用户会员信息
            accountTask.getMemberInfo();
            // 获取过期会员卡信息
            accountTask.getExpiredMemberCardList();
        } else {
            tvUnLogin.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.GONE);
            // 获取会员卡列表
            accountTask.getMemberCardInfo();
        }
    }

    /**
     * Answers getMemberCardInfo, which is sent either for a signed-out user or when a signed-in
     * user owns no cards. It switches the adapter to catalog mode: price and recharge button
     * shown, status and access count hidden.
     */
    public void onEventMainThread(GetMemberCardInfoListEvent event) {
        tvCardName.setText(getString(R.string.app_name) + "&" + getString(R.string.text_insurance_member_card_name));
        adapter.setShowAccessCount(false);
        adapter.setShowStatus(false);
        adapter.setShowInsuranceIntro(true);
        adapter.setShowRecharge(true);
        adapter.setShowPrice(true);

        // The field is overwritten, not merged, so it holds the cards from whichever reply arrived
        // last.
        memberCardList = event.getMemberCardList();
        adapter.clear();
        adapter.addGroup("", memberCardList);
        adapter.notifyDataSetChanged();
        updateListView(false);
        // This must come after the adapter fill, because setListViewHeight measures the rows the
        // adapter now returns.
        setListViewHeight(listView.getListView());

        // Posted rather than run at once, so the scroll to the top happens after this handler
        // returns and the new list height has been requested.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    public void onEventMainThread(GetMemberInfoEvent event) {
        memberCardList = event.getMemberCardList();
        // An empty owned-card list falls back to the catalog request, whose handler then fills the
        // list; the VIP block below still runs for this reply.
        if (memberCardList.size() == 0) {
            // 用户没有拥有的卡片，显示卡片列表
            accountTask.getMemberCardInfo();
        } else {
            // Owned-card mode: status and access count shown, price and recharge hidden. The
            // re-recharge link is made visible here and is never hidden again by this class.
            tvReRechargeMemberCard.setVisibility(View.VISIBLE);
            adapter.setShowAccessCount(true);
            adapter.setShowStatus(true);
            adapter.setShowInsuranceIntro(true);
            adapter.setShowRecharge(false);
            adapter.setShowPrice(false);

            adapter.clear();
            adapter.addGroup("", memberCardList);
            adapter.notifyDataSetChanged();
            updateListView(false);
            setListViewHeight(listView.getListView());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }

        // Three cases. VIP and not expired shows the valid badge and text. VIP but expired shows
        // the expired badge and text. Anything not VIP shows the expired badge with the invalid
        // text and reveals the not-VIP layout.
        if (event.isVip() && event.isVipExpire() == false) {
            layoutMemberCardNotVip.setVisibility(View.GONE);
            imgVipStatus.setImageResource(R.drawable.icon_vip_valid);
            tvVipStatus.setText(R.string.text_member_status_valid);
        } else if (event.isVip() && event.isVipExpire()) {
            layoutMemberCardNotVip.setVisibility(View.GONE);
            imgVipStatus.setImageResource(R.drawable.icon_vip_expired);
            tvVipStatus.setText(R.string.text_member_status_expired);
        } else {
            layoutMemberCardNotVip.setVisibility(View.VISIBLE);
            imgVipStatus.setImageResource(R.drawable.icon_vip_expired);
            tvVipStatus.setText(R.string.text_member_status_invalid);
        }
    }

    public void onEventMainThread(GetExpiredCardListEvent event) {
        // The expired-cards entry is only ever made visible here, never hidden, so an empty reply
        // leaves it in its layout default state.
        if (event.getMemberCardList().size() != 0) {
            layoutExpiredCards.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the ListView to its full content so that the outer ScrollView does all the scrolling.
     * Each adapter row is measured with unspecified size specs, the heights are summed, and the
     * dividers between rows are added.
     */
    private void setListViewHeight(ListView lv) {
        int totalHeight = 0;
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = adapter.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Example: three rows of 120 px, with the divider height of 0 set in init, give 360 + 0 ×
        // 2 = 360 px. The divider count uses lv.getCount(), which can differ from
        // adapter.getCount() when the list has header or footer views.
        params.height = totalHeight + (lv.getDividerHeight() * (lv.getCount() - 1));
        lv.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered for the activity's whole lifetime, so this screen keeps receiving events
        // while screens it started are on top, including the GetExpiredCardListEvent meant for
        // ExpiredCardListActivity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

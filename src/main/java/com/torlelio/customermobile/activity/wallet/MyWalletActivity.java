/*
 * Shows the wallet balance and a combined list of membership cards and coupons. init requests the
 * account detail and calls loadData, which requests the card list. The card-list event then
 * requests coupons, and the coupon event merges both into cardList and fills the adapter. The
 * three requests therefore run as a chain, with the adapter's loading flag held from the first
 * request to the last. A positive balance is counted up on screen in steps posted to a Handler.
 * The recharge button starts RechargeActivity for a result, and a RESULT_OK reply fetches the
 * balance again.
 */
package com.torlelio.customermobile.activity.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.MembershipCardListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetAccountDetailEvent;
import com.torlelio.customermobile.event.GetCouponListEvent;
import com.torlelio.customermobile.event.GetMembershipCardListEvent;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.task.background.WalletTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_wallet)
public class MyWalletActivity extends BaseListViewFragmentActivity {

	/** 倒数计时的步数 */
	private static final int COUNTDOWN_NUM = 15;

	private MembershipCardListAdapter adapter;

	@ViewById
	TextView tvPrice, tvCardTip;
	@ViewById
	RelativeLayout layoutEmptyTip;

	@Bean
	WalletTask walletTask;

	private ArrayList<MembershipCard> cardList;

	/**
	 * priceWallet is the target balance and priceInterval the step added per tick, one fifteenth
	 * of the target.
	 */
	private double priceWallet, priceInterval;
	/**
	 * The value shown so far. It starts at 0 and is only ever increased.
	 */
	private double currentPrice;
	private Handler countdownHandler = new Handler();
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			updatePriceView();
		}
	};
	/**
	 * Delay in milliseconds between two count-up ticks.
	 */
	private int COUNTDOWN_INTERVAL = 50;

	@Override
	@AfterViews
	protected void init(){
		super.init();
		initTitle(R.string.title_my_wallet);
		enableBackButton();

		// 获取账户明细(余额)
		walletTask.getAccountDetail();

		adapter = new MembershipCardListAdapter(this);

		// 关闭加载更多，下拉刷新功能
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
		listView.getListView().setAdapter(adapter);
		listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position - 1);
				if(item instanceof MembershipCard){
					MembershipCard card = (MembershipCard)item;
				}
			}
		});

		try {
			String tipsStr = getResources().getString(R.string.text_card_tip);
			SpannableString ss = new SpannableString(tipsStr);
			// The whole tip text becomes one clickable span, green and not underlined, which opens
			// the card notice page in the in-app browser.
			ss.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.green));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					WebBrowserActivity_.intent(MyWalletActivity.this).title(getString(R.string.text_card_tip)).url("http://api.wallet-service.example/meta?m=cardNotice").start();

				}
			}, 0, tipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tvCardTip.setHighlightColor(Color.TRANSPARENT);
			tvCardTip.setText(ss);
			// LinkMovementMethod lets the TextView pass taps to the ClickableSpan. The transparent
			// highlight hides the tap flash.
			tvCardTip.setMovementMethod(LinkMovementMethod.getInstance());
		}catch (Exception e){}

		// 获取会员卡列表和优惠券列表
		loadData(false, false);
	}

	@Click(R.id.layoutRecharge)
	protected void onRechargeClick(){
		// This request code must match the one on onRechargeResult.
		RechargeActivity_.intent(this).startForResult(10008);
	}

	@Click(R.id.layoutRecord)
	protected void onRecordClick(){
		RechargeOrderListActivity_.intent(this).start();
	}

	@OnActivityResult(10008)
	protected void onRechargeResult(int resultCode, Intent data){
		if(resultCode == RESULT_OK){
			// 获取账户明细(余额)
			walletTask.getAccountDetail();
		}
	}


	@Override
	protected void loadData(boolean isRefresh, boolean isLoadMore) {
		super.loadData(isRefresh, isLoadMore);
		// The loading flag stays set until the coupon event clears it, so calls made while the
		// chain is running are dropped.
		if(!adapter.isLoadingMore()){
			adapter.setLoadingMore(true);
			if(!isLoadMore){
				if(cardList != null){
					cardList.clear();
				}
			}
			// Only page 1 is requested, since load-more is turned off.
			walletTask.getMembershipCardList(1);
		}
	}

	/**
	 * 刷新我的钱包余额
	 * @param event
	 */
	public void onEventMainThread(GetAccountDetailEvent event){
		// A positive balance is animated; zero or less is written directly. Example: a balance of
		// 30 gives a step of 2, so the view shows 0.00, 2.00 and so on up to 30.00, one value
		// every 50 ms. One more tick then finds 32 above 30, writes 30.00 and posts nothing more.
		if(event.getBalance() > 0){
			priceWallet = event.getBalance();
			priceInterval = priceWallet / COUNTDOWN_NUM;
			updatePriceView();
		}else {
			tvPrice.setText(String.format("%.2f", event.getBalance()));
		}
	}

	/**
	 * 刷新会员卡列表
	 * @param event
	 */
	public void onEventMainThread(GetMembershipCardListEvent event){
		if(cardList != null){
			cardList.addAll(event.getCardList());
		}else {
			cardList = event.getCardList();
		}

		// 再次请求获取优惠券
		walletTask.getCouponList(1);
	}

	/**
	 * 刷新优惠券列表
	 * @param event
	 */
	public void onEventMainThread(GetCouponListEvent event){
		// Relies on the card-list event having already set cardList, since that event is what
		// requests the coupons.
		cardList.addAll(event.getCouponArrayList());

		adapter.clear();
		adapter.addGroup("", cardList);
		adapter.setLoadingMore(false);
		updateListView(false);

		// 如果 mycard 和 coupon 都没有的话，显示空标签
		if(cardList.size() == 0){
			listView.setStatus(CommonListView.ListStatus.IDLE);
			listView.getListView().setVisibility(View.GONE);
			layoutEmptyTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新余额显示
	 */
	private void updatePriceView(){
		// Once the running value passes the target, the exact target is shown and no further tick
		// is posted, which ends the animation. Otherwise the current value is shown, advanced by
		// one step and rescheduled.
		if(currentPrice > priceWallet){
			tvPrice.setText(String.format("%.2f", priceWallet));
		}else {
			tvPrice.setText(String.format("%.2f", currentPrice));
			currentPrice += priceInterval;
			countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
		}
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

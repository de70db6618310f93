/*
 * Shows the account balance and a list of recharge amounts. afterViews sizes the banner,
 * configures the list, and asks BalanceService for the balance and the amount list. The results
 * arrive as EventBus events on the main thread: a balance event counts the shown figure up toward
 * the target with delayed posts, and a list event fills the adapter and resizes the list to its
 * full height inside the scroll view. Tapping an amount opens RechargeBalanceActivity_ with
 * request code 8, and a RESULT_OK back from it requests the balance again.
 */
package com.torlelio.customermobile.activity.balance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.RechargeAmountAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.wallet.RechargeOrderListActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.BalanceUpdateEvent;
import com.torlelio.customermobile.event.OrderListLoadedEvent2;
import com.torlelio.customermobile.service.api.BalanceService;
import com.torlelio.customermobile.model.RechargeAmountInfo;
import com.torlelio.customermobile.util.ScreenUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_account_balance)
public class AccountBalanceActivity extends BaseListViewFragmentActivity {

    @ViewById
    TextView balanceText;
    @ViewById
    ScrollView scrollView;
    @ViewById
    LinearLayout rechargeInfoLayout;
    @ViewById
    ImageView headerBanner;

    @Bean
    BalanceService balanceService;

    /**
     * Created in afterViews; the list event handler and fitListViewHeight both depend on it being
     * set.
     */
    private RechargeAmountAdapter adapter;
    private Handler scrollHandler = new Handler();
    /**
     * Created with the activity on the main thread, so balanceAnimator runs there and may touch
     * balanceText.
     */
    private Handler animationHandler = new Handler();

    // Measures every item so the whole list fits inside the scroll view.
    private void fitListViewHeight(ListView list){
        // measure(0, 0) measures each item with UNSPECIFIED size in both directions to get its
        // natural height.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View childView = adapter.getView(i, null, list);
            childView.measure(0,0);
            totalHeight += childView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        // Adds the item heights and a divider between each pair; three 100px items with the 0
        // divider set in afterViews give 300.
        lp.height = totalHeight + list.getDividerHeight() * (list.getCount() - 1);
        list.setLayoutParams(lp);
    }

    /**
     * Reposted by animateBalance itself until the target is passed.
     */
    private Runnable balanceAnimator = new Runnable() {
        @Override
        public void run() {
            animateBalance();
        }
    };
    /**
     * Starts at 0 and is never reset, so a later balance event continues counting from wherever
     * the last animation stopped.
     */
    private double displayedBalance;
    private int animationDelay = 50;
    private double balanceIncrement;
    private double targetBalance;

    // Counts the shown balance up to the target step by step.
    private void animateBalance() {
        // Once the step passes the target, the exact target is shown and no further post is made.
        // With a target of 150 and an increment of 10, the text shows 0.00, 10.00 … 150.00, then
        // 160 > 150 shows 150.00, about 16 steps 50 ms apart.
        if (displayedBalance > targetBalance) {
            balanceText.setText(String.format("%.2f", targetBalance));
            return;
        }
        balanceText.setText(String.format("%.2f", displayedBalance));
        displayedBalance += balanceIncrement;
        animationHandler.postDelayed(balanceAnimator, animationDelay);
    }

    @AfterViews
    protected void afterViews() {
        init();
        enableBackButton();
        initTitle(R.string.title_my_account_balance);
        getRightButton().setText(R.string.title_recharge_order_list);

        ViewGroup.LayoutParams headerBannerLayoutParams = headerBanner.getLayoutParams();
        // The banner spans the screen width at a 64:14 ratio; a 1080px width gives 1080 * 14 / 64
        // = 236 by integer division.
        headerBannerLayoutParams.width = ScreenUtils.getScreenSize(this)[0];
        headerBannerLayoutParams.height = headerBannerLayoutParams.width * 14 / 64;
        headerBanner.setLayoutParams(headerBannerLayoutParams);

        // Refresh and load-more are off because the list only shows the fixed amounts fetched once
        // here.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.setStatus(CommonListView.ListStatus.IDLE);

        adapter = new RechargeAmountAdapter(this);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is shifted down by one before lookup; any row that is not a
                // RechargeAmountInfo is ignored.
                Object object = adapterView.getItemAtPosition(i - 1);
                if (object instanceof RechargeAmountInfo) {
                    RechargeAmountInfo rechargeAmountInfo = (RechargeAmountInfo) object;
                    // Passes targetBalance, which is 0 until a positive balance event has arrived,
                    // because only the positive branch sets it.
                    RechargeBalanceActivity_.intent(AccountBalanceActivity.this)
                            .withCurrentBalance(targetBalance)
                            .withRechargePrice(rechargeAmountInfo.getRechargeMoney())
                            .withGivePrice(rechargeAmountInfo.getGiveMoney())
                            .startForResult(8);
                }
            }
        });
        // Both requests answer through the onEventMainThread handlers below; onCreate has already
        // registered with EventBus before this runs.
        balanceService.requestBalance();
        balanceService.requestRechargeAmountList();
    }

    @OnActivityResult(8)
    protected void handleRechargeResult(int resultCode, Intent data) {
        // Only a RESULT_OK from the recharge screen triggers a balance refresh.
        if (resultCode != RESULT_OK) {
            return;
        }
        balanceService.requestBalance();
    }

    @Click(R.id.btnNavRight)
    protected void openRechargeOrders() {
        RechargeOrderListActivity_
                .intent(this)
                .start();
    }

    @Click(R.id.imgHeaderBanner)
    protected void openUsageTip() {
        WebBrowserActivity_
                .intent(context)
                .title(context.getString(R.string.title_use_tip))
                .url("http://resource.clinic-app.example/h5/use_explain.html")
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here, before the subclass sets the layout and afterViews sends the
        // requests.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BalanceUpdateEvent balanceUpdateEvent) {
        double balance = balanceUpdateEvent.getBalance();
        // A positive balance animates in 15 increments (300 gives steps of 20); zero or negative
        // is written directly.
        if (balance > 0) {
            targetBalance = balance;
            balanceIncrement = targetBalance / 15;
            animateBalance();
        } else {
            balanceText.setText(String.format("%.2f", balanceUpdateEvent.getBalance()));
        }
    }

    public void onEventMainThread(OrderListLoadedEvent2 orderListLoadedEvent) {
        // The amount section stays hidden until its data first arrives.
        rechargeInfoLayout.setVisibility(View.VISIBLE);
        adapter.clearData();
        adapter.addSection("", orderListLoadedEvent.getList());
        adapter.setSectionHeaderEnabled(false);
        updateListView(false);
        // Runs after the adapter is refilled so the measured height matches the new items.
        fitListViewHeight(listView.getListView());
        // Posted so scrolling to the top happens after the pending layout for the resized list.
        scrollHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

}

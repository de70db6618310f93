/*
 * Card purchase screen. It asks the presenter for the card list, shows the card icons in a banner,
 * and keeps the description, price request and buy-button text matched to the card in view.
 * showCardList fills the banner and shows card 0, and the banner scroll listener does the same for
 * each newly settled position, recording it in currentPosition. Buying needs a login: without one,
 * the login screen opens with request code 3, and onActivityResult repeats the buy click when the
 * login succeeds. The contact row asks for confirmation before it dials a fixed number.
 */
package com.torlelio.customermobile.ui.health.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.util.ToastUtils;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.health.card.contract.HealthCardContract;
import com.torlelio.customermobile.ui.health.card.presenter.HealthCardPresenter;
import com.torlelio.customermobile.widget.recyclerview.banner.RecyclerViewBannerView;

import java.util.ArrayList;
import java.util.List;

public class HealthCardActivity extends BaseActivity<HealthCardPresenter> implements HealthCardContract.HealthCardView {


    @BindView(R.id.recyclerViewBannerView)
    RecyclerViewBannerView recyclerViewBannerView;

    @BindView(R.id.tvAdditionDesc)
    TextView tvAdditionDesc;

    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.tvActionBuy)
    TextView tvActionBuy;

    /**
     * Set only by showCardList when it gets a non-empty list. It stays null before that, and
     * onActionBuyClick returns early while it is null.
     */
    private HealthCardListBean cardList;
    /**
     * Index into cardList's list of the card in view. It starts at 0, which matches the card
     * showCardList displays first.
     */
    private int currentPosition;


    public static void start(Context context) {
        Intent intent = new Intent(context, HealthCardActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("开通健康卡");

        recyclerViewBannerView.setOnBannerScrollStateChanged(new RecyclerViewBannerView.OnBannerScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int position) {
                ToastUtils.show("scroll" + position);
                // The size check keeps get(position) in range, and the currentPosition check skips
                // repeated callbacks for the same card so its price is not requested again.
                // Example: with three cards, positions 0 to 2 update the view and position 3 or
                // higher is ignored.
                if (position < cardList.getList().size() && currentPosition != position) {
                    currentPosition = position;
                    HealthCardListBean.HealthCardBean card = cardList.getList().get(position);
                    tvAdditionDesc.setText(card.getAdditionDesc());
                    // The description row is hidden when the card has no description, so no blank
                    // line shows.
                    tvAdditionDesc.setVisibility(TextUtils.isEmpty(card.getAdditionDesc()) ? View.GONE : View.VISIBLE);
                    presenter.loadPrice(1, card.getCardType());
                    // %.0f rounds the price to a whole number, so a price of 299.6 shows as 300.
                    tvActionBuy.setText(String.format("确认购买（¥%.0f）", card.getPrice()));
                }
            }
        });
    }

    @Override
    public void showTips(DefaultBean item) {
        if (item == null) {
            return;
        }
        tvTips.setText(item.getItem());
    }

    @Override
    public void showCardList(HealthCardListBean list) {

        // A null or empty list leaves cardList and the banner as they were.
        if (list == null || list.getList() == null) {
            return;
        }

        if (list.getList().size() == 0) {
            return;
        }

        cardList = list;
        List<String> icons = new ArrayList<>();
        for (HealthCardListBean.HealthCardBean card : list.getList()) {
            icons.add(card.getIcon());
        }
        recyclerViewBannerView.setData(icons);

        // Shows the first card with the same steps the scroll handler uses, which matches
        // currentPosition's starting value of 0.
        HealthCardListBean.HealthCardBean card = list.getList().get(0);
        tvAdditionDesc.setText(card.getAdditionDesc());
        tvAdditionDesc.setVisibility(TextUtils.isEmpty(card.getAdditionDesc()) ? View.GONE : View.VISIBLE);
        presenter.loadPrice(1, card.getCardType());
        tvActionBuy.setText(String.format("确认购买（¥%.0f）", card.getPrice()));
    }

    @Override
    public void inject(ActivityModule event) {
        DaggerActivityComponent.builder().activityModule(event).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_card;
    }

    @Override
    public void loadData() {
        presenter.loadCardList();
    }

    public void initEvents() {

    }


    @OnClick(R.id.tvActionBuy)
    protected void onActionBuyClick() {
        if (LoginUtils.isLogin(context)) {
            if (cardList == null) {
                return;
            }
            // Passes the card currently in view to the payment screen.
            PayHealthCardActivity.start(context, cardList.getList().get(currentPosition));
        } else {
            // Request code 3 is the one onActivityResult checks to resume the purchase.
            LoginActivity_.intent(this).startForResult(3);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the login screen opened by onActionBuyClick
        if (requestCode == 3) {
            // Only a successful login retries the purchase; a cancelled login leaves the user on
            // this screen.
            if (resultCode == RESULT_OK) {
                onActionBuyClick();
            }
        }
    }

    @OnClick(R.id.layoutContactUs)
    protected void onContactUsClick() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage(getString(R.string.tip_customer_service_call));
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.call(HealthCardActivity.this, "4000000000");
            }
        });
        dialog.build().show();
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        onBackPressed();
    }
}

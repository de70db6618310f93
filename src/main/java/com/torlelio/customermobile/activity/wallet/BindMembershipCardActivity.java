/*
 * Shows one membership card, fetched by the cardId extra, and lets the user bind it. init asks
 * WalletTask for the card info. The reply arrives as a GetMembershipCardInfoEvent on the main
 * thread, which stores the card and shows either the card details or the already-bound notice. The
 * single button binds while the stored card is unbound and otherwise just leaves the screen. The
 * bind success and failure events both mark the card bound, so the next press goes back. The
 * activity registers with the default EventBus in onCreate and unregisters in onDestroy, so events
 * reach it only during that span.
 */
package com.torlelio.customermobile.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.BindCardFailureEvent;
import com.torlelio.customermobile.event.BindCardSuccessEvent;
import com.torlelio.customermobile.event.GetMembershipCardInfoEvent;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.task.background.WalletTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_membership_card)
public class BindMembershipCardActivity extends BaseActivity {

    @Bean
    WalletTask walletTask;

    @ViewById
    LinearLayout layoutCardInfo, layoutRule, layoutBindFailure, layoutBindSuccess;
    @ViewById
    TextView tvCardName, tvPrice, tvTime, tvRule, tvBindFailureTip, tvButton;

    @Extra
    String cardId;

    /**
     * Null until the card info event arrives. Its bound flag decides whether the button binds or
     * goes back.
     */
    private MembershipCard card;

    @AfterViews
    protected void init(){
        initTitle(R.string.title_bind_membership_card);
        enableBackButton();

        // 获取绑定的会员卡信息
        walletTask.getMembershipCardInfo(cardId);
    }

    @Click(R.id.tvButton)
    protected void onButtonClick(){
        // Presses that come before the card info has arrived do nothing.
        if(card != null){
            // 会员卡处于未绑定状态
            if(card.getIsBound() == 0){
                walletTask.requestBindMembershipCard(card.getId());
            }else {
                onBackPressed();
            }
        }
    }

    /**
     * 刷新会员卡信息
     * @param event
     */
    public void onEventMainThread(GetMembershipCardInfoEvent event){
        this.card = event.getCard();
        // 会员卡处于未绑定状态
        if(card.getIsBound() == 0){
            layoutCardInfo.setVisibility(View.VISIBLE);
            tvCardName.setText(card.getName());
            tvPrice.setText(String.format("%.2f", card.getMoney()));
            if(!TextUtils.isEmpty(card.getDescription())){
                layoutRule.setVisibility(View.VISIBLE);
                tvRule.setText(card.getDescription());
            }else {
                layoutRule.setVisibility(View.GONE);
            }
            // The time limit is inserted into a format string resource, so that resource must hold
            // a placeholder matching the type getTimeLimit returns.
            tvTime.setText(String.format(getString(R.string.text_bind_card_timeLimit), card.getTimeLimit()));
        }else {
            // 会员卡已经被绑定了
            layoutBindFailure.setVisibility(View.VISIBLE);
            tvButton.setText(getString(R.string.text_confirm));
        }
    }

    /**
     * 绑定成功
     * @param event
     */
    public void onEventMainThread(BindCardSuccessEvent event){
        layoutCardInfo.setVisibility(View.GONE);
        layoutBindSuccess.setVisibility(View.VISIBLE);

        // 将会员卡处于绑定状态
        card.setIsBound(1);
        tvButton.setText(getString(R.string.text_confirm));
    }

    /**
     * 绑定失败
     * @param event
     */
    public void onEventMainThread(BindCardFailureEvent event){
        layoutCardInfo.setVisibility(View.GONE);
        layoutBindFailure.setVisibility(View.VISIBLE);
        tvBindFailureTip.setText(event.getFailDesc());

        // The card is marked bound even though binding failed, so the button, now reading confirm,
        // calls onBackPressed instead of sending the bind request again.
        card.setIsBound(1);
        tvButton.setText(getString(R.string.text_confirm));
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

/*
 * Shows the outcome of a member-card payment and routes the user onward. The generated subclass
 * injects the paySuccess, card and visit-order extras and the views, then calls showPayResult,
 * which sets the result icon, the card details and the action labels according to the outcome. The
 * click methods and the back key then decide between opening MainActivity and finishing with a
 * result.
 */
package com.torlelio.customermobile.activity.member;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.PaySuccessEvent2;
import com.torlelio.customermobile.model.MemberCardInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity (R.layout.activity_pay_member_card_success)
public class PayMemberCardSuccessActivity extends BaseActivity {


    @ViewById(R.id.imgResult)
    ImageView resultImage;

    @ViewById(R.id.tvResult)
    TextView resultText;

    @ViewById(R.id.tvCardName)
    TextView cardNameText;

    @ViewById(R.id.tvCardCity)
    TextView cardCityText;

    @ViewById(R.id.tvCardTimeLimit)
    TextView timeLimitText;

    @ViewById(R.id.tvPrice)
    TextView priceText;

    @ViewById(R.id.tvCardInfo)
    TextView cardInfoText;

    @ViewById(R.id.tvLeftAction)
    TextView leftActionText;

    @ViewById(R.id.tvRightAction)
    TextView rightActionText;


    @Extra("paySuccess")
    boolean paySuccess;

    @Extra("memberCardInfo")
    MemberCardInfo cardInfo;

    @Extra("isFromVisitOrder")
    boolean fromVisitOrder;

    // Stays false unless the back key was used, and is returned in the result extra so the caller
    // can tell a back press from a button tap.
    private boolean backPressed;

    @AfterViews
    protected void showPayResult() {
        enableBackButton();
        initTitle(R.string.tip_pay_status_success);
        initTitle(paySuccess ? R.string.tip_pay_status_success : R.string.tip_pay_status_failure);

        resultImage.setImageResource(paySuccess ? R.drawable.icon_tip_success : R.drawable.icon_tip_failure);
        resultText.setText(paySuccess ? R.string.tip_pay_status_success : R.string.tip_pay_status_failure);

        // Requires the "memberCardInfo" extra; cardInfo is read here without a null check.
        cardNameText.setText(cardInfo.getCardName());
        cardCityText.setText("使用城市：" + cardInfo.getCity());
        // For a time limit of 12, the text becomes the label followed by "12个月".
        timeLimitText.setText("使用期限：" + cardInfo.getTimeLimit() + "个月");
        priceText.setText(String.format(getString(R.string.text_price), cardInfo.getPrice()));
        cardInfoText.setText(cardInfo.getDesc());

        // On failure both buttons show, left to retry and right to go home; on success from a
        // visit order only the left one remains, labelled to go back to the order.
        if (!paySuccess) {
            leftActionText.setText(R.string.text_retry_pay);
            rightActionText.setText(R.string.text_return_home);
        } else {
            if (fromVisitOrder) {
                rightActionText.setVisibility(View.GONE);
                leftActionText.setText(R.string.text_back_to_order);
            } else {
                leftActionText.setText(R.string.text_enjoy_member_card_service);
                rightActionText.setText(R.string.text_return_home);
            }
        }
    }

    @Click(R.id.tvRightAction)
    protected void goHome() {
        // Posted on every tap of this button, including after a failed payment; CLEAR_TOP then
        // removes the activities above an existing MainActivity in the task.
        EventBus.getDefault().post(new PaySuccessEvent2());

        Intent intent=new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Click(R.id.tvLeftAction)
    protected void finishWithResult() {
        // After a failed payment no result is set, so the caller gets the default RESULT_CANCELED;
        // the activity finishes either way.
        if (paySuccess) {
            EventBus.getDefault().post(new PaySuccessEvent2());
            Intent result = new Intent();
            result.putExtra("isBackPressedFromPaySuccess", backPressed);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before delegating so the result extra carries true; back is handled like the left
        // button rather than by the default finish.
        backPressed = true;
        finishWithResult();
    }
}

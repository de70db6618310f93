/*
 * Shows the call-membership screen, switching from a purchase pitch to the member's benefits based
 * on data the presenter delivers. initViews sizes the banner and strikes through the original
 * price. Each onResume asks the presenter for VIP info when the user is logged in. The presenter
 * answers through updateVipInfo, which for members hides the buy and non-member areas and fills in
 * expiry, call count and minutes. Click handlers open the invite, purchase, gift and login
 * screens, and send logged-out users to login before a purchase or gift.
 */
package com.torlelio.customermobile.ui.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.bean.CallVipInfoBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.call.contract.CallMemberContract;
import com.torlelio.customermobile.ui.call.presenter.CallMemberPresenter;

import java.util.Date;

public class CallMemberActivity extends BaseActivity<CallMemberPresenter>
        implements CallMemberContract.ICallMemberView {

    @BindView(R.id.layoutBottomAction)
    View layoutBottomAction;
    @BindView(R.id.layoutNotVip)
    View layoutNotVip;
    @BindView(R.id.imgInfo)
    ImageView imgInfo;
    @BindView(R.id.tvOriginalPrice)
    TextView tvOriginalPrice;
    @BindView(R.id.layoutVip)
    View layoutVip;
    @BindView(R.id.imgVipHeader)
    ImageView imgVipHeader;
    @BindView(R.id.imgVipHeaderCard)
    ImageView imgVipHeaderCard;
    @BindView(R.id.tvVipTime)
    TextView tvVipTime;
    @BindView(R.id.tvCallCount)
    TextView tvCallCount;
    @BindView(R.id.tvCallDuration)
    TextView tvCallDuration;

    /**
     * Set from each VIP result; only a true value changes the layout.
     */
    private boolean isVip;

    /**
     * Launches this screen from any Context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CallMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("开通会员");

        ViewGroup.LayoutParams params = imgInfo.getLayoutParams();
        params.width = ScreenUtils.getScreenSize(context)[0];
        // Height follows a 75:329 ratio of the screen width, dividing first in integer math: on a
        // 1080-pixel-wide screen, 1080 / 75 = 14 and 14 * 329 = 4606.
        params.height = params.width / 75 * 329;
        imgInfo.setLayoutParams(params);

        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }

    @Override
    public void loadData() {

    }

    public void initListener() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @Override
    public void updateVipInfo(CallVipInfoBean bean) {
        // A null bean or item returns early. A non-VIP item skips the branch below without
        // touching any view, so the screen keeps whatever state it already shows.
        if (bean == null || bean.getItem() == null) {
            return;
        }
        isVip = bean.getItem().isVip();
        if (isVip) {
            ((TextView) findViewById(R.id.tvNavTitle)).setText("会员权益");
            layoutBottomAction.setVisibility(View.GONE);
            layoutNotVip.setVisibility(View.GONE);
            layoutVip.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams vipHeader = imgVipHeader.getLayoutParams();
            vipHeader.width = ScreenUtils.getScreenSize(context)[0];
            // Here the product comes first: 1080 * 302 = 326160, and 326160 / 750 = 434 pixels.
            vipHeader.height = vipHeader.width * 302 / 750;
            imgVipHeader.setLayoutParams(vipHeader);

            ViewGroup.LayoutParams cardParams = imgVipHeaderCard.getLayoutParams();
            cardParams.width = ScreenUtils.getScreenSize(context)[0];
            // Divides first like the banner: 1080 / 75 = 14, then 14 * 45 = 630 pixels.
            cardParams.height = cardParams.width / 75 * 45;
            imgVipHeaderCard.setLayoutParams(cardParams);

            // The expiry value is treated as seconds and scaled to milliseconds for Date; the long
            // literal makes the multiplication long.
            tvVipTime.setText("有效期至：" + DateUtils.format(new Date(bean.getItem().getExpiredTime() * 1000L), "yyyy-MM-dd"));
            tvCallCount.setText(String.valueOf(bean.getItem().getCallCount()));
            tvCallDuration.setText(String.valueOf(bean.getItem().getTotalMinute()));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the membership state is fetched again each time;
        // logged-out users never trigger the request.
        if (LoginUtils.isLogin(context)) {
            presenter.loadVipInfo();
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_member;
    }

    @OnClick(R.id.imgActivity)
    protected void onActivityClick() {
        InviteActivity.start(context);
    }

    @OnClick(R.id.tvBuy)
    protected void onBuyClick() {
        // Buying for oneself needs a login, while buying for someone else opens the recipient form
        // directly.
        if (LoginUtils.isLogin(context)) {
            BuyCallMemberActivity.start(context);
        } else {
            LoginActivity_.intent(context).start();
        }
    }

    @OnClick(R.id.tvBuyForOther)
    protected void onBuyForOtherClick() {
        RecipientInfoActivity.start(context);
    }

    @OnClick(R.id.layoutGift)
    protected void onGiftClick() {
        if (LoginUtils.isLogin(context)) {
            RecipientInfoActivity.start(context);
        } else {
            LoginActivity_.intent(context).start();
        }
    }
}

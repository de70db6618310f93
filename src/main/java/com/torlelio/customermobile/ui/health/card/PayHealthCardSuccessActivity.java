/*
 * Shows the confirmation screen after a health card purchase. loadData reads the card from the
 * intent and shows its price, initViews sets the title and an HTML info line, and the click
 * handlers open follow-up services. Both the back button and the confirm button go through pop,
 * which returns to MainActivity instead of the purchase screen.
 */
package com.torlelio.customermobile.ui.health.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.yzj.AppointSecondaryTreatmentOrderActivity_;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.article.ArticleWebActivity;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class PayHealthCardSuccessActivity extends BaseActivity {

    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvCardPrice)
    TextView tvCardPrice;

    /**
     * Read from the same "HealthCard" extra key the purchase screen uses; only its price is shown
     * here.
     */
    HealthCardListBean.HealthCardBean healthCard;

    public static void start(Context context, HealthCardListBean.HealthCardBean healthCard) {
        Intent intent = new Intent(context, PayHealthCardSuccessActivity.class);
        intent.putExtra("HealthCard", healthCard);
        context.startActivity(intent);
    }

        public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_health_card_success;
    }

    public void initListener() {

    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }

        healthCard = (HealthCardListBean.HealthCardBean) getIntent().getSerializableExtra("HealthCard");
        tvCardPrice.setText(getString(R.string.text_price_with_no_decimals, healthCard.getPrice()));
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("支付成功");

        // Html.fromHtml renders the bold markup around the menu path.
        tvInfo.setText(Html.fromHtml("您可以在<b>“个人中心-健康卡服务”</b>中查看购买的健康卡"));
    }

    @Override
    public void inject(ActivityModule event) {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.layoutActionVisit)
    protected void onActionVisitClick() {
        // Opens the doctor list for the city from LocationUtils, with order type 1 and scope
        // "visit".
        DoctorListOnServiceActivity_.intent(context).cityId(LocationUtils.getCityId()).orderType(1)
                .scope("visit")
                .start();
    }

    @OnClick(R.id.layoutActionGreenChannel)
    protected void onActionGreenChannelClick() {
        // Opens a fixed web page in ArticleWebActivity, with empty extra strings, both flags false
        // and zeros for the numeric arguments.
        ArticleWebActivity.start(context, "http://h5.health.example/#/GreenChannel", "绿色通道", "",
                "", false, false, 0, 0, 0);
    }

    @OnClick(R.id.layoutActionSecondVisit)
    protected void onActionSecondVisitClick() {
        AppointSecondaryTreatmentOrderActivity_.intent(context).start();
    }

    @OnClick(R.id.tvActionConfirm)
    protected void onConfirmClick() {
        pop();
    }

    @Override
    public void pop() {
        // Starts MainActivity on tab position 3 with FLAG_ACTIVITY_CLEAR_TOP before super.pop
        // finishes this screen, so back and confirm both land on that tab.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("tabPosition", 3);
        //清楚a上面的所有activity。
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.pop();
    }
}

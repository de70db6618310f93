/*
 * Shows the rating and comment left on an order and offers phone calls and a WeChat timeline share
 * that can earn a coupon. init shows the owner name from the OrderDetail extra and asks OrderTask
 * for the assessment, which comes back as a GetAssessmentEvent that lights stars and sets the
 * comment. Tapping the red envelope sends an invite web page to the WeChat timeline through the
 * app-wide wxApi. A later ShareWXSuccessEvent makes WalletTask request one coupon for this order,
 * and the RequestCouponEvent that follows opens a success dialog. Events are handled between
 * EventBus registration in onCreate and unregistration in onDestroy.
 */
package com.torlelio.customermobile.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.Config;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ShowRedEnvelopeSuccessDialog;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetAssessmentEvent;
import com.torlelio.customermobile.event.RequestCouponEvent;
import com.torlelio.customermobile.event.ShareWXSuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.WalletTask;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.SecurityUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_show_order_assessment)
public class ShowOrderAssessmentActivity extends BaseActivity {

    @Extra
    OrderDetail order;

    @ViewById
    ImageView imgStar_0, imgStar_1, imgStar_2, imgStar_3, imgStar_4;

    @ViewById
    TextView tvProxyName, tvAssessment;

    @Bean
    LoginUserManager userManager;

    @Bean
    OrderTask orderTask;

    @Bean
    WalletTask walletTask;

    /**
     * Ensures the coupon is requested at most once per activity instance, however many share
     * success events arrive.
     */
    private boolean hasRequestCoupon;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_comment_order);
        // The right navigation button becomes a complaint button, handled by onNavRightClick.
        getRightButton().setText(R.string.text_complain);

        tvProxyName.setText(order.getOwnerName());
        orderTask.getOrderAssessment(order.getId());
    }

    @Click(R.id.nav_right)
    protected void onNavRightClick() {
        // Both call actions ask for confirmation in a TipDialog; ACTION_CALL is started only from
        // its confirm listener.
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_customer_service_call));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
        dialog.getDialog().show();
    }

    @Click(R.id.layout_phone_call)
    protected void onPhoneCallClick() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_connect_proxy));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // Dials the owner's mobile number taken from the order extra.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getOwnerMobile()));
                startActivity(intent);
            }
        });
        dialog.getDialog().show();
    }

    @Click(R.id.img_red_envelope)
    protected void onRedEnvelopeClick() {
        shareToWX();
    }

    private void shareToWX() {
        WXWebpageObject webpage = new WXWebpageObject();
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(Config.ONLINE_SHARE);

        try {
            // The type and customer id values are encrypted with SecurityUtils.rsaEncrypt and then
            // URL-encoded so they can sit in the query string.
            urlBuffer.append(String.format("/activity/invite/register/p/?type=%s&customer_id=%s"
                    , URLEncoder.encode(SecurityUtils.rsaEncrypt("2"), "UTF-8")
                    , URLEncoder.encode(SecurityUtils.rsaEncrypt(String.valueOf(userManager.getUser().getId())))
                    , "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, nothing from the format call is appended, so the shared URL is
            // just the ONLINE_SHARE base.
            e.printStackTrace();
        }
        webpage.webpageUrl = urlBuffer.toString();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.text_share_timeline_title);
        msg.description = getString(R.string.text_share_description);

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_red_envelope);

        // The WeChat message carries its thumbnail as a byte array, so the drawable is decoded to
        // a Bitmap first.
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        // WXSceneTimeline posts to the user's timeline instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // sendReq only hands the request over; this screen learns of success through the
        // ShareWXSuccessEvent handler below.
        ApplicationContext.wxApi.sendReq(req);
    }

    public void onEventMainThread(GetAssessmentEvent event) {
        // Stars fill cumulatively: star i lights when score > i, so a score of 3 lights stars 0 to
        // 2. A score of 0 or less changes none, above 5 lights all five, and lit stars are never
        // reset.
        if (event.getScore() > 0) {
            imgStar_0.setImageResource(R.drawable.icon_star_highlight);
        }
        if (event.getScore() > 1) {
            imgStar_1.setImageResource(R.drawable.icon_star_highlight);
        }
        if (event.getScore() > 2) {
            imgStar_2.setImageResource(R.drawable.icon_star_highlight);
        }
        if (event.getScore() > 3) {
            imgStar_3.setImageResource(R.drawable.icon_star_highlight);
        }
        if (event.getScore() > 4) {
            imgStar_4.setImageResource(R.drawable.icon_star_highlight);
        }

        tvAssessment.setText(event.getComment());
    }

    public void onEventMainThread(ShareWXSuccessEvent event) {
        if (!hasRequestCoupon) {
            // The flag is set before the request, so a repeated event while the request is pending
            // does not send it again.
            hasRequestCoupon = true;
            walletTask.requestCoupon(order.getId(), order.getType());
        }
    }

    public void onEventMainThread(RequestCouponEvent event) {
        // A new dialog is shown for each RequestCouponEvent received.
        ShowRedEnvelopeSuccessDialog dialog = new ShowRedEnvelopeSuccessDialog(this);
        dialog.getDialog().show();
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

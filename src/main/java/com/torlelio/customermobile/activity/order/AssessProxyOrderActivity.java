/*
 * Lets a customer rate a finished order with one to five stars, optional preset tags and a typed
 * note, then offers a share-for-coupon reward. Results come back as EventBus events, so control
 * runs in a chain: init requests the order detail, confirming sends the comment, the comment reply
 * triggers a coupon-eligibility check, an eligible reply offers a WX timeline share, and share
 * success requests the coupon. The star and tag handlers and the submit and post-submit methods
 * share the score, the eight tag flags and isAssessed. The event handlers only fire while the
 * activity is registered, from onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.order;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.Config;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.RedEnvelopeDialog;
import com.torlelio.customermobile.dialog.ShowRedEnvelopeSuccessDialog;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CheckIfGetCouponFromOrderEvent;
import com.torlelio.customermobile.event.CommentOrderEvent;
import com.torlelio.customermobile.event.GetOrderDetailEvent;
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
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_assess_proxy_order)
public class AssessProxyOrderActivity extends BaseActivity {
    /**
     * Intent action that marks a launch from a notification; it makes init and onNewIntent cancel
     * that notification and makes back navigation open the main tabs.
     */
    public static final String ACTION_FROMALERT = "com.torlelio.customermobile.activity.order.AssessProxyOrderActivity.FROMALERT";
    @Bean
    OrderTask orderTask;
    @Bean
    WalletTask walletTask;
    @Bean
    LoginUserManager userManager;
    @SystemService
    NotificationManager notificationManager;

    @ViewById
    TextView tvProxyName;
    @ViewById
    TextView tvAssessTip;
    @ViewById
    LinearLayout layoutContent;
    @ViewById
    LinearLayout layoutAssessment;
    @ViewById
    ImageView imgStar_0, imgStar_1, imgStar_2, imgStar_3, imgStar_4;
    @ViewById
    TextView tvAssessScoreInfo;
    @ViewById
    LinearLayout layoutLowAssessTip;
    @ViewById
    LinearLayout layoutHighAssessTip;

    @ViewById
    TextView tvAssessTip_0, tvAssessTip_1, tvAssessTip_2, tvAssessTip_3, tvAssessTip_4, tvAssessTip_5, tvAssessTip_6, tvAssessTip_7;
    @ViewById
    EditText etAssessment;
    @ViewById
    TextView tvAssessment;
    @ViewById
    LinearLayout layoutAssessTip_0, layoutAssessTip_1, layoutAssessTip_2, layoutAssessTip_3, layoutAssessTip_4, layoutAssessTip_5, layoutAssessTip_6, layoutAssessTip_7;
    @ViewById
    TextView tvConfirm;

    @ViewById
    ImageView imgRedEnvelope;

    /**
     * Order id passed in the launching intent; it is sent unchanged with every order, comment and
     * coupon request.
     */
    @Extra
    String orderId;

    /**
     * One selection flag per preset tag, toggled by the matching onTipClick_N; onConfirmClick
     * reads them to build the comment text and updateViewAfterAssess reads them to hide unselected
     * rows.
     */
    private boolean isTipSelected_0, isTipSelected_1, isTipSelected_2, isTipSelected_3, isTipSelected_4, isTipSelected_5, isTipSelected_6, isTipSelected_7;
    /**
     * Star rating 1 to 5 set by the star handlers; it stays 0 until a star is tapped.
     */
    private int score;
    /**
     * Filled by the GetOrderDetailEvent reply; supplies the owner name and mobile and the order
     * type sent with coupon calls.
     */
    private OrderDetail order;
    /**
     * isAssessed locks the star and tag handlers once the comment is accepted; hasRequestCoupon
     * allows one coupon request per activity instance.
     */
    private boolean isAssessed, hasRequestCoupon;

    /**
     * Runs after views are injected. The order detail is only requested here, so order stays null
     * until GetOrderDetailEvent arrives. Handlers that read order (coupon requests) fail if they
     * run before then.
     */
    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_comment_order);
        getRightButton().setText(R.string.text_complain);

        if (ACTION_FROMALERT.equals(getIntent().getAction())) {
            // Clears the notification this screen was opened from, using the same fixed id as
            // onNewIntent.
            notificationManager.cancel(49828235);
        }

        orderTask.getOrderDetail(orderId);
    }

    /**
     * Reply to the request made in init; delivered on the main thread, so it can touch views
     * directly.
     */
    public void onEventMainThread(GetOrderDetailEvent event) {
        order = event.getOrderDetail();
        tvProxyName.setText(order.getOwnerName());
    }

    /**
     * The title bar's right button, labelled as a complaint, opens a confirm dialog that places a
     * call to a fixed service number.
     */
    @Click(R.id.right_button)
    protected void onNavRightClick() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_customer_service_call));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // ACTION_CALL dials at once instead of opening the dialer, so the app needs the
                // CALL_PHONE permission for this to start.
                Intent intent = new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Calls the order owner's mobile. If the order detail has not loaded yet, order is null and
     * confirming does nothing.
     */
    @Click(R.id.imgPhoneCall)
    protected void onPhoneCallClick() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_connect_proxy));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                if (order == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:" + order.getOwnerMobile()));
                startActivity(intent);
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Each star handler highlights stars 0 through its own index, shows the rating panel, note
     * field and confirm button, and stores score as index plus one; tapping star 2, for example,
     * lights three stars and sets score to 3.
     */
    @Click(R.id.imgStar_0)
    protected void onClickImgStar_0() {
        if (!isAssessed) {
            imgStar_0.setImageResource(R.drawable.icon_star_highlight);
            imgStar_1.setImageResource(R.drawable.icon_star_normal);
            imgStar_2.setImageResource(R.drawable.icon_star_normal);
            imgStar_3.setImageResource(R.drawable.icon_star_normal);
            imgStar_4.setImageResource(R.drawable.icon_star_normal);
            tvAssessTip.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
            tvAssessScoreInfo.setText(getString(R.string.text_comment_score_info_0));
            // Stars 0 and 1 (scores 1 and 2) show the low-rating tag panel; stars 2 to 4 show the
            // high-rating panel.
            layoutLowAssessTip.setVisibility(View.VISIBLE);
            layoutHighAssessTip.setVisibility(View.GONE);
            etAssessment.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            // The isAssessed guard means a submitted rating can no longer be changed by tapping
            // stars.
            score = 1;
        }
    }

    @Click(R.id.imgStar_1)
    protected void onClickImgStar_1() {
        if (!isAssessed) {
            imgStar_0.setImageResource(R.drawable.icon_star_highlight);
            imgStar_1.setImageResource(R.drawable.icon_star_highlight);
            imgStar_2.setImageResource(R.drawable.icon_star_normal);
            imgStar_3.setImageResource(R.drawable.icon_star_normal);
            imgStar_4.setImageResource(R.drawable.icon_star_normal);
            tvAssessTip.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
            tvAssessScoreInfo.setText(getString(R.string.text_comment_score_info_1));
            layoutLowAssessTip.setVisibility(View.VISIBLE);
            layoutHighAssessTip.setVisibility(View.GONE);
            etAssessment.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            score = 2;
        }
    }

    @Click(R.id.imgStar_2)
    protected void onClickImgStar_2() {
        if (!isAssessed) {
            imgStar_0.setImageResource(R.drawable.icon_star_highlight);
            imgStar_1.setImageResource(R.drawable.icon_star_highlight);
            imgStar_2.setImageResource(R.drawable.icon_star_highlight);
            imgStar_3.setImageResource(R.drawable.icon_star_normal);
            imgStar_4.setImageResource(R.drawable.icon_star_normal);
            tvAssessTip.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
            tvAssessScoreInfo.setText(getString(R.string.text_comment_score_info_2));
            // Changing the star does not clear tag flags, so a tag picked under one panel is still
            // appended on confirm after switching panels.
            layoutLowAssessTip.setVisibility(View.GONE);
            layoutHighAssessTip.setVisibility(View.VISIBLE);
            etAssessment.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            score = 3;
        }
    }

    @Click(R.id.imgStar_3)
    protected void onClickImgStar_3() {
        if (!isAssessed) {
            imgStar_0.setImageResource(R.drawable.icon_star_highlight);
            imgStar_1.setImageResource(R.drawable.icon_star_highlight);
            imgStar_2.setImageResource(R.drawable.icon_star_highlight);
            imgStar_3.setImageResource(R.drawable.icon_star_highlight);
            imgStar_4.setImageResource(R.drawable.icon_star_normal);
            tvAssessTip.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
            tvAssessScoreInfo.setText(getString(R.string.text_comment_score_info_3));
            layoutLowAssessTip.setVisibility(View.GONE);
            layoutHighAssessTip.setVisibility(View.VISIBLE);
            etAssessment.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            score = 4;
        }
    }

    @Click(R.id.imgStar_4)
    protected void onClickImgStar_4() {
        if (!isAssessed) {
            imgStar_0.setImageResource(R.drawable.icon_star_highlight);
            imgStar_1.setImageResource(R.drawable.icon_star_highlight);
            imgStar_2.setImageResource(R.drawable.icon_star_highlight);
            imgStar_3.setImageResource(R.drawable.icon_star_highlight);
            imgStar_4.setImageResource(R.drawable.icon_star_highlight);
            tvAssessTip.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
            tvAssessScoreInfo.setText(getString(R.string.text_comment_score_info_4));
            layoutLowAssessTip.setVisibility(View.GONE);
            layoutHighAssessTip.setVisibility(View.VISIBLE);
            etAssessment.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            score = 5;
        }
    }

    /**
     * Each tag handler flips its flag and swaps background and text colour between the white (off)
     * and green (on) styles; the flag, not the colour, decides what is submitted.
     */
    @Click(R.id.tvAssessTip_0)
    protected void onTipClick_0() {
        if (!isAssessed) {
            if (isTipSelected_0) {
                isTipSelected_0 = false;
                tvAssessTip_0.setBackgroundResource(R.drawable.bg_circle_corner_white);
                tvAssessTip_0.setTextColor(getResources().getColor(R.color.black_fifty));
            } else {
                isTipSelected_0 = true;
                tvAssessTip_0.setBackgroundResource(R.drawable.bg_circle_corner_green);
                tvAssessTip_0.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Click(R.id.tvAssessTip_1)
    protected void onTipClick_1() {
        if (!isAssessed) {
            if (isTipSelected_1) {
                isTipSelected_1 = false;
                tvAssessTip_1.setBackgroundResource(R.drawable.bg_circle_corner_white);
                tvAssessTip_1.setTextColor(getResources().getColor(R.color.black_fifty));
            } else {
                isTipSelected_1 = true;
                tvAssessTip_1.setBackgroundResource(R.drawable.bg_circle_corner_green);
                tvAssessTip_1.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Click(R.id.tvAssessTip_2)
    protected void onTipClick_2() {
        if (!isAssessed) {
            if (isTipSelected_2) {
                isTipSelected_2 = false;
                tvAssessTip_2.setBackgroundResource(R.drawable.bg_circle_corner_white);
                tvAssessTip_2.setTextColor(getResources().getColor(R.color.black_fifty));
            } else {
                isTipSelected_2 = true;
                tvAssessTip_2.setBackgroundResource(R.drawable.bg_circle_corner_green);
                tvAssessTip_2.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Click(R.id.tvAssessTip_3)
    protected void onTipClick_3() {
        if (!isAssessed) {
            if (isTipSelected_3) {
                isTipSelected_3 = false;
                tvAssessTip_3.setBackgroundResource(R.drawable.bg_circle_corner_white);
                tvAssessTip_3.setTextColor(getResources().getColor(R.color.black_fifty));
            } else {
                isTipSelected_3 = true;
                tvAssessTip_3.setBackgroundResource(R.drawable.bg_circle_corner_green);
                tvAssessTip_3.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Click(R.id.tvAssessTip_4)
    protected void onTipClick_4() {
        if (!isAssessed) {
            if (isTipSelected_4) {
                isTipSelected_4 = false;
                tvAssessTip_4.setBackgroundResource(R.drawable.bg_circle_corner_white);
                tvAssessTip_4.setTextColor(getResources().getColor(R.color.black_fifty));
            } else {
                isTipSelected_4 = true;
                tvAssessTip_4.setBackgroundResource(R.drawable.bg_circle_corner_green);
                tvAssessTip_4.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Click(R.id.tvAssessTip_5)
    protected void onTipClick_5() {
        if (!isAssessed) {
            if (isTipSelected_5) {
                isTipSelected_5 = false;
                tvAssessTip_5.setBackgroundResource(R.drawable.bg_circle_corner_white);
                tvAssessTip_5.setTextColor(getResources().getColor(R.color.black_fifty));
            } else {
                isTipSelected_5 = true;
                tvAssessTip_5.setBackgroundResource(R.drawable.bg_circle_corner_green);
                tvAssessTip_5.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Click(R.id.tvAssessTip_6)
    protected void onTipClick_6() {
        if (!isAssessed) {
            if (isTipSelected_6) {
                isTipSelected_6 = false;
                tvAssessTip_6.setBackgroundResource(R.drawable.bg_circle_corner_white);
                tvAssessTip_6.setTextColor(getResources().getColor(R.color.black_fifty));
            } else {
                isTipSelected_6 = true;
                tvAssessTip_6.setBackgroundResource(R.drawable.bg_circle_corner_green);
                tvAssessTip_6.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Click(R.id.tvAssessTip_7)
    protected void onTipClick_7() {
        if (!isAssessed) {
            if (isTipSelected_7) {
                isTipSelected_7 = false;
                tvAssessTip_7.setBackgroundResource(R.drawable.bg_circle_corner_white);
                tvAssessTip_7.setTextColor(getResources().getColor(R.color.black_fifty));
            } else {
                isTipSelected_7 = true;
                tvAssessTip_7.setBackgroundResource(R.drawable.bg_circle_corner_green);
                tvAssessTip_7.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Builds the comment text from the selected tags in index order, each followed by one space,
     * then the trimmed note; tags 1 and 3 with labels "A" and "B" and a note " ok " give "A B ok",
     * and with no note the result ends in a trailing space.
     */
    @Click(R.id.tvConfirm)
    protected void onConfirmClick() {
        StringBuffer assessmentBuffer = new StringBuffer();
        if (isTipSelected_0) {
            assessmentBuffer.append(tvAssessTip_0.getText().toString() + " ");
        }

        if (isTipSelected_1) {
            assessmentBuffer.append(tvAssessTip_1.getText().toString() + " ");
        }

        if (isTipSelected_2) {
            assessmentBuffer.append(tvAssessTip_2.getText().toString() + " ");
        }

        if (isTipSelected_3) {
            assessmentBuffer.append(tvAssessTip_3.getText().toString() + " ");
        }

        if (isTipSelected_4) {
            assessmentBuffer.append(tvAssessTip_4.getText().toString() + " ");
        }

        if (isTipSelected_5) {
            assessmentBuffer.append(tvAssessTip_5.getText().toString() + " ");
        }

        if (isTipSelected_6) {
            assessmentBuffer.append(tvAssessTip_6.getText().toString() + " ");
        }

        if (isTipSelected_7) {
            assessmentBuffer.append(tvAssessTip_7.getText().toString() + " ");
        }

        // Trimming drops leading and trailing blanks from the note; an empty note adds nothing.
        assessmentBuffer.append(etAssessment.getText().toString().trim());

        // The reply arrives as CommentOrderEvent, which locks the form; this method has no
        // isAssessed check, because updateViewAfterAssess hides the confirm button.
        orderTask.requestCommentOrder(orderId, score, assessmentBuffer.toString());
    }

    /**
     * The red envelope image is shown only after a coupon-eligibility reply and hidden after the
     * coupon arrives, so this re-offers the same share.
     */
    @Click(R.id.imgRedEnvelope)
    protected void onRedEnvelopeClick() {
        shareToWX();
    }

    /**
     * Puts the screen into its read-only state after a successful comment: locks the star and tag
     * handlers, leaves only the chosen tag rows, and replaces the note field with plain text.
     */
    private void updateViewAfterAssess() {
        // Setting this first makes every star and tag handler a no-op from now on.
        isAssessed = true;
        if (!isTipSelected_0) {
            layoutAssessTip_0.setVisibility(View.GONE);
        }

        if (!isTipSelected_1) {
            layoutAssessTip_1.setVisibility(View.GONE);
        }

        if (!isTipSelected_2) {
            layoutAssessTip_2.setVisibility(View.GONE);
        }

        if (!isTipSelected_3) {
            layoutAssessTip_3.setVisibility(View.GONE);
        }

        if (!isTipSelected_4) {
            layoutAssessTip_4.setVisibility(View.GONE);
        }

        if (!isTipSelected_5) {
            layoutAssessTip_5.setVisibility(View.GONE);
        }

        if (!isTipSelected_6) {
            layoutAssessTip_6.setVisibility(View.GONE);
        }

        if (!isTipSelected_7) {
            layoutAssessTip_7.setVisibility(View.GONE);
        }

        layoutAssessment.setVisibility(View.VISIBLE);
        etAssessment.setVisibility(View.GONE);
        tvAssessment.setVisibility(View.VISIBLE);
        // Copies the typed note into the read-only text view before the edit field is hidden, so
        // the user still sees what was sent.
        tvAssessment.setText(etAssessment.getText().toString().trim());
        tvConfirm.setVisibility(View.GONE);
    }

    /**
     * Shown when the eligibility check says no coupon has been received for this order; its share
     * button leads to the same path as the red envelope image.
     */
    private void showRedEnvelopeDialog() {
        RedEnvelopeDialog dialog = new RedEnvelopeDialog(this);
        dialog.setOnShareClickListener(new RedEnvelopeDialog.OnShareClickListener() {
            @Override
            public void onClick() {
                shareToWX();
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Posts an invitation web page to the WX timeline; the link carries the share type and the
     * current user's id, each RSA-encrypted and then URL-encoded.
     */
    private void shareToWX() {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(Config.ONLINE_SHARE);
        try {
            // URL encoding lets the encrypted values pass as query parameters; getUser() must
            // return a logged-in user here.
            urlBuffer.append(String.format("/activity/invite/register/p/?type=%s&customer_id=%s",
                    URLEncoder.encode(SecurityUtils.rsaEncrypt("2"), "UTF-8"), URLEncoder.encode(SecurityUtils.rsaEncrypt(String.valueOf(userManager.getUser().getId())), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, the link would be only the base share address.
            e.printStackTrace();
        }
        // The page object is wrapped in a media message that adds the title, description and a
        // thumbnail from the share icon.
        webpage.webpageUrl = urlBuffer.toString();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.text_share_timeline_title);
        msg.description = getString(R.string.text_share_description);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_red_envelope);
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        // Targets the timeline scene instead of a single chat; share success returns later as
        // ShareWXSuccessEvent.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // 调用api接口，发送数据到微信
        ApplicationContext.wxApi.sendReq(req);
    }

    /**
     * Fired after a share succeeds; the flag turns repeated success events into a single coupon
     * request, though it resets if the activity is recreated.
     */
    public void onEventMainThread(ShareWXSuccessEvent event) {
        if (!hasRequestCoupon) {
            hasRequestCoupon = true;
            // Uses order.getType(), so it relies on the detail reply having set order.
            walletTask.requestCoupon(orderId, order.getType());
        }
    }

    /**
     * The coupon was granted: confirm it with a dialog and hide the red envelope so it cannot be
     * used to share again.
     */
    public void onEventMainThread(RequestCouponEvent event) {
        ShowRedEnvelopeSuccessDialog dialog = new ShowRedEnvelopeSuccessDialog(this);
        dialog.getDialog().show();
        imgRedEnvelope.setVisibility(View.GONE);
    }

    /**
     * Reply to the eligibility check started after commenting; when a coupon was already received
     * nothing changes and the envelope keeps its layout visibility.
     */
    public void onEventMainThread(CheckIfGetCouponFromOrderEvent event) {
        if (!event.isHasGetCoupon()) {
            imgRedEnvelope.setVisibility(View.VISIBLE);
            showRedEnvelopeDialog();
        }
    }

    /**
     * The comment was accepted: confirm with a toast, lock the form, then ask whether this order's
     * coupon was already received, whose reply arrives as CheckIfGetCouponFromOrderEvent.
     */
    public void onEventMainThread(CommentOrderEvent event) {
        Toast.makeText(this, R.string.tip_comment_order_success, Toast.LENGTH_SHORT).show();
        updateViewAfterAssess();
        orderTask.checkIfGetCouponFromOrder(orderId, order.getType());
    }

    /**
     * getIntent() still holds the launching intent, because onNewIntent does not call setIntent,
     * so the branch follows how the screen was first opened.
     */
    @Override
    public void onBackPressed() {
        if (ACTION_FROMALERT.equals(getIntent().getAction())) {
            // Opened from a notification there may be no screen beneath, so this opens the main
            // tabs at tab 0, clearing activities above it, instead of just closing.
            MainTabActivity_.intent(this).tabPosition(0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            finish();
        } else {
            // RESULT_OK lets the opening screen know it returned from here, whether or not a
            // comment was sent.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registers before the generated code runs init, so replies to requests made there can
        // reach the onEventMainThread handlers.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs when an existing instance is brought forward with a new intent; it clears the
     * notification again when that intent came from one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ACTION_FROMALERT.equals(intent.getAction())) {
            notificationManager.cancel(49828235);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to the finished activity; every onEventMainThread
        // handler here touches views.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the outcome of a member card payment: the title, icon and caption switch on paySuccess,
 * the card's name, price, limit and description fill the text views, and the two action buttons
 * change with success and with isFromVisitOrder. The description is rebuilt line by line so an
 * insurance introduction string can be placed after a chosen line as a blue link without underline
 * that opens a web page. init also calls accountTask.getInsuranceQRCodeStatus(). A
 * ShowInsuranceQRCodeEvent received through EventBus then reveals and loads a QR image, and a long
 * press on that image offers to save it to the gallery.
 */
package com.torlelio.customermobile.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.ShowInsuranceQRCodeEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.task.background.AccountTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：充值会员卡结果
 */
@EActivity(R.layout.activity_recharge_member_card_result)
public class RechargeMemberCardResultActivity extends BaseActivity {

    @Extra
    boolean paySuccess;
    /**
     * Must be present: init dereferences it outside the try block before any view text is set.
     */
    @Extra
    MemberCard memberCard;
    /**
     * Only read on success, where it hides the right button and turns the left one into a return
     * to the order.
     */
    @Extra
    boolean isFromVisitOrder;

    @ViewById
    ImageView imgResult;
    @ViewById
    TextView tvResult;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvCardLimit;
    @ViewById
    TextView tvCardInfo;
    @ViewById
    TextView tvLeftAction;
    @ViewById
    TextView tvRightAction;
    @ViewById
    LinearLayout layoutQRCode;
    @ViewById
    ImageView imgQRCode;

    @Bean
    AccountTask accountTask;

    /**
     * Kept so the anonymous ClickableSpan can start the browser and read strings.
     */
    private Context context;
    private ImageLoaderManager imageLoaderManager;

    @AfterViews
    protected void init() {
        context = this;
        imageLoaderManager = new ImageLoaderManager();

        initTitle(paySuccess ? R.string.tip_pay_status_success : R.string.tip_pay_status_failure);
        imgResult.setImageResource(paySuccess ? R.drawable.icon_tick : R.drawable.icon_tip_failure);
        tvResult.setText(paySuccess ? R.string.tip_pay_status_success : R.string.tip_pay_status_failure);
        // An empty name falls back to the title, and on the next lines an empty time falls back to
        // timeLimit.
        tvName.setText(TextUtils.isEmpty(memberCard.getName()) ? memberCard.getTitle() : memberCard.getName());
        tvPrice.setText("\u00a5" + memberCard.getPrice());
        tvCardLimit.setText(String.format(getString(R.string.text_item_member_card_limit), TextUtils.isEmpty(memberCard.getTime()) ? memberCard.getTimeLimit() : memberCard.getTime()));
        // The plain body is set first, so it stays visible if the rebuild in the try block throws.
        tvCardInfo.setText(memberCard.getBody());

        if (!paySuccess) {
            tvLeftAction.setText(R.string.text_retry_pay);
            tvRightAction.setText(R.string.text_return_home);
        } else {
            if (isFromVisitOrder) {
                tvRightAction.setVisibility(View.GONE);
                tvLeftAction.setText(R.string.text_back_to_order);
            } else {
                tvLeftAction.setText(R.string.text_enjoy_member_card_service);
                tvRightAction.setText(R.string.text_return_home);
            }
        }

        // Blank lines are dropped with their newlines, and insurancePosition counts from 1: with
        // position 2 and body "A\nB\nC", insuranceIndex becomes 3 (the length of "A\nB") and the
        // text reads "A\nB" + intro + "\nC".
        try {
            String[] cardIntro = memberCard.getBody().split("\n");
            StringBuffer cardIntroBuffer = new StringBuffer();
            int insuranceIndex = 0;
            for (int i = 0; i < cardIntro.length; i++) {
                if (!TextUtils.isEmpty(cardIntro[i])) {
                    cardIntroBuffer.append(cardIntro[i]);
                    if (i == memberCard.getInsurancePosition() - 1) {
                        insuranceIndex = cardIntroBuffer.toString().length();
                        cardIntroBuffer.append(getString(R.string.text_insurance_introduction));
                    }
                    if (i != cardIntro.length - 1) {
                        cardIntroBuffer.append("\n");
                    }
                }
            }
            SpannableString ss = new SpannableString(cardIntroBuffer.toString());
            // Zero means nothing was inserted, either because the position is out of range or
            // because it points at a blank line. A real insertion always follows a non-empty line,
            // so its index is at least 1.
            if (insuranceIndex != 0) {
                // The span covers exactly the inserted intro string, from insuranceIndex to
                // insuranceIndex plus its length.
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        WebBrowserActivity_.intent(context).title(context.getString(R.string.title_member_card_faq)).url("http://resource.app.example/h5/insurance.html").start();
                    }
                }, insuranceIndex, insuranceIndex + context.getString(R.string.text_insurance_introduction).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A transparent highlight stops a tap from tinting the link background.
            // LinkMovementMethod is what routes touches to the ClickableSpan.
            tvCardInfo.setHighlightColor(Color.TRANSPARENT);
            tvCardInfo.setText(ss);
            tvCardInfo.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {

        }

        // The QR block appears only if onEventMainThread later receives a
        // ShowInsuranceQRCodeEvent.
        accountTask.getInsuranceQRCodeStatus();
    }

    @Click(R.id.tvRightAction)
    protected void onRightActionClick() {
        // Opens the main tab at position 0 with CLEAR_TOP, so activities above an existing main
        // tab are removed.
        MainTabActivity_.intent(this).extra("position", 0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @Click(R.id.tvLeftAction)
    protected void onLeftActionClick() {
        // On failure the activity finishes without setting a result, so the caller gets
        // RESULT_CANCELED. On success it returns RESULT_OK.
        if (!paySuccess) {
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Saving needs the user to confirm in a TipDialog first.
     */
    @LongClick(R.id.imgQRCode)
    protected void onLongClickQRCode() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_save_insurance_qr_code));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                saveCardToGallery();
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The drawing cache is copied into a new bitmap before caching is switched off. insertImage
     * returns null when the insert fails, and that null picks the error toast.
     */
    private void saveCardToGallery() {
        imgQRCode.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(imgQRCode.getDrawingCache());
        imgQRCode.setDrawingCacheEnabled(false);
        String savedUri = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "", "");
        Toast.makeText(this, savedUri != null ? R.string.tip_save_success : R.string.tip_result_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * EventBus calls methods with this name on the main thread, so views can be changed here
     * directly.
     */
    public void onEventMainThread(ShowInsuranceQRCodeEvent event) {
        layoutQRCode.setVisibility(View.VISIBLE);
        imageLoaderManager.displayImage(this, imgQRCode, "http://resource.app.example/bububao.png");
    }

    /**
     * Paired with the unregister in onDestroy, so events stop once the activity is gone.
     */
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

/*
 * Lets the user rate a service order with one to five stars and optional text, then hands orderId,
 * the score and the trimmed text to commentOrderManager.submitOrderComment. Each star handler
 * highlights that many stars, sets the score and swaps the input hint: the low-score hint for one
 * to three stars, the high-score hint for four or five. The screen waits for a
 * CommentOrderSuccessEvent on EventBus to set RESULT_OK and close. The bus registration is made in
 * onCreate and removed in onDestroy. The right navigation button is relabelled as a complaint
 * action that dials customer service after a confirmation.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.CommentOrderSuccessEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.util.PhoneUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment_hospital_service_order)
public class CommentHospitalServiceOrderActivity extends BaseActivity {

    @Extra
    int orderId;

    @ViewById
    ImageView starImage1;
    @ViewById
    ImageView starImage2;
    @ViewById
    ImageView starImage3;
    @ViewById
    ImageView starImage4;
    @ViewById
    ImageView starImage5;

    @ViewById
    EditText contentInput;

    @Bean
    HospitalListBean3 commentOrderManager;

    /**
     * Stays 0 until a star is tapped, then holds 1 to 5. submitComment refuses to send while it is
     * 0.
     */
    private int score;

    @AfterViews
    protected void initViews()
    {
        enableBackButton();
        initTitle(R.string.title_comment_order);

        // The base class's right button is reused as the complaint action, and its click goes to
        // callCustomerService.
        TextView actionBarTextView = getRightButton();
        actionBarTextView.setText(R.string.text_complain);
    }

    @Click(R.id.btnNavRight)
    protected void callCustomerService()
    {
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(this);
        confirmDialog2.setMessage(getString(R.string.tip_customer_service_call));
        confirmDialog2.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The call is placed only from the confirm callback.
                PhoneUtils.call(CommentHospitalServiceOrderActivity.this, "4001234567");
            }
        });
        confirmDialog2.build().show();
    }

    @Click(R.id.tvConfirm)
    protected void submitComment()
    {
        // Only a missing star blocks submission. An empty text is allowed.
        if (score == 0) {
            Toast.makeText(this, R.string.tip_no_score, Toast.LENGTH_SHORT).show();
            return;
        }

        // Trimmed, so text of only spaces is sent as an empty string.
        String commentText = contentInput.getText().toString().trim();

        // This only starts the request. Nothing here closes the screen; that happens in
        // onEventMainThread when the success event arrives.
        commentOrderManager.submitOrderComment(orderId, score, commentText);
    }

    @Click(R.id.imgStar_0)
    protected void rateOneStar()
    {
        // Stars up to and including the tapped one are highlighted and the rest are reset. Tapping
        // star 2 after star 5 therefore lowers both the display and the score to 2.
        starImage1.setImageResource(R.drawable.icon_star_highlight);
        starImage2.setImageResource(R.drawable.icon_star_normal);
        starImage3.setImageResource(R.drawable.icon_star_normal);
        starImage4.setImageResource(R.drawable.icon_star_normal);
        starImage5.setImageResource(R.drawable.icon_star_normal);

        contentInput.setHint(context.getString(R.string.text_comment_order_hint_low_score));

        score = 1;
    }

    @Click(R.id.imgStar_1)
    protected void rateTwoStars()
    {
        starImage1.setImageResource(R.drawable.icon_star_highlight);
        starImage2.setImageResource(R.drawable.icon_star_highlight);
        starImage3.setImageResource(R.drawable.icon_star_normal);
        starImage4.setImageResource(R.drawable.icon_star_normal);
        starImage5.setImageResource(R.drawable.icon_star_normal);

        contentInput.setHint(context.getString(R.string.text_comment_order_hint_low_score));

        score = 2;
    }

    @Click(R.id.imgStar_2)
    protected void rateThreeStars()
    {
        starImage1.setImageResource(R.drawable.icon_star_highlight);
        starImage2.setImageResource(R.drawable.icon_star_highlight);
        starImage3.setImageResource(R.drawable.icon_star_highlight);
        starImage4.setImageResource(R.drawable.icon_star_normal);
        starImage5.setImageResource(R.drawable.icon_star_normal);

        contentInput.setHint(context.getString(R.string.text_comment_order_hint_low_score));

        score = 3;
    }

    @Click(R.id.imgStar_3)
    protected void rateFourStars()
    {
        starImage1.setImageResource(R.drawable.icon_star_highlight);
        starImage2.setImageResource(R.drawable.icon_star_highlight);
        starImage3.setImageResource(R.drawable.icon_star_highlight);
        starImage4.setImageResource(R.drawable.icon_star_highlight);
        starImage5.setImageResource(R.drawable.icon_star_normal);

        // Scores 4 and 5 use this high-score hint, while 1 to 3 share the low-score hint.
        contentInput.setHint(context.getString(R.string.text_comment_order_hint_high_score));

        score = 4;
    }

    @Click(R.id.imgStar_4)
    protected void rateFiveStars()
    {
        starImage1.setImageResource(R.drawable.icon_star_highlight);
        starImage2.setImageResource(R.drawable.icon_star_highlight);
        starImage3.setImageResource(R.drawable.icon_star_highlight);
        starImage4.setImageResource(R.drawable.icon_star_highlight);
        starImage5.setImageResource(R.drawable.icon_star_highlight);

        contentInput.setHint(context.getString(R.string.text_comment_order_hint_high_score));

        score = 5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and paired with the unregister in onDestroy, so the bus
        // stops delivering to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, which the Toast and finish need. The result is
     * set before finish, so the caller receives RESULT_OK.
     */
    public void onEventMainThread(CommentOrderSuccessEvent event) {
        setResult(RESULT_OK);
        Toast.makeText(this, R.string.tip_comment_order_success, Toast.LENGTH_SHORT).show();
        finish();
    }
}

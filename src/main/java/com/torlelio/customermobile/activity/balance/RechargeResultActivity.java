/*
 * Shows the outcome of a balance recharge from four intent extras: whether it succeeded, the
 * record id, the paid amount and the pay method. Once the views are bound, showResult fills the
 * title, icon, text and confirm label according to the success flag. The confirm button and the
 * back key then close the screen, and only a success returns RESULT_OK.
 */
package com.torlelio.customermobile.activity.balance;

import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge_result)
public class RechargeResultActivity extends BaseActivity {

    @Extra
    boolean rechargeSuccess;

    @Extra
    String recordId;

    @Extra
    int payAmount;

    @Extra
    int payMethod;

    @ViewById
    ImageView resultImage;

    @ViewById
    TextView resultText;

    @ViewById
    TextView payMethodText;

    @ViewById
    TextView recordIdText;

    @ViewById
    TextView payAmountText;

    @ViewById
    TextView confirmText;

    @AfterViews
    protected void showResult() {
        enableBackButton();

        if (rechargeSuccess) {
            initTitle(R.string.title_recharge_success);
            resultImage.setImageResource(R.drawable.icon_checkbox_on);
            resultText.setText(R.string.title_recharge_success);
            this.confirmText.setText(R.string.text_done);
        } else {
            initTitle(R.string.title_recharge_failure);
            this.resultImage.setImageResource(R.drawable.icon_tip_failure);
            this.resultText.setText(R.string.title_recharge_failure);
            this.resultText.setTextColor(context.getResources().getColor(R.color.count_down_red));
            this.confirmText.setText(R.string.text_re_recharge_balance);
        }

        // Only payMethod 1 picks the text_order_type_weixin label; 0, 2 or any other value falls
        // through to the alipay label.
        this.payMethodText.setText(this.payMethod == 1 ? R.string.text_order_type_weixin : R.string.text_order_type_alipay);
        this.recordIdText.setText(recordId);
        // payAmount goes into the text_price format as the plain int, with no scaling here, so 50
        // is formatted as 50.
        this.payAmountText.setText(String.format(getString(R.string.text_price), payAmount));
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClick() {
        if (this.rechargeSuccess) {
            setResult(RESULT_OK);
            finish();

        } else {
            // A failure goes through onBackPressed, which falls to the default back handling
            // without setting a result here.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // After a success even the back key reports RESULT_OK, so the caller sees the same result
        // from either exit.
        if (this.rechargeSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}

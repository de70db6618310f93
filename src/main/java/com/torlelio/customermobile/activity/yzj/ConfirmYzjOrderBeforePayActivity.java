/*
 * Shows an order summary built from intent extras and hands the order on to the payment screen.
 * init fills the views once after the layout is inflated: a help tip with a tappable part that
 * opens a web page, the order type chosen by scope, hospital, an optional department row, price
 * and schedule time. It also sets amountType by comparing deposit with price, and onPayClick
 * forwards that value with orderId, scope, price, deposit and createTime. A separate button asks
 * for confirmation in a dialog before placing a phone call.
 */
package com.torlelio.customermobile.activity.yzj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_confirm_yzj_order_before_pay)
public class ConfirmYzjOrderBeforePayActivity extends BaseActivity {
    @ViewById
    TextView tvTip;
    @ViewById
    TextView tvOrderType;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvScheduleTime;
    @ViewById
    LinearLayout layoutDepartment;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvConfirm;

    @Extra
    Const.YzjScope yzjScope;
    @Extra
    String orderId;
    @Extra
    int hospitalId;
    @Extra
    int departmentId;
    @Extra
    String hospitalName;
    @Extra
    String departmentName;
    @Extra
    String scheduleTime;
    @Extra
    int price;
    @Extra
    int deposit;
    @Extra
    long createTime;

    /**
     * Set to 2 only when deposit equals price, otherwise left at the int default 0; the payment
     * screen charges the full price for 2 and the deposit for anything else.
     */
    private int amountType;

    /**
     * Held so the anonymous span and dialog listener can start activities; it is assigned in init,
     * before any click can reach them.
     */
    private Context context;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.text_confirm_yzj_order);

        context = this;

        // Any exception while building the tip stops at the catch below, so the order details
        // further down are still filled in.
        try {
            String tipsStr = getResources().getString(R.string.tip_visit_order_faq);
            SpannableString ss = new SpannableString(tipsStr);

            ClickableSpan spanClick = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Overriding the draw state gives the link part blue text with no underline
                    // instead of the default link style.
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_
                            .intent(context)
                            .title(context.getString(R.string.title_visit_order_faq))
                            .url("http://api.service.example/meta?m=visitNotice")
                            .start();
                }
            };

            // Only characters from index 8 to the end are clickable, so the string resource must
            // be longer than 8 characters or setSpan throws.
            ss.setSpan(spanClick, 8, tipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight keeps the view from painting a colored block behind the span
            // while it is pressed.
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(ss);
            // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so
            // onClick would never run.
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {

        }

        // Both consultation scopes share one label; a scope not listed here leaves whatever text
        // the layout gives the view.
        if (yzjScope == Const.YzjScope.QUICK_HOSPITAL) {
            tvOrderType.setText(R.string.text_yzj_order_type_quick_hospital);
        } else if (yzjScope == Const.YzjScope.QUICK_OPERATION) {
            tvOrderType.setText(R.string.text_yzj_order_type_quick_operation);
        } else if (yzjScope == Const.YzjScope.MEET_FAMOUS_DOCTOR) {
            tvOrderType.setText(R.string.text_yzj_order_type_meet_famous_doctor);
        } else if (yzjScope == Const.YzjScope.CONSULTATION_REMOTE) {
            tvOrderType.setText(R.string.text_yzj_order_type_consultation);
        } else if (yzjScope == Const.YzjScope.CONSULTATION_DOOR2DOOR) {
            tvOrderType.setText(R.string.text_yzj_order_type_consultation);
        } else if (yzjScope == Const.YzjScope.BOOK_BUILDING) {
            tvOrderType.setText(R.string.text_yzj_order_type_book_building);
        }
        tvHospital.setText(hospitalName);
        // A null or empty name hides the whole department row rather than showing a blank value.
        if (TextUtils.isEmpty(departmentName)) {
            layoutDepartment.setVisibility(View.GONE);
        } else {
            tvDepartment.setText(departmentName);
        }
        tvPrice.setText(String.format(getString(R.string.text_price), price));
        tvScheduleTime.setText(scheduleTime);

        // Example: price 500, deposit 500 gives amountType 2 and the button keeps its layout text;
        // price 500, deposit 100 leaves amountType 0 and the button shows the deposit of 100.
        if (deposit == price) {
            amountType = 2;
        } else {
            tvConfirm.setText(String.format(getString(R.string.text_yzj_order_pay_deposit), deposit));
        }
    }

    @Click(R.id.tv_call_service_phone)
    protected void onServicePhoneCLick() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_yzj_service_call));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // ACTION_CALL dials at once without opening the dialer and needs the CALL_PHONE
                // permission; it runs only after the user confirms in the dialog.
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                context.startActivity(call);
            }
        });
        dialog.getDialog().show();
    }

    @Click(R.id.tv_confirm)
    protected void onPayClick() {
        // Hospital, department and schedule time are not forwarded; the payment screen works only
        // from the order id, scope and amounts.
        PayYzjOrderActivity_
                .intent(this)
                .orderId(orderId)
                .yzjScope(yzjScope)
                .amountType(amountType)
                .price(price)
                .deposit(deposit)
                .createTime(createTime)
                .start();
    }
}

/*
 * Lets the user top up the wallet with either a typed amount or one of up to six preset discount
 * amounts, and pay through one of two payment tasks. Two amounts are tracked: payAmount, the sum
 * sent to the pay task, and totalPrice, the discounted sum shown to the user and checked before
 * paying. The discount list arrives as an event after init requests it, and it fills the preset
 * buttons. Typing and preset clicks both recompute the amounts and then refresh the total view.
 * Payment outcome events can close the screen with RESULT_OK, and a cancel event asks WalletTask
 * to cancel the recorded recharge.
 */
package com.torlelio.customermobile.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CancelPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusAfterPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.GetRechargeDiscountListEvent;
import com.torlelio.customermobile.event.GetRechargeRecordDetailEvent;
import com.torlelio.customermobile.event.GetRechargeRecordIdEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.RechargeDiscount;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.WalletTask;
import com.torlelio.customermobile.task.background.WxPayTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {

    /**
     * Slots for the preset amounts, three per row over two rows. Discounts beyond the sixth get no
     * button.
     */
    private static final int[] tvDiscountPriceIds = new int[]{R.id.tvDiscountPrice_1_1, R.id.tvDiscountPrice_1_2, R.id.tvDiscountPrice_1_3, R.id.tvDiscountPrice_2_1, R.id.tvDiscountPrice_2_2, R.id.tvDiscountPrice_2_3};
    /**
     * Method codes passed unchanged to the pay tasks. init starts payMethod at PAY_VIA_WEIXIN.
     */
    private static final int PAY_VIA_WEIXIN = 1;
    private static final int PAY_VIA_ALIPAY = 5;
    /**
     * Index of the highlighted preset, or -1 when none is highlighted. A second click on the same
     * preset uses it to clear the selection.
     */
    private int lastSelectedDiscountPosition = -1;

    @Bean
    AliPayTask aliPayTask;
    @Bean
    WalletTask walletTask;
    @Bean
    WxPayTask wxPayTask;
    @Bean
    LoginUserManager userManager;

    @SystemService
    InputMethodManager imm;

    @ViewById
    EditText etPrice;
    @ViewById
    TextView tvTotalPrice;
    @ViewById
    LinearLayout layoutDiscountTop, layoutDiscountBottom, layoutPayViaWeixin, layoutPayViaAlipay, layoutTotalPrice;

    private ArrayList<RechargeDiscount> discountList = new ArrayList<RechargeDiscount>();
    private int payMethod;
    private double totalPrice, payAmount;
    /**
     * Set by GetRechargeRecordIdEvent and sent with the cancel request. It is null if a cancel
     * comes before that event.
     */
    private String recordId;

    @AfterViews
    protected void init(){
        initTitle(R.string.title_recharge);
        enableBackButton();

        payMethod = PAY_VIA_WEIXIN;
        layoutPayViaWeixin.setSelected(true);

        // 获取充值优惠列表
        walletTask.getRechargeDiscountList();
    }

    @TextChange(R.id.etPrice)
    protected void onPriceChange(){
        // Clears every preset highlight. If no preset was selected, this also resets totalPrice to
        // 0 before the typed amount is read.
        updateRechargeDiscountView(-1);
        // 自定义充值面额
        if(!TextUtils.isEmpty(etPrice.getText().toString())){
            // Text that does not parse as a number, such as a lone ".", counts as no amount.
            try {
                totalPrice = Double.valueOf(etPrice.getText().toString());
            } catch (NumberFormatException e) {
                totalPrice = 0;
            }
            payAmount = totalPrice;
        }

        // discountList stays empty until the discount event arrives.
        for (int i = 0; i < discountList.size(); i++) {
            // 如果自定义金额的额度匹配到充值优惠，直接打折计算总额
            if(discountList.get(i).getMoney() == totalPrice){
                totalPrice = totalPrice * discountList.get(i).getDiscount();
                break;
            }
        }
        updatePayCountView();
    }

    @Touch(R.id.scrollView)
    protected void onTouchScrollView(){
        imm.hideSoftInputFromWindow(etPrice.getWindowToken(), 0);
    }

    @Click(R.id.layoutPayViaWeixin)
    protected void onWeixinPayClick(){
        payMethod = PAY_VIA_WEIXIN;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @Click(R.id.layoutPayViaAlipay)
    protected void onAlipayClick(){
        payMethod = PAY_VIA_ALIPAY;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    @Click(R.id.tvPay)
    protected void onPayClick(){
        // totalPrice only decides whether a request is sent. The pay tasks receive payAmount, the
        // undiscounted sum.
        if(totalPrice <= 0){
            Toast.makeText(this, R.string.tip_recharge_no_price, Toast.LENGTH_SHORT).show();
        }else if(payMethod == PAY_VIA_ALIPAY){
            aliPayTask.requestPayRecharge(payAmount, payMethod, userManager.getUser().getName());
        }else{
            wxPayTask.requestPayRecharge(payAmount, payMethod, userManager.getUser().getName());
        }
    }

    /**
     * 刷新充值优惠列表
     * @param event
     */
    public void onEventMainThread(GetRechargeDiscountListEvent event){
        this.discountList = event.getDiscountList();
        // One to three presets fit in the top row. Zero or more than three presets show both rows.
        if(discountList.size() > 0 && discountList.size() < 4){
            layoutDiscountTop.setVisibility(View.VISIBLE);
            layoutDiscountBottom.setVisibility(View.GONE);
        }else {
            layoutDiscountTop.setVisibility(View.VISIBLE);
            layoutDiscountBottom.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < discountList.size() && i < 6; i++) {
            TextView tvPrice = (TextView) findViewById(tvDiscountPriceIds[i]);
            tvPrice.setText(String.valueOf(discountList.get(i).getMoney()));
            tvPrice.setVisibility(View.VISIBLE);

            final int position = i;
            tvPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the typed amount lets a preset click replace any custom amount.
                    etPrice.setText("");
                    imm.hideSoftInputFromWindow(etPrice.getWindowToken(), 0);
                    payAmount = discountList.get(position).getMoney();
                    // Example: a preset of 200 at 0.95 pays 200 and shows 190.00.
                    totalPrice = payAmount * discountList.get(position).getDiscount();
                    updateRechargeDiscountView(position);
                    updatePayCountView();
                }
            });
        }
    }

    public void onEventMainThread(CheckOrderStatusAfterPayEvent event){
        // Only a success shows a toast here, and the screen stays open either way.
        if(event.isPaySuccess()){
            Toast.makeText(this, getString(R.string.tip_pay_status_success), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(CheckOrderStatusEvent event){
        Toast.makeText(this, getString(R.string.tip_pay_status_success), Toast.LENGTH_SHORT).show();
        // RESULT_OK makes MyWalletActivity fetch the balance again.
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(GetRechargeRecordIdEvent event){
        this.recordId = event.getRecordId();
    }

    public void onEventMainThread(GetRechargeRecordDetailEvent event){
        // 充值成功
        if(event.getRecord().getStatus() == 1){
            Toast.makeText(this, getString(R.string.tip_pay_status_success), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onEventMainThread(CancelPayEvent event){
        // 取消充值
        walletTask.requestCancelRecharge(recordId);
    }

    private void updateRechargeDiscountView(int position){
        // 清除上一次的选中状态
        for (int i = 0; i < discountList.size() && i < 6; i++) {
            TextView tvPrice = (TextView) findViewById(tvDiscountPriceIds[i]);
            tvPrice.setTextColor(getResources().getColor(R.color.black_eighty));
            tvPrice.setBackgroundResource(R.drawable.bg_circle_corner_white);
        }

        // Selects only a valid slot within the six that is not already selected. Any other
        // position, including the -1 passed while typing, falls through to clearing the selection.
        if(position >= 0 && position < discountList.size() && position != lastSelectedDiscountPosition && position < 6){
            lastSelectedDiscountPosition = position;

            TextView tvPrice = (TextView) findViewById(tvDiscountPriceIds[position]);
            tvPrice.setTextColor(getResources().getColor(R.color.white));
            tvPrice.setBackgroundResource(R.drawable.bg_circle_corner_green);
        }else {
            // 再次点击，表明取消选择
            if(position == lastSelectedDiscountPosition){
                totalPrice = 0;
            }
            lastSelectedDiscountPosition = -1;
        }
    }

    private void updatePayCountView() {
        if(totalPrice > 0){
            // Formats the total in yuan with two decimals, so 90 becomes ¥90.00元.
            tvTotalPrice.setText(String.format("¥%.2f元", totalPrice));
            layoutTotalPrice.setVisibility(View.VISIBLE);
        }else {
            tvTotalPrice.setText("");
            layoutTotalPrice.setVisibility(View.GONE);
        }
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

/*
 * Shows one consulting order from intent extras, loads the doctor's hospital and department
 * through ConsultantTask, and for an unpaid order runs a payment countdown from which the user can
 * open the order creation screen to pay. init fills the fields and picks the status text, and
 * status 0 starts the countdown, whose Handler re-posts updateCountdownText every second until
 * time runs out. The pay click needs both the visible arrow and the doctorInfo delivered by
 * GetConsultDoctorInfoEvent. A RESULT_OK from the payment screen switches the view to paid, and
 * onDestroy stops the countdown and leaves the EventBus joined in onCreate.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.event.GetConsultDoctorInfoEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_consult_order_detail)
public class ConsultOrderDetailActivity extends BaseActivity {

	@ViewById
	TextView tvOrderNum;
	@ViewById
	TextView tvType;
	@ViewById
	TextView tvName;
	@ViewById
	TextView tvDoctorInfo;
	@ViewById
	TextView tvHospital;
	@ViewById
	TextView tvDepartment;
	@ViewById
	TextView tvTimeLimit;
	@ViewById
	TextView tvQuestionLimit;
	@ViewById
	TextView tvStatus;
	@ViewById
	TextView tvPrice;
	@ViewById
	TextView tvCountDown;
	@ViewById
	TextView tvConfirmOrder;
	
	@ViewById
	LinearLayout layoutTimeLimit;
	@ViewById
	LinearLayout layoutQuestionLimit;
	
	@ViewById
	ImageView imgCountDown;
	@ViewById
	ImageView imgArrowRight;
	
	@Extra
	String orderId;
	@Extra
	int consultantId;
	@Extra
	int orderType;
	@Extra
	double price;
	@Extra
	int timeLimit;
	@Extra
    int questionLimit;
	@Extra
	int status;
	/**
	 * Order creation time, treated as seconds by the countdown formula in init.
	 */
	@Extra
	long createTime;
	

	@Bean
	LoginUserManager userManager;
	@Bean
	OrderTask orderTask;
	@Bean
    ConsultantTask consultantTask;
	
	@Extra
	String doctorName;
	/**
	 * Set by GetConsultDoctorInfoEvent; it stays null until then, and while null the pay click
	 * does nothing.
	 */
	private ConsultDoctorInfo doctorInfo;
	
	private Handler countdownHandler = new Handler();
	/**
	 * Each tick runs updateCountdownText, which re-posts this same runnable while time remains.
	 */
	private Runnable countdownRunnable = new Runnable() {
        public void run() {
            updateCountdownText();
        }
    };
    private int COUNTDOWN_INTERVAL = 1000;
    private DecimalFormat mFormat = new DecimalFormat("00");
    /**
     * Seconds left to pay, decremented once per tick.
     */
    private long countdown;
    
	@AfterViews
	protected void init() {
		enableBackButton();
		initTitle(R.string.title_order_detail);
		
		tvOrderNum.setText(orderId);
		tvType.setText(getString(R.string.title_consulting));
		tvName.setText(doctorName);
		// A price of exactly 0 shows the free label instead of a formatted amount.
		if (price == 0) {
			tvPrice.setText(getString(R.string.text_free));
		} else {
			tvPrice.setText(String.format(getString(R.string.text_price_with_decimals), price));
		}
		
		// A zero time limit hides its row, while a zero question limit keeps its row and shows the
		// text_limit_question_no string instead of a count.
		if (timeLimit == 0) {
		    layoutTimeLimit.setVisibility(View.GONE);
		} else {
		    layoutTimeLimit.setVisibility(View.VISIBLE);
		    tvTimeLimit.setText(String.format("%d" + getString(R.string.text_limit_time_unit), timeLimit));
		}
		
		if (questionLimit == 0) {
		    layoutQuestionLimit.setVisibility(View.VISIBLE);
		    tvQuestionLimit.setText(R.string.text_limit_question_no);
        } else {
            layoutQuestionLimit.setVisibility(View.VISIBLE);
            tvQuestionLimit.setText(String.format("%d" + getString(R.string.text_limit_question_unit), questionLimit));
        }
		
		// The result arrives later as GetConsultDoctorInfoEvent and fills hospital and department.
		consultantTask.getConsultDoctorInfo(consultantId);
		
		// 默认其他状态
        // 立即支付图标隐藏
        imgCountDown.setVisibility(View.GONE);
        // 倒计时隐藏
        tvCountDown.setVisibility(View.GONE);
        // 右箭头隐藏
        imgArrowRight.setVisibility(View.GONE);
        // 倒计时停止
        stopCountdown();
        tvStatus.setTextColor(getResources().getColor(R.color.black_eighty));
        
		// Only status 0, labelled with the to-pay string, shows the pay icon, countdown and arrow
		// and starts the countdown; statuses 1 to 6 only change the text, and any other value
		// leaves it unset.
		if (status == 0) {
			tvStatus.setText(getString(R.string.text_order_status_to_pay));
			
			// 立即支付图标显示
	        imgCountDown.setVisibility(View.VISIBLE);
	        // 倒计时显示
	        tvCountDown.setVisibility(View.VISIBLE);
	        // 右箭头显示
	        imgArrowRight.setVisibility(View.VISIBLE);
	        
	        // The payment window is 30 minutes after createTime, in seconds: an order created 600
	        // seconds ago gives 1800 - 600 = 1200, shown as 20:00.
	        countdown = createTime + 30 * 60 - new Date().getTime() / 1000;
	        startCountdown();
		} else if (status == 1) {
			tvStatus.setText(getString(R.string.text_order_status_paid));
		} else if (status == 2) {
			tvStatus.setText(getString(R.string.text_order_status_request_refund));
		} else if (status == 3) {
			tvStatus.setText(getString(R.string.text_order_status_refund_ing));
		} else if (status == 4) {
			tvStatus.setText(getString(R.string.text_order_status_refund_success));
		} else if (status == 5) {
			tvStatus.setText(getString(R.string.text_order_status_finished));
		} else if (status == 6) {
			tvStatus.setText(getString(R.string.text_order_status_canceled));
		}
		
		tvDoctorInfo.setText(String.format(getString(R.string.text_order_detail_doctor_info), doctorName));
	}
	
	@Click(R.id.layout_status)
    public void onLayoutStatusClick() {
	    // 立即支付
        if (imgArrowRight.getVisibility() == View.VISIBLE && doctorInfo != null) {
            // Reopens the order creation screen in order-detail mode with the remaining countdown;
            // hospital and department are read back from the views the doctor info event filled,
            // and the price is cast to int, so 19.9 becomes 19. Request code 10006 ties the result
            // to onPayResult.
            CreateOrderActivity_.intent(this)
            .isFromOrderDetail(true)
            .orderId(orderId)
            .orderType(orderType)
            .doctorName(doctorName)
            .avatar(doctorInfo.getAvatar())
            .consultantId(doctorInfo.getConsultantId())
            .hospital(tvHospital.getText().toString())
            .department(tvDepartment.getText().toString())
            .orderPrice((int) price)
            .doctorTitle(doctorInfo.getTitleName())
            .showPrice(tvPrice.getText().toString().trim())
            .countdown(countdown)
            .startForResult(10006);
        }
    }
	
	@Click(R.id.layout_doctor)
    protected void onDoctorInfoClick() {
        DoctorInfoActivity_.intent(this)
        .consultantId(consultantId)
        .start();
    }
	
	/**
	 * On RESULT_OK the order is shown as paid: status becomes 1, the pay widgets hide and the
	 * countdown stops. Any other result code leaves the countdown running.
	 */
	@OnActivityResult(10006)
    protected void onPayResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 订单状态-已支付
        	status = 1;
            tvStatus.setText(getString(R.string.text_order_status_paid));
            // 立即支付图标隐藏
            imgCountDown.setVisibility(View.GONE);
            // 倒计时隐藏
            tvCountDown.setVisibility(View.GONE);
            // 右箭头隐藏
            imgArrowRight.setVisibility(View.GONE);
            stopCountdown();
        }
    }
	
	/**
	 * Keeps the doctor info for the pay click and fills hospital and department from it.
	 */
	public void onEventMainThread(GetConsultDoctorInfoEvent event) {
        doctorInfo = event.getConsultDoctorInfo();
        tvHospital.setText(doctorInfo.getHospitalName());
        tvDepartment.setText(doctorInfo.getDeptName());
    }
	

    protected void updateCountdownText() {
        // Shows minutes and seconds as two digits before decrementing: 65 shows 01:05 and then
        // becomes 64. The tick that shows 00:00 drops the value to -1, so it hides the pay widgets
        // instead of rescheduling.
        tvCountDown.setText(String.format("%s:%s", mFormat.format(countdown / 60), mFormat.format(countdown % 60)));
        countdown--;
        
        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            // 倒计时停止
            stopCountdown();
            // 立即支付图标隐藏
            imgCountDown.setVisibility(View.GONE);
            // 倒计时隐藏
            tvCountDown.setVisibility(View.GONE);
            // 右箭头隐藏
            imgArrowRight.setVisibility(View.GONE);
        }
    }
    
    /**
     * Runs the first tick at once instead of after a one-second delay.
     */
    protected void startCountdown() {
        updateCountdownText();
    }

    /**
     * Removes any pending tick; it is called before the status handling in init, after payment and
     * in onDestroy.
     */
    protected void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
    }

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Stopping first keeps a pending tick from updating views after the activity is gone.
		stopCountdown();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

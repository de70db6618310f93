/*
 * Shows a verification form with an optional image code and an optional SMS code, and reports what
 * the user types to two listeners. getDialog stores the request parameters and builds the dialog
 * once; later calls return it unchanged and ignore their arguments. Tapping the SMS button hands
 * the image code and action to its listener. startCountdown, when called, ticks on a Handler and
 * keeps the button disabled for 60 seconds, then re-enables it and reloads the image code. The
 * countdown works on views held in the builder's fields, so it must run after getDialog.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.ImageLoaderManager;

/**
 * 手机号、验证码确认框
 */
public class ConfirmRegistrationDialog extends Dialog {
	private ConfirmRegistrationDialog dialog;
	private ImageLoaderManager imageLoaderManager;
	private EditText etImageValidCode;
	private ImageView imgValidCode;
	private TextView tvMobileValidCode;
	private Context context;

	private OnMobileValidCodeClickListener onMobileValidCodeClickListener;
	private OnPositiveButtonClickListener onPositiveButtonClickListener;
	
	// 验证码重请求倒计时间
	private Handler countdownHandler = new Handler();
	/**
	 * Each run draws one tick and reposts itself until the count passes zero.
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() 
		{
			updateCountdownText();
		}
	};
	/**
	 * Delay in milliseconds between ticks; with 60 as the start, the button stays disabled for
	 * about 60 seconds.
	 */
	private int COUNTDOWN_INTERVAL = 1000;
	private int COUNTDOWN_INIT = 60;
	private int countdown = COUNTDOWN_INIT;
	
	private String website;		// 平台
	private String customerId;	// 客户编号
	private String action;		// 行为
	private boolean codeValid;	// 是否需要图片验证码
	private boolean mobileValid;// 是否需要手机验证码
	
	private boolean isInitialized;

	public void setOnMobileValidCodeClickListener(OnMobileValidCodeClickListener onMobileValidCodeClickListener) {
		this.onMobileValidCodeClickListener = onMobileValidCodeClickListener;
	}

	public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener onPositiveButtonClickListener) {
		this.onPositiveButtonClickListener = onPositiveButtonClickListener;
	}

	public ConfirmRegistrationDialog(Context context) {
		super(context);
		this.context = context;
		imageLoaderManager = new ImageLoaderManager();
	}

	public ConfirmRegistrationDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		imageLoaderManager = new ImageLoaderManager();
	}

	public ConfirmRegistrationDialog getDialog(String website, String customerId, final String action, boolean codeValid,
			boolean mobileValid) 
	{
		// Cached: a second call with different arguments still returns the first dialog with its
		// first parameters.
		if(dialog != null)
			return dialog;
		
		this.website = website;
		this.customerId = customerId;
		this.action = action;
		this.codeValid = codeValid;
		this.mobileValid = mobileValid;
		
		dialog = new ConfirmRegistrationDialog(context, R.style.CustomDialog);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_registration_order, null);
		etImageValidCode = (EditText) view.findViewById(R.id.etImageValidCode);
		imgValidCode = (ImageView) view.findViewById(R.id.imgValidCode);
		final EditText etMobileValidCode = (EditText) view.findViewById(R.id.etMobileValidCode);
		tvMobileValidCode = (TextView) view.findViewById(R.id.tvMobileValidCode);
		
		// 图片验证码
		if(codeValid)
		{
			// customerId is sent as the token parameter; the same URL is rebuilt for each reload.
			String imageUrl = String.format("http://api.registration.example/reg?m=validCode&website=%s&token=%s&action=%s", website, customerId, action);
			imageLoaderManager.displayImage(context, imgValidCode, imageUrl,false);
		}
		else
			view.findViewById(R.id.layoutImgValidCode).setVisibility(View.GONE);
		
		// 手机验证码
		if(!mobileValid)
			view.findViewById(R.id.layoutMobileValidCode).setVisibility(View.GONE);

		// 获取验证码点击事件
		tvMobileValidCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// This listener is optional; the confirm listener below is called without a check
				// and must be set.
				if (onMobileValidCodeClickListener != null)
					onMobileValidCodeClickListener.onClick(etImageValidCode.getText().toString().trim(), action);
			}
		});
		// 更新图片验证码
		imgValidCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Tapping the image fetches a new code image with the same parameters.
				String imageUrl = String.format("http://api.registration.example/reg?m=validCode&website=%s&token=%s&action=%s", website, customerId, action);
				imageLoaderManager.displayImage(context,imgValidCode, imageUrl,false);
			}
		});

		view.findViewById(R.id.tvConfirmDialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends both codes trimmed; a hidden section's field stays empty, so its code
				// arrives as an empty string.
				onPositiveButtonClickListener.onClick(etImageValidCode.getText().toString().trim(), etMobileValidCode.getText().toString().trim());
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.tvCancelDialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// 立即隐藏软键盘
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Both fields' windows are cleared, so the keyboard closes whichever field had
				// focus.
				if (imm != null)
				{
					imm.hideSoftInputFromWindow(etImageValidCode.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(etMobileValidCode.getWindowToken(), 0);
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		// Unlike the other dialogs here, an outside tap does not close this one.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setAttributes(lp);
		
		return dialog;
	}
	
	protected void updateCountdownText()
	{
		// Disabled on every tick, so the SMS request cannot be repeated mid-countdown.
		tvMobileValidCode.setEnabled(false);
		tvMobileValidCode.setClickable(false);
		tvMobileValidCode.setTextColor(context.getResources().getColor(R.color.black_fifty));
		StringBuffer text = new StringBuffer();
		text.append(context.getString(R.string.text_re_fetch));
		// Post-decrement: starting from 60, the text shows 60 down to 1 in one-second steps; the
		// tick that writes 0 leaves countdown at -1 and restores the button in the same call, so 0
		// is never seen.
		text.append("(").append(countdown--).append(")");
		tvMobileValidCode.setText(text.toString());
		
		// 发送下一条延时消息
		if(countdown >= 0)
			countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
		// 倒计时结束
		else
		{
			// 恢复初始化状态，等待下次重复请求
			enableReRequestValidCode();
		}
	}

	/**
	 * 开始倒计时
	 */
	public void startCountdown()
	{
		// Resets to 60 and draws the first tick at once rather than after a delay.
		countdown = COUNTDOWN_INIT;		
		updateCountdownText();
	}
	
	/**
	 * 停止倒计时
	 */
	protected void stopCountdown()
	{
		// Only drops the pending tick; the button keeps its disabled look.
		countdownHandler.removeCallbacks(countdownRunnable);
	}
	
	/**
	 * 恢复初始化重请求验证码状态
	 */
	private void enableReRequestValidCode()
	{
		tvMobileValidCode.setEnabled(true);
		tvMobileValidCode.setClickable(true);
		tvMobileValidCode.setTextColor(context.getResources().getColor(R.color.green));
		tvMobileValidCode.setText(R.string.btn_valid_code_count_down);
		
		// After a countdown the old image code is replaced, so the typed image code is cleared
		// with it.
		if(codeValid)
		{
			String imageUrl = String.format("http://api.registration.example/reg?m=validCode&website=%s&token=%s&action=%s", website, customerId, action);
			imageLoaderManager.displayImage(context, imgValidCode, imageUrl,false);
			etImageValidCode.setText("");
		}
	}

	/**
	 * 手机验证码获取回调
	 */
	public interface OnMobileValidCodeClickListener {
		void onClick(String imageValidCode, String actionName);
	}

	/**
	 * 确定按钮点击回调监听
	 */
	public interface OnPositiveButtonClickListener {
		void onClick(String imageValidCode, String mobileValidCode);
	}
}

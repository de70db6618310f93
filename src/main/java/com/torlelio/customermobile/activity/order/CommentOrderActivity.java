/*
 * Lets the user pick one of three scores, write a comment and submit both through OrderTask, then
 * closes with RESULT_OK when a CommentOrderEvent arrives. The three checkbox handlers share the
 * score field, the text-change handler keeps a remaining-character counter, and the confirm click
 * reads both. The activity is registered on the default EventBus from onCreate to onDestroy so the
 * success event can reach onEventMainThread.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CommentOrderEvent;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment_order)
public class CommentOrderActivity extends BaseActivity {
	@ViewById
	EditText etContent;
	@ViewById
	ImageView imgCheckFirst;
	@ViewById
	ImageView imgCheckSecond;
	@ViewById
	ImageView imgCheckThird;
	@ViewById
	TextView tvCount;
	@ViewById
	TextView tvConfirm;
	@ViewById
	TextView tvConfirmShadow;

	@Extra
	String orderId;
	@Bean
	OrderTask orderTask;

	/**
	 * Character limit used by both the live counter and the submit check.
	 */
	private int MAX_COUNT = 300;
	
	/**
	 * Score sent with the comment; init sets it to 5, the same value the first checkbox sets.
	 */
	private int score;

	@AfterViews
	protected void init() {
		enableBackButton();
		initTitle(R.string.title_comment_order);
		
		score = 5;
	}

	@AfterTextChange(R.id.et_content)
	void afterTextChangedOnSpeciality(Editable text, TextView tv) {
		// The counter is the limit minus the untrimmed length and can go negative: 120 characters
		// show 180, and 310 show -10.
		int countLeft = MAX_COUNT - text.toString().length();
		tvCount.setText(String.valueOf(countLeft));
	}

	@Click(R.id.img_check_first)
	protected void onCheckFirstClick() {
		// Each checkbox handler sets its own score (5, 4 or 3) and turns on only its own image, so
		// one image at a time looks checked.
		score = 5;
		imgCheckFirst.setImageResource(R.drawable.icon_checkbox_on);
		imgCheckSecond.setImageResource(R.drawable.icon_checkbox_off);
		imgCheckThird.setImageResource(R.drawable.icon_checkbox_off);
	}

	@Click(R.id.img_check_second)
	protected void onCheckSecondClick() {
		score = 4;
		imgCheckFirst.setImageResource(R.drawable.icon_checkbox_off);
		imgCheckSecond.setImageResource(R.drawable.icon_checkbox_on);
		imgCheckThird.setImageResource(R.drawable.icon_checkbox_off);
	}

	@Click(R.id.img_check_third)
	protected void onCheckThirdClick() {
		score = 3;
		imgCheckFirst.setImageResource(R.drawable.icon_checkbox_off);
		imgCheckSecond.setImageResource(R.drawable.icon_checkbox_off);
		imgCheckThird.setImageResource(R.drawable.icon_checkbox_on);
	}

	@TextChange(R.id.et_content)
	protected void onTextChange() {
	}
	
	@Click(R.id.tv_confirm)
	protected void onConfirmClick() {
		// The limit is checked on trimmed text, so 302 characters ending in three spaces pass as
		// 299 even though the counter shows -2.
		String content = etContent.getText().toString().trim();
		if (content.length() > MAX_COUNT) {
			Toast.makeText(this, R.string.tip_comment_order_limit, Toast.LENGTH_SHORT).show();
		} else {
			orderTask.requestCommentOrder(orderId, score, content);
		}
	}

	/**
	 * Runs on the main thread once the comment request's event is posted; it reports success to
	 * the calling screen through RESULT_OK and closes.
	 */
	public void onEventMainThread(CommentOrderEvent event) {
		Toast.makeText(this, R.string.tip_comment_order_success, Toast.LENGTH_SHORT).show();
		setResult(Activity.RESULT_OK);
		finish();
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

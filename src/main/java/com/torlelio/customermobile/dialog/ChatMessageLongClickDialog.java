/*
 * Shows a small three-item action menu for one chat message and passes that message to the
 * listener of whichever item is tapped. The constructed instance is a builder: set the message and
 * listeners on it, then show the dialog that getDialog returns. Each handler calls its listener
 * first and then dismisses the returned dialog, and when type is 2 the middle item is hidden.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torlelio.customermobile.R;
import com.yihucustomer.dao.TalkDetail;

/**
 * 聊天消息长按事件列表
 */
public class ChatMessageLongClickDialog extends Dialog {
	private ChatMessageLongClickDialog dialog;
	private Context context;
	private TalkDetail message;
	/**
	 * Set only by the (type, context) constructor; the theme constructor leaves it 0, so the
	 * middle item stays visible.
	 */
	private int type;

	private OnTopItemClickListener onTopItemClickListener;
	private OnCenterItemClickListener onCenterItemClickListener;
	private OnBottomItemClickListener onBottomItemClickListener;

	public void setOnTopItemClickListener(OnTopItemClickListener onTopItemClickListener) {
		this.onTopItemClickListener = onTopItemClickListener;
	}

	public void setOnCenterItemClickListener(OnCenterItemClickListener onCenterItemClickListener) {
		this.onCenterItemClickListener = onCenterItemClickListener;
	}

	public void setOnBottomItemClickListener(OnBottomItemClickListener onBottomItemClickListener) {
		this.onBottomItemClickListener = onBottomItemClickListener;
	}

	/**
	 * @param type
	 *            消息类别
	 * @param context
	 */
	public ChatMessageLongClickDialog(int type, Context context) {
		super(context);
		this.context = context;
		this.type = type;
	}

	public ChatMessageLongClickDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Read when an item is tapped, not when getDialog runs, so it may be set before or after
	 * building.
	 */
	public void setMessage(TalkDetail message) {
		this.message = message;
	}

	public ChatMessageLongClickDialog getDialog() {
		dialog = new ChatMessageLongClickDialog(context, R.style.CustomDialog);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_message_long_click_view, null);

		view.findViewById(R.id.layoutTop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are called without null checks, so each visible item's listener must
				// be set; with type 2 the middle one can never be reached.
				onTopItemClickListener.onClick(message);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.layoutCenter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCenterItemClickListener.onClick(message);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.layoutBottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottomItemClickListener.onClick(message);
				dialog.dismiss();
			}
		});
		if (type == 2) // 类别为2时隐藏中间条目
		{
			view.findViewById(R.id.layoutCenter).setVisibility(View.GONE);
		}

		dialog.setContentView(view);
		// Sized to its content rather than the screen, with half dimming behind it and cancel on
		// an outside tap.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;

		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/**
	 * 列表第一项点击事件
	 */
	public interface OnTopItemClickListener {
		void onClick(TalkDetail message);
	}

	/**
	 * 列表第二项点击事件
	 */
	public interface OnCenterItemClickListener {
		void onClick(TalkDetail message);
	}

	/**
	 * 列表第三项点击事件
	 */
	public interface OnBottomItemClickListener {
		void onClick(TalkDetail message);
	}
}

/*
 * getDialog builds a separate, themed SelectImageDialog and returns it: a full-width bottom sheet
 * with two choice rows and a cancel row. This instance only holds the context and the two
 * listeners. At tap time the row handlers read the listener from this instance, call it, and then
 * dismiss the built dialog.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torlelio.customermobile.R;

/**
 * 选择图片来源：相册（上）或拍照（下）
 */
public class SelectImageDialog extends Dialog {
	private SelectImageDialog dialog;
	private Context context;

	private OnTopItemClickListener onTopItemClickListener;
	private OnBottomItemClickListener onBottomItemClickListener;

	public void setOnTopItemClickListener(OnTopItemClickListener onTopItemClickListener) {
		this.onTopItemClickListener = onTopItemClickListener;
	}

	public void setOnBottomItemClickListener(OnBottomItemClickListener onBottomItemClickListener) {
		this.onBottomItemClickListener = onBottomItemClickListener;
	}

	public SelectImageDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Keeps the context as well, so getDialog works on instances made with either constructor.
	 */
	public SelectImageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Both listeners must be set first; the click handlers call them without null checks.
	 */
	public SelectImageDialog getDialog() {
		dialog = new SelectImageDialog(context, R.style.CustomDialog);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_image, null);

		view.findViewById(R.id.layoutTop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called first; the dismiss follows even if the listener opens
				// another screen.
				onTopItemClickListener.onClick();
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.layoutBottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottomItemClickListener.onClick();
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the sheet without calling either listener.
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Dims the content behind to half strength.
		lp.dimAmount = 0.5f;

		dialog.getWindow().setAttributes(lp);
		// Touching outside the sheet also closes it, again without calling a listener.
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/**
	 * 上面一项（从相册选择）点击事件
	 */
	public interface OnTopItemClickListener {
		void onClick();
	}

	/**
	 * 下面一项（拍照）点击事件
	 */
	public interface OnBottomItemClickListener {
		void onClick();
	}
}

/*
 * init inflates the layout into this dialog using the themed context, fills it and sets it as the
 * content, so init must run before show. The time, address and price texts are only displayed; the
 * values handed back on confirm are the init arguments captured when init runs.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;

/**
 * Confirms one expert visit slot: shows its time, address and price, and hands the slot to the
 * listener when the user confirms.
 */
public class SelectExpertTimeDialog extends Dialog {

	private OnConfirmClickListener onConfirmClickListener;

	public SelectExpertTimeDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
		this.onConfirmClickListener = onConfirmClickListener;
	}

	public SelectExpertTimeDialog init(final String arrangeId, final String date, final int duration, String datetime,
			String address, final double price) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_expert_time, null);
		((TextView) view.findViewById(R.id.tvDatetime)).setText(datetime);
		((TextView) view.findViewById(R.id.tvAddress)).setText(address);
		((TextView) view.findViewById(R.id.tvPrice)).setText(String.valueOf(price));
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without calling the listener.
				dismiss();
			}
		});
		view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs; a null listener means confirm
				// only closes.
				dismiss();
				if (onConfirmClickListener != null)
					onConfirmClickListener.onConfirm(arrangeId, date, duration, price);
			}
		});
		// Calling init again replaces the content with a freshly inflated view.
		setContentView(view);
		return this;
	}

	public interface OnConfirmClickListener {
		void onConfirm(String arrangeId, String date, int duration, double price);
	}
}

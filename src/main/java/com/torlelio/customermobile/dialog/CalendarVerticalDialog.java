/*
 * Builds a full-screen picker showing the current and the next month, and reports the tapped day
 * or the closing of the dialog. The instance you construct acts as a builder: set both listeners
 * on it, then show the new dialog that getDialog returns. The click handlers read the listeners
 * from the builder's fields when they fire, and they dismiss the returned dialog before calling
 * back.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.CalendarView;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Calendar;
import java.util.Date;

/**
 * 安顿月历
 */
public class CalendarVerticalDialog extends Dialog {
	/**
	 * The dialog that getDialog last built and returned; the click handlers dismiss this one, not
	 * the builder.
	 */
	private CalendarVerticalDialog dialog;
	private Context context;

	private OnCalendarDateSelectListener onCalendarDateSelectListener;
	private OnCalendarDialogCloseListener onCalendarDialogCloseListener;

	public void setOnCalendarDialogCloseListener(OnCalendarDialogCloseListener onCalendarDialogCloseListener) {
		this.onCalendarDialogCloseListener = onCalendarDialogCloseListener;
	}

	public void setOnCalendarDateSelectListener(OnCalendarDateSelectListener onCalendarDateSelectListener) {
		this.onCalendarDateSelectListener = onCalendarDateSelectListener;
	}

	public CalendarVerticalDialog(Context context) {
		super(context);
		// getDialog inflates views and strings from this context, so the builder must come from
		// this constructor.
		this.context = context;
	}

	public CalendarVerticalDialog(Context context, int theme) {
		super(context, theme);
	}

	public CalendarVerticalDialog getDialog() {
		dialog = new CalendarVerticalDialog(context, R.style.CustomDialog);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_vertical, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.tvNavTitle);
		tvTitle.setText(context.getString(R.string.title_select_other_date));

		view.findViewById(R.id.imgClose).setVisibility(View.VISIBLE);
		view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// dismiss does not fire onCancel, so the close listener is called here explicitly;
				// it has no null check and must be set before the dialog is shown.
				onCalendarDialogCloseListener.onClose();
			}
		});

		// Covers the back key and, through setCanceledOnTouchOutside(true), taps outside the
		// window.
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onCalendarDialogCloseListener.onClose();
			}
		});

		// 当前月
		Date currDate = new Date();
		Calendar calendar = Calendar.getInstance();
		String currMonth = DateDisplay.formatDate2String(currDate, "yyyy年MM月");
		TextView tvCurrMonth = (TextView) view.findViewById(R.id.tvCurrMonth);
		tvCurrMonth.setText(currMonth);

		// 下一月
		calendar.setTime(currDate);
		// Calendar.add rolls the year over, so a December date gives January of the next year for
		// the second label.
		calendar.add(Calendar.MONTH, 1);
		String nextMonth = DateDisplay.formatDate2String(calendar.getTime(), "yyyy年MM月");
		TextView tvNextMonth = (TextView) view.findViewById(R.id.tvNextMonth);
		tvNextMonth.setText(nextMonth);

		// 当前月历
		CalendarView currentMonthCalendar = (CalendarView) view.findViewById(R.id.currentMonthCalendarView);
		currentMonthCalendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date downDate, boolean isLastMonth, boolean isNextMonth) {
				// Cells flagged as belonging to the previous or following month are ignored.
				if (!isLastMonth && !isNextMonth) {
					// Accepts any date no more than one day (86,400,000 ms) before now; if cells
					// carry midnight times, at 15:00 today's cell passes, while yesterday's, 39
					// hours back, is ignored.
					if (downDate.getTime() >= new Date().getTime() - 86400000)
					{
						dialog.dismiss();
						onCalendarDateSelectListener.onSelectDate(downDate);
					}
				}
			}
		});

		// 下个月历
		CalendarView nextMonthCalendar = (CalendarView) view.findViewById(R.id.nextMonthCalendarView);
		nextMonthCalendar.setNextMonth();
		nextMonthCalendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date downDate, boolean isLastMonth, boolean isNextMonth) {
				if (!isLastMonth && !isNextMonth) {
					// Unlike the current month, any in-month day is accepted here with no cutoff.
					dialog.dismiss();
					onCalendarDateSelectListener.onSelectDate(downDate);
				}
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim); // 添加动画
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;

		dialog.getWindow().setAttributes(lp);
		// A tap outside cancels, which reaches the close listener through the cancel handler.
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/**
	 * 选择日期回调监听
	 */
	public interface OnCalendarDateSelectListener {
		void onSelectDate(Date date);
	}

	/**
	 * 对话框关闭回调监听
	 */
	public interface OnCalendarDialogCloseListener {
		void onClose();
	}
}

/*
 * Wraps an AlertDialog holding a DatePicker, and optionally hour and minute pickers, so the user
 * can pick a date or a date and time. Every picker change goes through onDateChanged, which
 * rebuilds the dateTime string from the pickers and shows it as the title; the confirm button
 * hands that string to the callback. Whether hourPicker is set decides the format, yyyy-MM-dd or
 * yyyy-MM-dd HH:mm. Both show methods create ad before the first onDateChanged call, because that
 * call sets the title on ad.
 */
package com.torlelio.customermobile.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.torlelio.customermobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择控件
 */
public class DateTimePickDialog implements DatePicker.OnDateChangedListener,NumberPicker.OnValueChangeListener
{
	private SimpleDateFormat simpleDateFormat;
	private SimpleDateFormat simpleDateFormatWithHourMinute;
	private DatePicker datePicker;
	private NumberPicker hourPicker,minutePicker;
	private AlertDialog ad;
	private String initDateTime;
	private Context context;

	private OnDateConfirmButtonClick onDateConfirmButtonClick;

	/**
	 * 用户选择的日期时间
	 */
	private String dateTime;

	private long timeStamp;

	public void setOnDateConfirmButtonClick(OnDateConfirmButtonClick onDateConfirmButtonClick)
	{
		this.onDateConfirmButtonClick = onDateConfirmButtonClick;
	}

	public DateTimePickDialog(Context context)
	{
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		simpleDateFormatWithHourMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.context = context;
	}

	public void init(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		// Title used only until onDateChanged replaces it right after the dialog is shown.
		initDateTime = calendar.get(Calendar.YEAR) + context.getString(R.string.text_year_unit) + calendar.get(Calendar.MONTH)
				+ context.getString(R.string.text_month_unit) + calendar.get(Calendar.DAY_OF_MONTH)
				+ context.getString(R.string.text_day_unit);
		// Preselects the current year and month with the day of month plus one, for example 15 on
		// the 14th, and registers this object for date changes.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, this);
	}

	public AlertDialog showDateTimePickDialog()
	{
		LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_timepicker, null);

		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		init(datePicker);

		// The confirm button reports whatever dateTime the last change produced; the callback has
		// no null check.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 3).setTitle(initDateTime).setView(dateTimeLayout).setPositiveButton(context.getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				onDateConfirmButtonClick.onClick(dateTime);
			}
		});

		ad = builder.create();
		ad.show();
		// The arguments are placeholders: onDateChanged reads the pickers directly, and ad now
		// exists for setTitle.
		onDateChanged(null, 0, 0, 0);

		return ad;
	}

	/**
	 * 展示时间控件，只是这里加了一个小时的选择，仅针对本系统的时间控件
	 * 
	 * @param openHour
	 *            开始工作时间
	 * @param closeHour
	 *            结束工作时间
	 * @return
	 */
	public AlertDialog showDateHourTimePickDialog(int openHour, int closeHour)
	{
		LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_timepicker_date_time, null);

		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.date_picker);
		init(datePicker);

		hourPicker = (NumberPicker) dateTimeLayout.findViewById(R.id.hour_picker);
		hourPicker.setMinValue(openHour);
		// closeHour itself is excluded: with 8 and 18 the hours offered are 8 through 17.
		hourPicker.setMaxValue(closeHour - 1);
		hourPicker.setValue(openHour);
		hourPicker.setOnValueChangedListener(this);

		minutePicker = (NumberPicker) dateTimeLayout.findViewById(R.id.minute_picker);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setValue(0);
		minutePicker.setOnValueChangedListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(context, 3).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton(context.getString(R.string.title_settings), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onDateConfirmButtonClick.onClick(dateTime);
					}
				});

		ad = builder.create();
		ad.show();

		// 控制年份选择器
		DatePicker dp = findDatePicker((ViewGroup) ad.getWindow().getDecorView());
		if (dp != null) {
			// Hides the first child two levels inside the DatePicker; which field that is depends
			// on the platform's DatePicker layout.
			ViewGroup vg = (ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0);
			vg.getChildAt(0).setVisibility(View.GONE);
		}

		onDateChanged(null, 0, 0, 0);

		return ad;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal)
	{
		// Hour and minute changes reuse the date handler, so the title and dateTime stay in step.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		Calendar calendar = Calendar.getInstance();

		// The fields come from the pickers, not the parameters; without hour pickers the time is
		// 00:00, and the seconds left over from now are not formatted.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				hourPicker == null ? 0 : hourPicker.getValue(), minutePicker == null ? 0 : minutePicker.getValue());

		dateTime = hourPicker == null ? simpleDateFormat.format(calendar.getTime()) : simpleDateFormatWithHourMinute.format(calendar.getTime());
		ad.setTitle(dateTime);
	}

	/**
	 * 递归查找视图树中的DatePicker
	 * 
	 * @param viewgroup
	 * @return
	 */
	private DatePicker findDatePicker(ViewGroup viewgroup)
	{
		// Searches depth-first in child order and returns the first DatePicker found, or null for
		// a null group or when none is found.
		if (viewgroup != null)
		{
			for (int i = 0, j = viewgroup.getChildCount(); i < j; i++)
			{
				View view = viewgroup.getChildAt(i);
				if (view instanceof DatePicker)
				{
					return (DatePicker) view;
				}
				if (view instanceof ViewGroup)
				{
					DatePicker timePicker = findDatePicker((ViewGroup) view);
					if (timePicker != null)
					{
						return timePicker;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 时间确认事件回调
	 */
	public interface OnDateConfirmButtonClick
	{
		public void onClick(String dateTime);
	}
}

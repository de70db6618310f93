/*
 * Builds its content in code rather than from a layout: a scroll view of seven rows, each with a
 * date label and two tappable period labels. Each showPicker call rebuilds the content and shows
 * it, and each period label's click handler carries its row's date and period.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.util.DateUtils;

import java.util.Calendar;

/**
 * Picks a visit date in the coming week and its half-day period (0 morning, 1 afternoon). Set the
 * listener, then call showPicker; a pick closes the dialog and reports the day, then the date and
 * period.
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDaySelected(String today);

        void onDateSelected(String date, int period);
    }

    /**
     * The array index is the period number passed to the listener, so adding an entry adds a
     * column and a new period value.
     */
    private static final String[] periodNames = new String[]{"上午", "下午"};

    private Context context;

    private OnDateSelectedListener onDateSelectedListener;

    public DatePickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Lists the seven days after today, each with a morning and an afternoon choice.
     */
    public void showPicker() {
        setTitle("选择就诊时间");
        LinearLayout days = new LinearLayout(context);
        days.setOrientation(LinearLayout.VERTICAL);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // Advancing before formatting skips today, so rows run from tomorrow to seven days
            // ahead, and Calendar rolls over month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            final String date = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Weights of 2, 1 and 1 give the date half the row width and each period a quarter.
            row.addView(createText(date, Color.parseColor("#FF333333")), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
            for (int period = 0; period < periodNames.length; period++) {
                // Copied to a final local so each click handler keeps its own period while the
                // loop variable moves on.
                final int selectedPeriod = period;
                TextView tvPeriod = createText(periodNames[period], Color.parseColor("#FF1FB07A"));
                tvPeriod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (onDateSelectedListener != null) {
                            // Both callbacks fire on one tap with the same date string: first the
                            // day alone, then the day with its period.
                            onDateSelectedListener.onDaySelected(date);
                            onDateSelectedListener.onDateSelected(date, selectedPeriod);
                        }
                    }
                });
                row.addView(tvPeriod, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            days.addView(row);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(days);
        setContentView(scrollView);
        show();
        // Runs after show; the window then takes the full width, while its height follows the
        // content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private TextView createText(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        // The padding is in pixels, while the size 15 is in sp, the unit setTextSize uses by
        // default.
        textView.setPadding(0, 30, 0, 30);
        return textView;
    }
}

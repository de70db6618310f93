/*
 * Draws one month as a fixed grid of 7 by 6 text cells and turns a tap into the date of the cell
 * that was hit. fillCells works out all 42 dates and the range of cells that fall in the shown
 * month. It has to run again whenever month changes. onDraw then colours each cell from that range
 * and from the bookable days, and onTouchEvent uses the same range to set the two
 * neighbouring-month flags. The view always starts at the current month and can only move forward.
 */
package com.torlelio.customermobile.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torlelio.customermobile.model.VisitEnableDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历: a month grid of 6 weeks (Sunday first), with the tail of the last month and the head of
 * the next month in grey. A tap reports the day and whether it belongs to a neighbouring month.
 */
public class CalendarView extends View {

    /**
     * Six weeks is always enough: even a 31-day month that starts on a Saturday needs 6 leading
     * cells plus 31, which is 37 of the 42 cells.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /**
     * Starts at the current date and time; fillCells uses only its year and month.
     */
    private final Calendar month = Calendar.getInstance();
    private final Date[] cells = new Date[ROWS * COLUMNS];
    /**
     * Index of the cell holding day 1 of the shown month; lastIndex is the cell holding its last
     * day.
     */
    private int firstIndex;
    private int lastIndex;
    private List<VisitEnableDate> visitDateList;
    private OnItemClickListener onItemClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnItemClickListener {
        void OnItemClick(Date downDate, boolean isLastMonth, boolean isNextMonth);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        fillCells();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows the month after the current one. */
    public void setNextMonth() {
        // Calendar.add rolls the year over, so December moves on to January of the next year.
        month.add(Calendar.MONTH, 1);
        fillCells();
        // The dates changed, so the grid must be redrawn.
        invalidate();
    }

    /** Days of the shown month that can be booked; they are drawn in green. */
    public void setVisitDateList(List<VisitEnableDate> visitDateList) {
        // Only the day number of each entry is used, so the list must belong to the month being
        // shown.
        this.visitDateList = visitDateList;
        invalidate();
    }

    private void fillCells() {
        // A clone, so that moving to day 1 and stepping back to Sunday does not change month.
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Example: a 30-day month whose day 1 is a Wednesday gives DAY_OF_WEEK 4 minus SUNDAY 1,
        // so firstIndex is 3 and lastIndex is 3 + 30 - 1 = 32.
        firstIndex = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        lastIndex = firstIndex + c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        // Steps back to the Sunday before day 1, so cell 0 is always a Sunday, possibly in the
        // previous month.
        c.add(Calendar.DAY_OF_MONTH, -firstIndex);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Compares only the day of the month; onDraw calls it only for cells inside the shown month,
     * so days of a neighbouring month are never shown green.
     */
    private boolean isVisitDay(int day) {
        if (visitDateList != null) {
            for (VisitEnableDate date : visitDateList) {
                if (date.getDay() == day) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is set from the width alone, for example 700 wide gives 600 high, so every
        // cell is square; the height measure spec is ignored.
        setMeasuredDimension(width, width * ROWS / COLUMNS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < cells.length; i++) {
            c.setTime(cells[i]);
            int day = c.get(Calendar.DAY_OF_MONTH);
            boolean inMonth = i >= firstIndex && i <= lastIndex;
            // Grey for days outside the month, green for bookable days and dark grey otherwise.
            paint.setColor(!inMonth ? Color.LTGRAY : isVisitDay(day) ? 0xFF2DB36F : 0xFF333333);
            float x = (i % COLUMNS + 0.5f) * cellWidth;
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the text sits centred in the cell.
            float y = (i / COLUMNS + 0.5f) * cellHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(String.valueOf(day), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // The clamp catches a touch exactly on the right or bottom edge, where the raw value
            // would be COLUMNS or ROWS and the index would go past the grid.
            int column = Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth()));
            int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
            int index = row * COLUMNS + column;
            if (onItemClickListener != null) {
                // Example: with firstIndex 3 and lastIndex 32, a tap on cell 1 reports isLastMonth
                // and a tap on cell 35 reports isNextMonth.
                onItemClickListener.OnItemClick(cells[index], index < firstIndex, index > lastIndex);
            }
        }
        // Returning true for every event, ACTION_DOWN included, is needed for the view to receive
        // the later ACTION_UP at all.
        return true;
    }
}

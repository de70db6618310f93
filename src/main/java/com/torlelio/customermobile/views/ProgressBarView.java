/*
 * Draws a bar whose filled width follows the last value given to setProgress, in the app's green
 * colour, starting from the left edge.
 */
package com.torlelio.customermobile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torlelio.customermobile.R;

/**
 * Thin page-loading bar of the web screens: fills its width from the left in proportion to the
 * progress (0 to 100).
 */
public class ProgressBarView extends View {

    private final Paint paint = new Paint();
    private int progress;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.green));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(int progress) {
        // Values are clamped, so 150 shows as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps fractions: for example, width 400 at 25 fills 100 pixels, and 0
        // draws nothing.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}

/*
 * Each updateAmplitude call stores the new level, moves the phase and asks for a redraw. onDraw
 * then rebuilds one polyline from that amplitude and phase, so a steady stream of calls makes the
 * wave appear to travel.
 */
package com.torlelio.customermobile.custom.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sine wave whose height follows the last amplitude given (0..1), shown while recording.
 */
public class WaveformView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    private float amplitude = 0.1f;

    private float phase;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(0xFF1FB07A);
    }

    public void updateAmplitude(float amplitude) {
        this.amplitude = amplitude;
        // The phase moves by 0.3 radians per update, so the wave travels only while amplitudes
        // keep arriving.
        phase -= 0.3f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float mid = getHeight() / 2f;
        path.reset();
        for (int x = 0; x <= width; x += 4) {
            // Two sine periods span the width, and Math.max avoids dividing by zero before layout.
            // For example, width 400 and x 100 give an angle of π plus the phase, and amplitude 1
            // reaches both view edges.
            float y = mid + (float) (amplitude * mid * Math.sin(2 * Math.PI * x / Math.max(width, 1) * 2 + phase));
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}

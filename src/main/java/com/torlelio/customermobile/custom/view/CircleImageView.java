/*
 * Draws a bitmap given to setImageBitmap, stretched over the whole view and clipped to a circle
 * centred in the view, with anti-aliased, filtered drawing. setImageBitmap only stores the bitmap
 * and invalidates, and onDraw does all the drawing; until a bitmap is set, nothing is drawn.
 */
package com.torlelio.customermobile.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只绘制通过setImageBitmap设置的位图的ImageView
 *
 */
public class CircleImageView extends ImageView {

    // 路径
    private Path clipPath;
    // 绘制过滤器
    private PaintFlagsDrawFilter drawFilter;
    // 获取控件的矩形
    private Rect bounds = new Rect();
    // 笔
    private Paint paint = new Paint();
    private Bitmap bitmap;


    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);//抗锯齿
        clipPath = new Path();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);//抗锯齿
        clipPath = new Path();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap nothing is drawn, not even ImageView's own drawable, because onDraw never
        // calls super.
        if(bitmap==null){
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        clipPath.reset();
        // The radius is half the shorter side, so the circle fits inside the view: a 200x100 view
        // gets a circle centred at (100, 50) with radius 50.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        // A null source rectangle takes the whole bitmap and scales it to the view bounds, so a
        // bitmap whose aspect differs from the view's is stretched before the clip cuts it.
        canvas.drawBitmap(bitmap, null, bounds, paint);
        // Restoring drops the circular clip recorded after save, so it does not affect later
        // drawing on this canvas.
        canvas.restore();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

}

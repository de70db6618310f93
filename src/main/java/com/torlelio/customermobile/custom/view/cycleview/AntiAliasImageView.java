/*
 * Draws the ImageView's bitmap itself, scaled from the top-left corner by one uniform factor so
 * that it covers the whole view. Anti-aliasing and bitmap filtering are switched on through both
 * the paint and a canvas draw filter.
 */
package com.torlelio.customermobile.custom.view.cycleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AntiAliasImageView extends ImageView{
	private Paint paint;
	private Matrix matrix;
	private PaintFlagsDrawFilter drawFilter;
	
	public AntiAliasImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint= new Paint();
		matrix=new Matrix();
		 
		//允许抗锯齿
		paint.setAntiAlias(true);
		//允许图像过滤
		paint.setFilterBitmap(true); 
		
		drawFilter= new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	public void onDraw(Canvas canvas) {
		 Drawable drawable=getDrawable(); 
		 if(drawable==null){
			 return;
		 }
		 int width;
		 if((width=getWidth())==0){
			 return;
		 }
		 int height;
		 if((height=getHeight())==0){
			 return;
		 }
		 this.measure(0, 0);
	     // The drawable must be a BitmapDrawable, otherwise this cast throws.
	     Bitmap b=  ((BitmapDrawable)drawable).getBitmap();  
	     Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888,true); 
	     //设置过滤器
	     canvas.setDrawFilter(drawFilter);
	     //构建矩阵
	     matrix.set(null); 
	     float scale=0.0f;
	     float scaleWidth = ((float)width)/bitmap.getWidth();
	     float scaleHeight= ((float)height)/bitmap.getHeight();
	     // Taking the larger ratio makes the bitmap cover the view. A 100x100 bitmap in a 200x100
	     // view gets scales 2 and 1, so it is drawn at 200x200 and its lower half lies below the
	     // view.
	     scale=Math.max(scaleWidth, scaleHeight);
	     //构建缩放比例
	     matrix.setScale(scale,scale);
	     canvas.drawBitmap(bitmap, matrix, paint); 
	}
	
}

/*
 * Reads image sizes, recompresses image files as JPEG and turns a bitmap into PNG bytes.
 * scaleImage reads only the source's bounds, works out a target no longer than maxSize and passes
 * it to compressImage. compressImage decodes the file subsampled by a power of two, scales it to
 * the exact target and writes it with saveJpeg at quality 80.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	private static final int JPEG_QUALITY = 80;

	/**
	 * Bitmap转为PNG字节数组(用于微信分享缩略图)
	 * @param needRecycle 转换后是否回收bmp
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; the bytes are already in output
		// after compress, so recycling before toByteArray loses nothing.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 读取图片宽高, 读取失败时为{0, 0}
	 * @return {宽, 高}
	 */
	public static int[] getImageWidthHeight(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// With inJustDecodeBounds only the header is read and no pixels are allocated; on failure
		// outWidth and outHeight are -1, which max turns into 0.
		return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
	}

	/**
	 * 压缩图片保存为JPEG
	 * @param isScale 为true时缩放到width x height, 否则保持原尺寸
	 */
	public static void compressImage(String srcPath, String destPath, int width, int height, boolean isScale) {
		int[] wh = getImageWidthHeight(srcPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (isScale) {
			// Example: a 4000x3000 source with a 1000x750 target doubles the sample size to 4, so
			// it decodes at 1000x750 and needs no further scaling.
			options.inSampleSize = getSampleSize(wh[0], wh[1], width, height);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return;
		}
		if (isScale && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// createScaledBitmap may return its input, which must then not be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		saveJpeg(bitmap, destPath);
		bitmap.recycle();
	}

	/**
	 * 等比缩放图片, 使较长的一边不超过maxSize, 保存为JPEG
	 */
	public static void scaleImage(String srcPath, String destPath, int maxSize) {
		int[] wh = getImageWidthHeight(srcPath);
		int max = Math.max(wh[0], wh[1]);
		if (max == 0) {
			return;
		}
		int width = wh[0];
		int height = wh[1];
		if (max > maxSize) {
			// Example: 4000x3000 with maxSize 1280 gives 1280x960; an image already within maxSize
			// keeps its size but is still re-encoded.
			width = Math.round(wh[0] * (float) maxSize / max);
			height = Math.round(wh[1] * (float) maxSize / max);
		}
		compressImage(srcPath, destPath, width, height, true);
	}

	public static void loadImage(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url).into(imageView);
	}

	public static void loadRoundImage(Context context, Object path, ImageView imageView, int radius) {
		Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
	}

	private static int getSampleSize(int srcWidth, int srcHeight, int destWidth, int destHeight) {
		int sampleSize = 1;
		// Doubles while halving once more would still cover the target in both directions; the
		// positive-target check ends the loop at once when a target is 0 or less.
		while (destWidth > 0 && destHeight > 0
				&& srcWidth / (sampleSize * 2) >= destWidth && srcHeight / (sampleSize * 2) >= destHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	private static void saveJpeg(Bitmap bitmap, String destPath) {
		File destFile = new File(destPath);
		File parent = destFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

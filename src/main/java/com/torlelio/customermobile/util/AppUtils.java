/*
 * Static helpers for screen size and dp conversion, media Uri to file path, proportional size
 * scaling, dated media file paths and a check on whether the app's task is on top.
 */
package com.torlelio.customermobile.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Date;
import java.util.List;

public class AppUtils {

	/**
	 * 屏幕宽高(像素)
	 * @return {宽, 高}
	 */
	public static int[] getScreenWidthHeightPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel; for example, 3dp
		// at density 1.5 is 4.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float getPixelFromDP(Context context, float dp) {
		// Unlike dip2px the result is not rounded, so 3dp at density 1.5 stays 4.5.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 由媒体库Uri得到图片文件路径; file:// Uri直接返回其路径
	 */
	public static String getPathFromMedia(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// The query asks only for the DATA column and reads the first row; a null cursor or an
		// empty result leaves path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}

	/**
	 * 按比例缩放宽高, 使较长的一边不超过maxSize; 本来就不超过时原样返回
	 * @return {宽, 高}
	 */
	public static int[] scaleWidthHeight(int width, int height, int maxSize) {
		int max = Math.max(width, height);
		if (max <= maxSize) {
			return new int[]{width, height};
		}
		// Both sides are multiplied by the same ratio and rounded, so 3000x2000 with maxSize 1000
		// gives ratio 1/3 and {1000, 667}.
		float ratio = (float) maxSize / max;
		return new int[]{Math.round(width * ratio), Math.round(height * ratio)};
	}

	/**
	 * 按日期分目录的本地媒体文件路径(不含后缀), 例如 .../media/20150601/content;
	 * 有外部存储时放在应用的外部文件目录, 否则放在内部文件目录
	 */
	public static String getAvailableStoreDatePath(Context context, Date date, String content) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalFilesDir(null);
		}
		// Falls back to internal storage when no external storage is mounted or
		// getExternalFilesDir returned null.
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, "media" + File.separator + DateDisplay.formatDate2String(date, "yyyyMMdd"));
		// mkdirs also creates any missing parent folders of the date folder.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, content).getAbsolutePath();
	}

	/**
	 * 本应用是否已退到后台(最上层的任务不是本应用)
	 */
	@SuppressWarnings("deprecation")
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is asked for, and a null or empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			// Background means the top activity belongs to another package; a null top activity
			// counts as foreground.
			if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}

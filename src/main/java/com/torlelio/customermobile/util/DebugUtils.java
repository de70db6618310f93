/*
 * Static logging helpers that write to the error log only while the shared isDebug flag is true.
 */
package com.torlelio.customermobile.util;

import android.util.Log;

public class DebugUtils {
	private static final String TAG = "log";
	public static boolean isDebug = false;
	
	public static void DebugError(String  log){
		if(isDebug){
			Log.e(TAG, log);
		}
	}
	
	public static void DebugError(String TAG,String  log){
		if(isDebug){
			Log.e(TAG, log);
		}
	}

}

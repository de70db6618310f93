/*
 * Keeps one device id per install in static fields: sync must run before getOpenUDID, which
 * returns null until then, and isInitialized tells whether it has run.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 设备唯一标识(OpenUDID): 首次生成后保存在SharedPreferences中, 之后一直使用同一个值
 */
public class OpenUDIDManager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String openUDID = null;
    private static boolean initialized = false;

    /**
     * 读取已保存的标识; 没有时用ANDROID_ID生成(无效时用随机数), 并保存
     */
    public static void sync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        openUDID = preferences.getString(PREF_KEY, null);
        if (openUDID == null) {
            openUDID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The Android id is replaced by 64 random bits when it is null, shorter than 15
            // characters or equal to one fixed value.
            if (openUDID == null || openUDID.equals("9774d56d682e549c") || openUDID.length() < 15) {
                // toString(16) drops leading zeros, so the id has at most 16 hex digits and may
                // have fewer.
                openUDID = new BigInteger(64, new SecureRandom()).toString(16);
            }
            // commit writes synchronously, so the id is stored before sync returns.
            preferences.edit().putString(PREF_KEY, openUDID).commit();
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}

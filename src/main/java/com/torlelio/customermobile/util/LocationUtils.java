/*
 * Every getter and setter opens the same preferences file, and each setter writes its one key with
 * commit without checking the result. Coordinates are stored as raw long bits because
 * SharedPreferences has no double type. getLocation reads both coordinates back, getCity falls
 * back to the selected city name, and getUserId only asks LoginUtils.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.model.User;

/**
 * The user's position and the city the app shows, kept in the "CustomerMobile_User" preferences.
 * The selected city uses the keys of DeviceService (CITY_ID, default 10002, and CITY_NAME,
 * default "北京"), so screens using either class see the same city. city is the city name of the
 * last location fix.
 */
public class LocationUtils {

    private static final String PREFERENCES_NAME = "CustomerMobile_User";

    private static SharedPreferences getPreferences() {
        return ApplicationContext.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static double getLatitude() {
        // Reading the bits written by setLatitude gives back exactly the same double; when the key
        // is missing the default bits give 0.0.
        return Double.longBitsToDouble(getPreferences().getLong("LATITUDE", Double.doubleToLongBits(0)));
    }

    public static void setLatitude(double latitude) {
        // commit blocks until the value is on disk, so callers on the main thread wait for the
        // write.
        getPreferences().edit().putLong("LATITUDE", Double.doubleToLongBits(latitude)).commit();
    }

    public static double getLongitude() {
        return Double.longBitsToDouble(getPreferences().getLong("LONGITUDE", Double.doubleToLongBits(0)));
    }

    public static void setLongitude(double longitude) {
        getPreferences().edit().putLong("LONGITUDE", Double.doubleToLongBits(longitude)).commit();
    }

    /**
     * The position as "longitude:latitude", the coordinate format of the server.
     */
    public static String getLocation() {
        // Example: longitude 116.4 and latitude 39.9 give "116.4:39.9"; with no fix stored it is
        // "0.0:0.0".
        return getLongitude() + ":" + getLatitude();
    }

    public static int getCityId() {
        // The default id goes with getCityName's default name when neither key has been written.
        return getPreferences().getInt("CITY_ID", 10002);
    }

    public static void setCityId(int cityId) {
        getPreferences().edit().putInt("CITY_ID", cityId).commit();
    }

    /**
     * The selected city's id, the same value as getCityId.
     */
    public static int getCityCode() {
        return getCityId();
    }

    public static String getCityName() {
        return getPreferences().getString("CITY_NAME", "北京");
    }

    public static void setCityName(String cityName) {
        getPreferences().edit().putString("CITY_NAME", cityName).commit();
    }

    /**
     * The city of the last location fix; before any fix it is the selected city's name.
     */
    public static String getCity() {
        // The fallback is read at every call, so changing the selected city also changes getCity
        // until setCity writes CITY.
        return getPreferences().getString("CITY", getCityName());
    }

    public static void setCity(String city) {
        getPreferences().edit().putString("CITY", city).commit();
    }

    public static void setLocationCity(String city) {
        // Same key as setCity, written the same way.
        setCity(city);
    }

    /**
     * Set once the user has accepted the offer to switch to the located city.
     */
    public static boolean isCityConfirmed() {
        return getPreferences().getBoolean("CITY_CONFIRMED", false);
    }

    public static void setCityConfirmed(boolean cityConfirmed) {
        getPreferences().edit().putBoolean("CITY_CONFIRMED", cityConfirmed).commit();
    }

    /**
     * Whether the cancel-payment reminder has been shown once.
     */
    public static boolean isDialogShown() {
        return getPreferences().getBoolean("DIALOG_SHOWN", false);
    }

    public static void setDialogShown(boolean dialogShown) {
        getPreferences().edit().putBoolean("DIALOG_SHOWN", dialogShown).commit();
    }

    /**
     * The logged-in user's id, 0 when nobody is logged in.
     */
    public static int getUserId() {
        User user = LoginUtils.getUser(ApplicationContext.getAppContext());
        // Reads the stored user each time; nothing is cached here.
        return user == null ? 0 : user.getId();
    }
}

/*
 * Keeps app settings and small cached data in the private SharedPreferences file
 * "CustomerMobile_User": guide flags, the saved Device, a version code, search history, the city
 * list and selected city, and similar values. Each setter opens the file, writes one key and
 * commits; each getter reads that key with a fixed default. The guide and vendor flags use keys
 * ending in the installed versionCode, so each installed version has its own copy of those two
 * flags.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.model.Device;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean
public class DeviceService {

    @App
    protected ApplicationContext applicationContext;

    /**
     * Stores the flag under "SHOW_GUIDE" plus the installed versionCode, for example
     * "SHOW_GUIDE23" for versionCode 23; a newly installed version therefore reads false until
     * this is called again.
     */
    public void setGuideShowed(boolean isShowed) {
        // Used as the key suffix if the package lookup fails.
        int versionCode = 1;
        try {
            PackageManager pm = applicationContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(applicationContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // commit writes synchronously and returns whether it succeeded; the result is not used
        // here.
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SHOW_GUIDE" + versionCode, isShowed);
        editor.commit();
    }

    /**
     * Returns false when no flag has been stored for the current versionCode.
     */
    public boolean getGuideShowed() {
        int versionCode = 1;
        try {
            PackageManager pm = applicationContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(applicationContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("SHOW_GUIDE" + versionCode, false);
    }


    /**
     * Same per-version scheme as setGuideShowed, under "NEED_VENDOR" plus the versionCode.
     */
    public void setNeedVendor(boolean needVendor) {
        int versionCode = 1;
        try {
            PackageManager pm = applicationContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(applicationContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("NEED_VENDOR" + versionCode, needVendor);
        editor.commit();
    }

    /**
     * False until setNeedVendor has been called under the current versionCode.
     */
    public boolean getNeedVendor() {
        int versionCode = 1;
        try {
            PackageManager pm = applicationContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(applicationContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("NEED_VENDOR" + versionCode, false);
    }

    /**
     * Stored under one fixed key, unlike the per-version flags above; getVersionCode returns 1
     * when none is stored.
     */
    public void setVersionCode(int versionCode) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("VERSION_CODE", versionCode);
        editor.commit();
    }

    public int getVersionCode() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("VERSION_CODE", 1);
    }

    public void setShowCreateOrderPageBackDialog(boolean isShow) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IS_SHOW_CREATE_ORDER_PAGE_BACK_DIALOG", isShow);
        editor.commit();
    }

    public boolean getShowCreateOrderPageBackDialog() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("IS_SHOW_CREATE_ORDER_PAGE_BACK_DIALOG", false);
    }

    public void setLatestCheckUpdateDate(String latestCheckDate) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LATEST_CHECK_UPDATE_DATE", latestCheckDate);
        editor.commit();
    }

    /**
     * Returns an empty string when no date has been stored.
     */
    public String getLatestCheckUpdateDate() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getString("LATEST_CHECK_UPDATE_DATE", "");
    }

    /**
     * Stores the device as the JSON text from toJsonString under "device", replacing any earlier
     * one; findDevice reads it back.
     */
    public void saveDevice(Device device) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("device", device.toJsonString());
        editor.commit();
    }

    /**
     * Returns null when no device has been saved; otherwise the stored JSON is rebuilt with
     * Device.fromLocalJSONString.
     */
    public Device findDevice() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        String deviceJson = sharedPreferences.getString("device", null);
        Device device = null;
        if (deviceJson != null) {
            device = Device.fromLocalJSONString(deviceJson);
        }
        return device;
    }

    public void setExpertGuideShowed(boolean isShowed) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SHOW_EXPERT_GUIDE", isShowed);
        editor.commit();
    }

    public boolean getExpertGuideShowed() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("SHOW_EXPERT_GUIDE", false);
    }

    /**
     * Keeps the history as one string of entries joined by ";;" with the newest last. Only the
     * last five stored entries are scanned; any equal to key are dropped, the rest keep their
     * order, then key is appended. For example, "a;;b;;c" plus "b" gives "a;;c;;b", and six
     * entries "a" to "f" plus "g" give "b;;c;;d;;e;;f;;g".
     */
    public void addSearchHistory(String key) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        String searchHistory = sharedPreferences.getString("SEARCH_HISTORY", "");
        StringBuffer historyBuffer = new StringBuffer();
        int count = 0;
        // An empty or missing history skips the scan, so the result is just key.
        if (!TextUtils.isEmpty(searchHistory)) {
            String[] itemArrays = searchHistory.split(";;");
            for (int i = 0; i < itemArrays.length && count < 5; i++) {
                // On the first pass only, with five or more entries, the index jumps ahead so the
                // loop covers the final five; count < 5 also caps how many are kept.
                if (i == 0 && itemArrays.length > 4) {
                    i = itemArrays.length - 5;
                }
                if (!itemArrays[i].equals(key)) {
                    historyBuffer.append(itemArrays[i]);
                    historyBuffer.append(";;");
                    count++;
                }
            }
        }
        // Added with no trailing separator, so the newest entry closes the string.
        historyBuffer.append(key);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SEARCH_HISTORY", historyBuffer.toString());
        editor.commit();
    }

    /**
     * Returns the raw ";;"-joined string, empty when nothing is stored or after
     * clearSearchHistory.
     */
    public String getSearchHistory() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getString("SEARCH_HISTORY", "");
    }

    public void clearSearchHistory() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SEARCH_HISTORY", "");
        editor.commit();
    }

    public void setCityJSONArray(String jsonArray) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CITY_LIST", jsonArray);
        editor.commit();
    }

    /**
     * Without a stored list, returns a one-city JSON array whose id 10002 and name match the
     * defaults of getSelectedCityId and getSelectedCityName.
     */
    public String getCityJSONArray() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getString("CITY_LIST", "[{\"id\": 10002,\"name\": \"北京\"}]");
    }

    public void setYZJServiceJSONArray(String jsonArray) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("YZJ_SERVICE_LIST", jsonArray);
        editor.commit();
    }

    /**
     * Returns an empty string when no list has been stored.
     */
    public String getYZJServiceJSONArray() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getString("YZJ_SERVICE_LIST", "");
    }

    public void setSelectedCityId(int cityId) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("CITY_ID", cityId);
        editor.commit();
    }

    /**
     * Defaults to 10002, the same id as the default city list.
     */
    public int getSelectedCityId() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("CITY_ID", 10002);
    }

    public void setSelectedCityName(String cityName) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CITY_NAME", cityName);
        editor.commit();
    }

    /**
     * Defaults to "北京", matching the default city list.
     */
    public String getSelectedCityName() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return sharedPreferences.getString("CITY_NAME", "北京");
    }

}

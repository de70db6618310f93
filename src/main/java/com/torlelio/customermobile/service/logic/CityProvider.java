/*
 * Mostly delegates. City and position go to LocationUtils' static methods and search history goes
 * to the injected DeviceService. The remaining ids and times are read straight from the
 * preferences file, and each getter returns 0 when its key is missing. removeSearchHistory is the
 * one history method that reads through DeviceService but writes the SEARCH_HISTORY key itself.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.util.LocationUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The settings the AndroidAnnotations screens read from the "CustomerMobile_User" preferences:
 * the selected city and the position (kept by LocationUtils), the search history (kept by
 * DeviceService) and a few flags.
 */
@EBean
public class CityProvider {

    /**
     * Both fields are filled by CityProvider_.init_, so they are null in an instance made with
     * new.
     */
    @App
    protected ApplicationContext applicationContext;

    @Bean
    protected DeviceService deviceService;

    public int getCityId() {
        return LocationUtils.getCityId();
    }

    public void setCityId(int cityId) {
        LocationUtils.setCityId(cityId);
    }

    public String getCityName() {
        return LocationUtils.getCityName();
    }

    public void setCityName(String cityName) {
        LocationUtils.setCityName(cityName);
    }

    public double getLatitude() {
        return LocationUtils.getLatitude();
    }

    public double getLongitude() {
        return LocationUtils.getLongitude();
    }

    public int getProvinceId() {
        return getPreferences().getInt("PROVINCE_ID", 0);
    }

    public int getSortId() {
        return getPreferences().getInt("SORT_ID", 0);
    }

    public int getRegionId() {
        return getPreferences().getInt("REGION_ID", 0);
    }

    public void addSearchHistory(String key) {
        deviceService.addSearchHistory(key);
    }

    /**
     * Stores the entry as "key$type"; an empty type stores the key alone.
     */
    public void saveSearchHistory(String key, String type) {
        // Example: key "heart" with type "2" stores "heart$2"; with type null or "" it stores
        // "heart".
        deviceService.addSearchHistory(TextUtils.isEmpty(type) ? key : key + "$" + type);
    }

    /**
     * Entries separated by ";;", the newest last.
     */
    public String getSearchHistory() {
        return deviceService.getSearchHistory();
    }

    /**
     * Drops every entry equal to the given one.
     */
    public void removeSearchHistory(String entry) {
        // An empty history splits into one empty item, which the loop skips, so an empty string is
        // written back.
        String[] items = deviceService.getSearchHistory().split(";;");
        StringBuffer historyBuffer = new StringBuffer();
        for (String item : items) {
            // Example: "a;;b;;a" with entry "a" keeps only "b". Empty items left by stray
            // separators are dropped too.
            if (!TextUtils.isEmpty(item) && !item.equals(entry)) {
                // The separator goes only between kept items, never at either end.
                if (historyBuffer.length() > 0) {
                    historyBuffer.append(";;");
                }
                historyBuffer.append(item);
            }
        }
        // commit writes synchronously on the calling thread.
        getPreferences().edit().putString("SEARCH_HISTORY", historyBuffer.toString()).commit();
    }

    public void clearSearchHistory() {
        deviceService.clearSearchHistory();
    }

    /**
     * Whether the leave-payment reminder has been shown once.
     */
    public boolean isBackTipShown() {
        return LocationUtils.isDialogShown();
    }

    public void setBackTipShown(boolean shown) {
        LocationUtils.setDialogShown(shown);
    }

    /**
     * Time in ms of the latest question reminder, 0 when there is none.
     */
    public long getQuestionNewsTime() {
        return getPreferences().getLong("QUESTION_NEWS_TIME", 0L);
    }

    /**
     * Time in ms of the latest answer reminder, 0 when there is none.
     */
    public long getAnswerNewsTime() {
        return getPreferences().getLong("ANSWER_NEWS_TIME", 0L);
    }

    private SharedPreferences getPreferences() {
        // Fetched on each call from the application context rather than kept in a field.
        return applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
    }

}

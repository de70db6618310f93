/*
 * Checks the server for a newer app version at most once per calendar day, unless the check is
 * requested by hand. It compares today's yyyy-MM-dd string with the date DeviceService stored at
 * the last check, records today's date, and asks UpdateService for version info using the
 * installed version code. The reply's version code, info text and download URL are posted together
 * as a GetUpdateInfoEvent, and no onError is defined.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.event.GetUpdateInfoEvent;
import com.torlelio.customermobile.service.http.UpdateService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class UpdateTask {
    @Bean
    UpdateService updateService;
    @Bean
    DeviceService deviceService;
    @RootContext
    Context context;

    public void checkUpdateInfo(boolean isManual) {

        String currentDate = DateDisplay.formatDate2String(new Date(), "yyyy-MM-dd");
        String latestCheckDate = deviceService.getLatestCheckUpdateDate();
        if (isManual || !currentDate.equals(latestCheckDate)) {
            // The date is stored before the request is sent, so a check that later fails still
            // counts as today's. For example, a failed automatic check in the morning means no
            // automatic retry until the date string changes.
            deviceService.setLatestCheckUpdateDate(currentDate);

            updateService.setResponseHandler(new JsonHttpResponseHandler(context, false, true) {
                @Override
                public void onSuccess(JSONObject json) {
                    JSONObject jsonObject = json.optJSONObject("item");
                    int updateVersionCode = jsonObject.optInt("versionCode");
                    String updateInfo = jsonObject.optString("info");
                    String downloadUrl = jsonObject.optString("url");
                    EventBus.getDefault().post(new GetUpdateInfoEvent(updateVersionCode,
                            updateInfo, downloadUrl));
                }
            });

            updateService.getVersionInfo(deviceService.getVersionCode());
        }
    }
}

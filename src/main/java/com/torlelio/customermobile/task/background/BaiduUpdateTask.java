/*
 * Starts an app update check through the auto-update SDK, at most once per calendar day unless the
 * user asks for it. Automatic checks also need an active Wi-Fi connection. DeviceService keeps the
 * last check date as a yyyy-MM-dd string, and it is compared with today's.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class BaiduUpdateTask {

    @RootContext
    Context context;

    @Bean
    DeviceService deviceService;

    /**
     *@param isManualCheck
     * 是否是手动检查；如果不是，则只在wifi网络下且当天尚未检查过时才检查更新
     * */

    public void checkUpdateInfo(boolean isManualCheck) {
        // An automatic check ends quietly when there is no active network, when the network is not
        // Wi-Fi, or when reading the network state throws.
        if (!isManualCheck) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    return;
                } else {
                    int type = activeNetworkInfo.getType();
                    if (type != ConnectivityManager.TYPE_WIFI) {
                        //不在wifi网络下不检查更新，由于后台静默，这里不询问是否继续检查更新
                        return;
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
        String dateNow = DateDisplay.formatDate2String(new Date(),"yyyy-MM-dd");
        String dateLatest = deviceService.getLatestCheckUpdateDate();
        if(isManualCheck||!dateNow.equals(dateLatest)){
            // The date is stored before the SDK call, so a second automatic call on the same day
            // returns early even if the first check has not finished.
            deviceService.setLatestCheckUpdateDate(dateNow);


            BDAutoUpdateSDK.uiUpdateAction(context, new MyUICheckUpdateCallback());
        }
    }


    /**
     * Callback handed to the SDK; it does nothing when the check completes.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
            //do nothing now!!!

        }
    }
}

/*
 * Fetches three banner lists over HTTP and hands each one to listeners through the default
 * EventBus. Each method first sets its own response handler on the shared BannerService and then
 * requests a numbered banner position. The handler set just before a request therefore decides
 * which event the reply becomes. The three methods differ only in the number sent and the event
 * posted.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.event.GetHomeBannerEvent;
import com.torlelio.customermobile.event.GetHomeCenterBannerEvent;
import com.torlelio.customermobile.event.GetYZJBannerEvent;
import com.torlelio.customermobile.model.Banner;
import com.torlelio.customermobile.service.http.BannerService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONArray;
import org.json.JSONObject;

@EBean
public class BannerTask {

    @Bean
    BannerService bannerService;

    @RootContext
    Context context;

    public BannerTask() {
    }

    public void getHomeBannerList() {
        // The handler reads the "list" array, which optJSONArray returns as null when the reply
        // lacks it, and posts the parsed banners as a GetHomeBannerEvent.
        bannerService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray bannerArray = response.optJSONArray("list");

                EventBus.getDefault().post(new GetHomeBannerEvent(Banner.parseBannerList(bannerArray)));
            }
        });
        // Position 1 goes with the home event, 3 with the home-center event and 2 with the YZJ
        // event below.
        bannerService.getBannerList(1);
    }

    public void getHomeCenterBannerList() {
        bannerService.setResponseHandler(new JsonHttpResponseHandler(context,false,false) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray bannerArray = response.optJSONArray("list");

                EventBus.getDefault().post(new GetHomeCenterBannerEvent(Banner.parseBannerList(bannerArray)));
            }
        });
        bannerService.getBannerList(3);
    }

    public void getYZJBannerList() {
        bannerService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray bannerArray = response.optJSONArray("list");

                EventBus.getDefault().post(new GetYZJBannerEvent(Banner.parseBannerList(bannerArray)));
            }
        });
        bannerService.getBannerList(2);
    }

}
